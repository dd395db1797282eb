package com.ixriza.sdk.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixriza.sdk.entry.IxriZaAccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaAccountTest;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.viewmodels.SecurityPasswordViewModel;
import com.ixriza.server.UserEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre as the game opens it (IxriZaAccount.showUserCenter): the account settings inside
 * it, and the security password set, changed and reset through the screens' view model.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class AccountSettingFragmentTest {

    @Test
    public void userCenterShowsSettingsAndSecurityPasswordIsSetModifiedAndReset() throws Exception {
        HttpResultHandler game = IxriZaAccountTest.startAsDeviceGuest();
        JsonObject account = UserEndpoints.accounts().get(AccountManager.getInstance().getUserId());

        IxriZaAccount.showUserCenter(game);
        Intent opened = shadowOf(game).getNextStartedActivity();
        UCProxyActivity proxy = Robolectric.buildActivity(UCProxyActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = proxy.getSupportFragmentManager().findFragmentByTag("usercenter");
        assertTrue(home instanceof UserCenterFragment);
        Fragment settings = home.getChildFragmentManager().findFragmentByTag("account_setting");
        assertNotNull(settings);
        assertTrue(settings instanceof AccountSettingFragment);
        assertEquals(proxy.getString(com.ixriza.sdk.user.base.R.string.sdk_uc_bound_tab_title),
                ((TextView) settings.getView().findViewById(com.ixriza.sdk.user.base.R.id.tvContentTitle)).getText().toString());

        SecurityPasswordViewModel security = new ViewModelProvider(proxy, new ViewModelProvider.NewInstanceFactory())
                .get(SecurityPasswordViewModel.class);
        List<Object> results = new ArrayList<>();
        security.getSecuritySetPwdLiveData().observeForever(results::add);
        security.getSecurityModifyPwdLiveData().observeForever(results::add);
        security.getSecurityPwdResetLiveData().observeForever(results::add);
        security.getVerifyCodeSendLiveData().observeForever(results::add);

        security.setSecurityPassword(proxy, "123456", "654321");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
        assertFalse(account.has("safepass"));

        security.setSecurityPassword(proxy, "123456", "123456");
        await(() -> results.toString().contains("SecuritySetPasswordResult(loading=false, complete=false, success=true)"));
        assertTrue(SecurityPwdManager.getInstance().isEnabled());
        String first = account.get("safepass").getAsString();

        security.modifySecurityPassword(proxy, "123456", "567890", "567890");
        await(() -> results.toString().contains("SecurityModifyPasswordResult(loading=false, complete=false, success=true)"));
        String second = account.get("safepass").getAsString();
        assertFalse(first.equals(second));

        security.sendVerifyCode(proxy, "email", "reset", null, null, null);
        await(() -> results.contains(2));
        String code = account.get("emailvc").getAsString();
        security.resetSecurityPassword(proxy, "email", "987654", code);
        await(() -> results.toString().contains("SecurityResetPasswordResult(loading=false, complete=true, success=false)")
                && results.toString().contains("SecurityResetPasswordResult(loading=false, complete=false, success=true)"));
        assertNull(account.get("emailvc"));
        assertTrue(account.has("safepass"));
        assertFalse(second.equals(account.get("safepass").getAsString()));
        assertTrue(SecurityPwdManager.getInstance().isEnabled());
    }

    /** The next test starts without a logged-in or saved account. */
    @After
    public void logOut() {
        AccountManager.getInstance().reset();
        AccountCache.getInstance().saveLastAccountJson("");
    }
}
