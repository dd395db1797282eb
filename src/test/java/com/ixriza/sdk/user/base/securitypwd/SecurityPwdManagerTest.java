package com.ixriza.sdk.user.base.securitypwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixriza.sdk.entry.IxriZaAccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaAccountTest;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.LoadCallback;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.UserEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The logged-in account's security password: set, verify (wrong and right), modify, and close by
 * the emailed code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class SecurityPwdManagerTest {

    private final int[] done = {0};
    private final boolean[] succeeded = {false};

    private LoadCallback callback() {
        succeeded[0] = false;
        return new LoadCallback() {
            @Override
            public void onSuccess() {
                succeeded[0] = true;
            }

            @Override
            public void onFinish() {
                done[0]++;
            }
        };
    }

    @Test
    public void setVerifyModifyAndCloseByEmailCode() throws Exception {
        PlatformServer.start();
        // The account screens that call the manager are HttpResultHandler activities (AppCompat).
        ActivityController<HttpResultHandler> controller = Robolectric.buildActivity(HttpResultHandler.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        HttpResultHandler activity = controller.setup().get();
        final IxriZaUserInfo[] user = {null};
        IxriZaAccountTest.startAccounts(activity, userInfo -> user[0] = userInfo, () -> { });
        IxriZaAccount.login(activity);
        await(() -> user[0] != null);
        JsonObject account = UserEndpoints.accounts().get(AccountManager.getInstance().getUserId());
        SecurityPwdManager manager = SecurityPwdManager.getInstance();

        manager.setSafePass(activity, "1234", callback());
        await(() -> done[0] == 1);
        assertTrue(succeeded[0]);
        assertTrue(manager.isEnabled());
        // The server keeps the digested password, not the typed one.
        assertFalse("1234".equals(account.get("safepass").getAsString()));

        manager.verifySafePass(activity, "9999", callback());
        await(() -> done[0] == 2);
        assertFalse(succeeded[0]);
        manager.verifySafePass(activity, "1234", callback());
        await(() -> done[0] == 3);
        assertTrue(succeeded[0]);
        assertEquals(account.get("sptoken").getAsString(), manager.getSpToken());

        manager.modifySafePass(activity, "1234", "5678", callback());
        await(() -> done[0] == 4);
        assertTrue(succeeded[0]);
        manager.verifySafePass(activity, "1234", callback());
        await(() -> done[0] == 5);
        assertFalse(succeeded[0]);

        manager.requestEmailVc(activity, callback());
        await(() -> done[0] == 6);
        assertNotNull(account.get("emailvc"));
        manager.closeByEmailVc2(activity, account.get("emailvc").getAsString(), callback());
        await(() -> done[0] == 7);
        assertTrue(succeeded[0]);
        assertNull(account.get("safepass"));
        assertFalse(manager.isEnabled());
    }
}
