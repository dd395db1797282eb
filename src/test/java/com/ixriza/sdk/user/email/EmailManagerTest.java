package com.ixriza.sdk.user.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixriza.sdk.entry.IxriZaAccountTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaAccountTest;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.util.PwdUtil;
import com.ixriza.sdk.user.email.dialog.BaseDialogActivity;
import com.ixriza.sdk.user.email.dialog.EmailDialog;
import com.ixriza.sdk.user.email.dialog.ResetPasswordDialog;
import com.ixriza.sdk.user.email.emaillist.UserListManager;
import com.ixriza.server.PassportEndpoints;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.UserEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Email accounts through their screens (EmailDialog and ResetPasswordDialog, as EmailManager's
 * show*Dialog open them): register, login, switch and password reset against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class EmailManagerTest {

    private static final String PASSWORD = "secret1";
    private Activity game;
    private int reloads;
    private int logins;

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaAccountTest.startAccounts(game, userInfo -> logins++, () -> reloads++);
        IxriZaAccount.login(game);
        await(() -> logins > 0);
    }

    /** The accounts these screens log in stay behind: later tests start from the device's visitor. */
    @After
    public void logOut() {
        AccountManager.getInstance().reset();
        AccountCache.getInstance().saveLastAccountJson("");
    }

    /**
     * Register: the address is checked, a code is mailed, and the password + code register the
     * account, whose session is saved for auto-login and the game reloads. Switch: another address
     * and its password log in, its session is saved, it heads the account list and the game
     * reloads. Reset: a code is
     * mailed, the new password is set with it, the saved session is dropped and the new password
     * logs in.
     */
    @Test
    public void registerSwitchAndResetPassword() throws Exception {
        String email = "player" + System.nanoTime() + "@example.com";
        String other = "other" + System.nanoTime() + "@example.com";
        final boolean[] otherRegistered = {false};
        EmailManager.getInstance().registerWithEmail(game, other, PASSWORD, "", new UserApiActionCallback() {
            @Override public void onSuccess() { otherRegistered[0] = true; }
        });
        await(() -> otherRegistered[0]);
        String otherId = PassportEndpoints.names().get(other);

        BaseDialogActivity register = open(EmailDialog.class, EmailDialog.REGISTER, null);
        View input = page(register, "emailInputFragment");
        type(input, R.id.etEmail, email);
        click(input, R.id.btnSend);
        await(() -> register.getSupportFragmentManager().findFragmentByTag("NotRegisteredFragment") != null);
        View notRegistered = page(register, "NotRegisteredFragment");
        await(() -> PassportEndpoints.code(email, "passport_bind") != null);
        type(notRegistered, R.id.etPwd, PASSWORD);
        type(notRegistered, R.id.etPwdConfirm, PASSWORD);
        type(notRegistered, R.id.etVCode, PassportEndpoints.code(email, "passport_bind"));
        int reloadsBefore = reloads;
        click(notRegistered, R.id.btnSend);
        await(register::isFinishing);

        String userId = PassportEndpoints.names().get(email);
        assertNotNull(userId);
        assertEquals(PwdUtil.encryptSDKPwd(PASSWORD), PassportEndpoints.passwords().get(userId));
        String registeredSession = UserEndpoints.accounts().get(userId).get("sessionid").getAsString();
        assertEquals(userId + "IxriZa" + registeredSession, EmailManager.getInstance().getEmailAutoLoginSession(email));
        assertEquals(email, UserListManager.getUserList().get(0).getName());
        assertEquals(reloadsBefore + 1, reloads);

        BaseDialogActivity switchAccount = open(EmailDialog.class, EmailDialog.SWITCH, null);
        View login = page(switchAccount, "switchFragment");
        type(login, R.id.email_ed, other);
        type(login, R.id.pwd_ed, PASSWORD);
        click(login, R.id.btnSend);
        await(switchAccount::isFinishing);
        String loginSession = UserEndpoints.accounts().get(otherId).get("sessionid").getAsString();
        assertEquals(otherId + "IxriZa" + loginSession, EmailManager.getInstance().getEmailAutoLoginSession(other));
        assertEquals(other, UserListManager.getUserList().get(0).getName());
        assertEquals(reloadsBefore + 2, reloads);

        BaseDialogActivity reset = open(ResetPasswordDialog.class, 0, email);
        View forget = page(reset, "forgetEmailPasswordFragment");
        assertEquals(email, ((EditText) forget.findViewById(R.id.etEmail)).getText().toString());
        click(forget, R.id.btnSend);
        await(() -> PassportEndpoints.code(email, "reset_pwd") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.positive_btn).performClick();
        idle();
        View resetPage = page(reset, "ResetPasswordFragment");
        type(resetPage, R.id.etVCode, PassportEndpoints.code(email, "reset_pwd"));
        type(resetPage, R.id.etPwd, "newsecret2");
        type(resetPage, R.id.etPwdConfirm, "newsecret2");
        click(resetPage, R.id.btnSend);
        await(reset::isFinishing);
        assertEquals(PwdUtil.encryptSDKPwd("newsecret2"), PassportEndpoints.passwords().get(userId));
        assertTrue(TextUtils.isEmpty(EmailManager.getInstance().getEmailAutoLoginSession(email)));
        assertFalse(UserEndpoints.sessions().containsKey(registeredSession));
    }

    /**
     * Fields are checked before anything is sent: a malformed address sends no check, an address
     * that is registered stops email registration, and a wrong password empties the field and
     * saves no session.
     */
    @Test
    public void badInputSendsNothingAndWrongPasswordSavesNothing() throws Exception {
        String email = "taken" + System.nanoTime() + "@example.com";
        final boolean[] done = {false};
        EmailManager.getInstance().registerWithEmail(game, email, PASSWORD, "", new UserApiActionCallback() {
            @Override public void onSuccess() { done[0] = true; }
        });
        await(() -> done[0]);
        EmailManager.getInstance().removeEmailAutoLoginSession(email);
        // Registering logs the new account in; another registration makes "email" a logged-out one.
        final boolean[] second = {false};
        EmailManager.getInstance().registerWithEmail(game, "second" + System.nanoTime() + "@example.com", PASSWORD, "",
                new UserApiActionCallback() {
                    @Override public void onSuccess() { second[0] = true; }
                });
        await(() -> second[0]);

        BaseDialogActivity register = open(EmailDialog.class, EmailDialog.REGISTER, null);
        View input = page(register, "emailInputFragment");
        int checks = PlatformServer.calls("uc/passport/checkIdentifyId").size();
        type(input, R.id.etEmail, "not-an-address");
        click(input, R.id.btnSend);
        idle();
        assertEquals(checks, PlatformServer.calls("uc/passport/checkIdentifyId").size());

        int registrations = PlatformServer.calls("uc/passport/register").size();
        String invalid = ShadowToast.getTextOfLatestToast();
        type(input, R.id.etEmail, email);
        click(input, R.id.btnSend);
        // the server counts the check before its answer reaches the screen
        await(() -> PlatformServer.calls("uc/passport/checkIdentifyId").size() == checks + 1
                && !invalid.equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertEquals(register.getString(R.string.sdk_hint_reg_email_registered), ShadowToast.getTextOfLatestToast());
        assertNull(register.getSupportFragmentManager().findFragmentByTag("NotRegisteredFragment"));
        assertEquals(registrations, PlatformServer.calls("uc/passport/register").size());

        BaseDialogActivity loginDialog = open(EmailDialog.class, EmailDialog.LOGIN, null);
        View login = page(loginDialog, "loginFragment");
        int loginCalls = PlatformServer.calls("uc/passport/login").size();
        type(login, R.id.email_ed, email);
        type(login, R.id.pwd_ed, "wrong-password");
        click(login, R.id.btnSend);
        await(() -> PlatformServer.calls("uc/passport/login").size() == loginCalls + 1);
        await(() -> ((EditText) login.findViewById(R.id.pwd_ed)).getText().length() == 0);
        assertFalse(loginDialog.isFinishing());
        assertTrue(TextUtils.isEmpty(EmailManager.getInstance().getEmailAutoLoginSession(email)));
    }

    private BaseDialogActivity open(Class<? extends BaseDialogActivity> screen, int type, String email) {
        Intent intent = new Intent(game, screen).putExtra(BaseDialogActivity.TYPE, type).putExtra(BaseDialogActivity.EMAIL, email);
        BaseDialogActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static View page(BaseDialogActivity activity, String tag) {
        View view = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        assertNotNull(tag, view);
        return view;
    }

    private static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void click(View page, int id) {
        assertTrue(page.findViewById(id).performClick());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
