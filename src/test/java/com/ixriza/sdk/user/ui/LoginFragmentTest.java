package com.ixriza.sdk.user.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixriza.sdk.entry.IxriZaAccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaAccountTest;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.PassportManager;
import com.ixriza.sdk.user.base.UserLoginCacheManager;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.util.PwdUtil;
import com.ixriza.sdk.user.base.widget.EmailInputEnableAutofillView;
import com.ixriza.sdk.user.base.widget.EmailPasswordEnableAutofillView;
import com.ixriza.server.PassportEndpoints;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.UserEndpoints;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start-new-game and switch-account screens as the game opens them: a guest confirms the
 * warning and logs in to an email account, which becomes the logged-in account (a wrong password
 * first is refused and cleared).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class LoginFragmentTest {

    @Test
    public void guestSwitchesToEmailAccountOnTheSwitchAccountScreen() throws Exception {
        // No saved account: the game starts as the device's guest.
        HttpResultHandler game = IxriZaAccountTest.startAsDeviceGuest();
        ThrottlerFastClicksHelper.previousTag = "";
        String guestId = AccountManager.getInstance().getUserId();
        // An email account registered earlier on another device.
        String email = "switch" + System.nanoTime() + "@example.com";
        JsonObject registered = new JsonObject();
        registered.addProperty("userid", "sw" + System.nanoTime());
        registered.addProperty("name", email);
        registered.addProperty("email", email);
        registered.addProperty("usertype", "02");
        UserEndpoints.accounts().put(registered.get("userid").getAsString(), registered);
        PassportEndpoints.names().put(email, registered.get("userid").getAsString());
        PassportEndpoints.passwords().put(registered.get("userid").getAsString(), PwdUtil.encryptSDKPwd("secret12"));
        // Another account logged in on this device before and kept its one-tap session.
        AccountInfo saved = AccountInfo.parseAccountInfo("{\"userid\":\"saved1\",\"name\":\"saved@example.com\",\"sessionid\":\"s1\"}");
        PassportManager.getInstance().saveAutoLoginSession(saved);
        UserLoginCacheManager.updateUserOrAdd(saved);

        IxriZaAccount.showStartNewGameView(game);
        assertEquals("login_switch_fragment", shadowOf(game).getNextStartedActivity().getStringExtra("tag"));
        IxriZaAccount.showSwitchAccountView(game);
        Intent opened = shadowOf(game).getNextStartedActivity();
        UCProxyActivity proxy = Robolectric.buildActivity(UCProxyActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment screen = proxy.getSupportFragmentManager().findFragmentByTag("login_switch_fragment");
        assertTrue(screen instanceof LoginFragment);
        View view = screen.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.llEmailArea).getVisibility());
        // The saved account is picked from the drop-down first, then another address is typed.
        view.findViewById(R.id.ivPull).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView savedList = shadowOf(proxy.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rvEmail);
        savedList.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EmailInputEnableAutofillView) view.findViewById(R.id.llEmailName)).setEmail(email);
        EmailPasswordEnableAutofillView password = view.findViewById(R.id.llEmailPwd);
        // A wrong password: the server refuses it, the screen clears the field, the guest stays.
        password.setPassword("wrong123");
        int logins = PlatformServer.calls("uc/passport/login").size();
        view.findViewById(R.id.btnSignIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        await(() -> PlatformServer.calls("uc/passport/login").size() == logins + 1 && password.getPassword().isEmpty());
        assertEquals(guestId, AccountManager.getInstance().getUserId());

        // Delete while retyping wipes neither the typed password nor the picked account's session.
        password.setPassword("secret123");
        password.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(password.getPassword(), password.getPassword().startsWith("secret12"));
        assertEquals("saved1IxriZas1", PassportManager.getInstance().getAutoLoginSession("saved@example.com"));

        password.setPassword("secret12");
        // The warning opens once a second at most.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.findViewById(R.id.btnSignIn).isEnabled());

        view.findViewById(R.id.btnSignIn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.positive_btn).performClick();
        await(() -> !guestId.equals(AccountManager.getInstance().getUserId()));
        assertEquals(registered.get("userid").getAsString(), AccountManager.getInstance().getUserId());
        assertEquals(email, AccountManager.getInstance().getLoginedAccount().getName());
    }

    /** The next test starts without a logged-in or saved account. */
    @After
    public void logOut() {
        AccountManager.getInstance().reset();
        AccountCache.getInstance().saveLastAccountJson("");
    }
}
