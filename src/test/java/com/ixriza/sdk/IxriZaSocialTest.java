package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.app.Application;

import com.google.gson.JsonObject;
import com.ixriza.sdk.common.global.IxriZaUserPlatform;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.account.SelectAccountTypeActivity;
import com.ixriza.sdk.gamco.account.ThirdPartyLoginActivity;
import com.ixriza.sdk.gamco.account.email.SwitchAccountDialog;
import com.ixriza.sdk.share.FacebookFriend;
import com.ixriza.sdk.gamco.account.UpdateSessionReceiver;
import com.ixriza.sdk.gamco.account.UserCenterActivity;
import com.ixriza.sdk.gamco.common.util.SPUtil;
import com.ixriza.sdk.gamco.account.base.LoginCallback;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.server.GamcoAccountEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Callable;

/** The older generation's account jobs, started as a game calls them through IxriZaSocial. */
@RunWith(RobolectricTestRunner.class)
public class IxriZaSocialTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        asInANewProcess();
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The app sets it in IxriZaApplication.onCreate; each test has a new application.
        com.ixriza.sdk.common.global.Global.appContext = RuntimeEnvironment.getApplication();
        GameConfig.init(app, "1001", "test-key", "google");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A first start logs in a new guest at once and registers it with the server in the background. */
    @Test
    public void loginRegistersANewGuest() throws Exception {
        final IxriZaUserInfo[] received = new IxriZaUserInfo[1];
        IxriZaSocial.login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo info) {
                received[0] = info;
            }

            @Override
            public void onLoginFailed() {
            }
        });

        assertNotNull(received[0]);
        final String userId = received[0].getUserId();
        assertEquals("01", received[0].getUserType());
        await(() -> GamcoAccountEndpoints.accounts().containsKey(userId)
                && GamcoAccountEndpoints.accounts().get(userId).get("sessionid").getAsString()
                .equals(AccountManager.getInstance().getCurrentAccountSessionId()));
        JsonObject sent = last("uc/visitor/reg").data;
        assertEquals(userId, sent.get("deviceid").getAsString());
        assertEquals(GamcoAccountEndpoints.accounts().get(userId).get("sessionid").getAsString(),
                AccountManager.getInstance().getCurrentAccountSessionId());
    }

    /** Sign-up in the email dialog logs the new account in; the login dialog logs it in again later. */
    @Test
    public void emailSignupAndLoginDialogsLogTheAccountIn() throws Exception {
        final List<IxriZaUserInfo> received = new ArrayList<>();
        IxriZaSocial.login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo info) {
                received.add(info);
            }

            @Override
            public void onLoginFailed() {
            }
        });
        // The sign-up's success closes its dialog, which cancels the activity's requests: the guest login first.
        await(() -> received.size() == 1);
        String email = "player" + System.nanoTime() + "@mail.example";
        DialogSkipManager.getInstance().skipToSignupDialog(activity);
        submit(R.id.etUsername, email, R.id.etPassword, "secret1", R.id.btnCreateAccount);
        await(() -> received.size() == 2);
        IxriZaUserInfo signedUp = received.get(1);
        assertEquals("02", signedUp.getUserType());
        assertEquals(email, signedUp.getUsername());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("ixriza.db").exists());

        int logins = PlatformServer.calls("uc/user/login").size();
        DialogSkipManager.getInstance().skipToLoginDialog(activity, false);
        submit(R.id.etUsername, email, R.id.etPassword, "secret1", R.id.btnLogin);
        await(() -> PlatformServer.calls("uc/user/login").size() == logins + 1
                && AccountManager.getInstance().getCurrentLoginAccount().getSessionid()
                .equals(GamcoAccountEndpoints.accounts().get(signedUp.getUserId()).get("sessionid").getAsString()));
        assertEquals(signedUp.getUserId(), AccountManager.getInstance().getCurrentAccountUserId());
    }

    /** The user centre opens for the logged-in guest, and the game role goes to the server. */
    @Test
    public void userCenterAndGameRoleOfTheLoggedInGuest() throws Exception {
        IxriZaSocial.login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo info) {
            }

            @Override
            public void onLoginFailed() {
            }
        });
        IxriZaSocial.showUserCenter(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, center.findViewById(R.id.guest_usercenter_parent).getVisibility());
        assertFalse(IxriZaSocial.getUserBindStatus(IxriZaUserPlatform.FACEBOOK));

        int reports = PlatformServer.calls("cos/appuser/updateGameUser").size();
        IxriZaSocial.reportGameUserInfo("knight", "", "g7", "s2");
        await(() -> PlatformServer.calls("cos/appuser/updateGameUser").size() == reports + 1);
        JsonObject sent = last("cos/appuser/updateGameUser").data;
        assertEquals("knight", sent.get("role").getAsString());
        assertEquals("g7", sent.get("gameUserId").getAsString());
    }

    /** From the user centre the player switches to another email account through the switch-account dialog. */
    @Test
    public void userCenterSwitchesToAnotherEmailAccount() throws Exception {
        loginGuest(activity);
        String other = "other" + System.nanoTime() + "@mail.example";
        String current = "current" + System.nanoTime() + "@mail.example";
        for (String email : new String[]{other, current}) {
            DialogSkipManager.getInstance().skipToSignupDialog(activity);
            submit(R.id.etUsername, email, R.id.etPassword, "secret1", R.id.btnCreateAccount);
            await(() -> email.equals(AccountManager.getInstance().getCurrentLoginAccount().getName()));
        }

        IxriZaSocial.showUserCenter(activity);
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        center.findViewById(R.id.switch_bt).performClick();
        Intent select = shadowOf(center).getNextStartedActivity();
        assertEquals(SelectAccountTypeActivity.class.getName(), select.getComponent().getClassName());
        SelectAccountTypeActivity types = Robolectric.buildActivity(SelectAccountTypeActivity.class, select).setup().get();
        types.findViewById(R.id.select_email_bt).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SwitchAccountDialog && dialog.isShowing());

        int logins = PlatformServer.calls("uc/user/login").size();
        submit(R.id.email_ed, other, R.id.pwd_ed, "secret1", R.id.btnDone);
        await(() -> PlatformServer.calls("uc/user/login").size() == logins + 1
                && other.equals(AccountManager.getInstance().getCurrentLoginAccount().getName()));
    }

    /** The session-update broadcast (sent after a password change) replaces the saved session of that user. */
    @Test
    public void sessionUpdateBroadcastReplacesTheSession() throws Exception {
        IxriZaSocial.login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo info) {
            }

            @Override
            public void onLoginFailed() {
            }
        });
        String email = "session" + System.nanoTime() + "@mail.example";
        DialogSkipManager.getInstance().skipToSignupDialog(activity);
        submit(R.id.etUsername, email, R.id.etPassword, "secret1", R.id.btnCreateAccount);
        await(() -> email.equals(AccountManager.getInstance().getCurrentLoginAccount().getName()));

        activity.sendBroadcast(new Intent(UpdateSessionReceiver.ACTION_UPDATE_SESSION)
                .putExtra(UpdateSessionReceiver.EXTRA_USERNAME, email)
                .putExtra(UpdateSessionReceiver.EXTRA_SESSIONID, "s-new"));
        ShadowLooper.idleMainLooper();
        assertEquals("s-new", AccountManager.getInstance().getCurrentAccountSessionId());
        assertEquals("s-new", SPUtil.getLastLoginAccountFromSp(activity).getSessionid());
    }

    /** Facebook sign-in on the third-party login screen, then the player's Facebook friends (who play, and all). */
    @Test
    public void facebookLoginThenJoinedFriends() throws Exception {
        JsonObject friend = new JsonObject();
        friend.addProperty("userid", "friend-1");
        friend.addProperty("usertype", "02");
        friend.addProperty("name", "");
        friend.addProperty("fbid", "fb-friend-token");
        friend.addProperty("fbname", "Friend");
        GamcoAccountEndpoints.accounts().put("friend-1", friend);
        IxriZaSocial.login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo info) {
            }

            @Override
            public void onLoginFailed() {
            }
        });
        ThirdPartyLoginActivity login = Robolectric.buildActivity(ThirdPartyLoginActivity.class).setup().get();
        login.findViewById(R.id.facebook_login_bt).performClick();
        await(() -> AccountManager.getInstance().getCurrentLoginAccount().getFbname() != null);

        final List<FacebookFriend> joined = new ArrayList<>();
        IxriZaShare.getFBJoinedFriends((code, friends, msg) -> joined.addAll(friends));
        await(() -> !joined.isEmpty());
        assertEquals("friend-1", joined.get(0).getUserId());

        // All friends: the first page leads with the friends who play, then the invitable ones.
        final List<FacebookFriend> all = new ArrayList<>();
        final int[] code = new int[1];
        IxriZaShare.getFBAllFriends(null, (result, friends, next) -> {
            code[0] = result;
            all.addAll(friends);
        });
        await(() -> code[0] != 0);
        assertEquals(1, code[0]);
        assertEquals("friend-1", all.get(0).getUserId());
    }

    /**
     * Logs the game in (a saved or a new guest) and waits until the server holds the session. The guest is the
     * same user in every test of the JVM: a late login reply of an earlier test can leave the server on another
     * session than this one, so the login is repeated until they agree.
     */
    public static void loginGuest(Activity activity) throws Exception {
        for (int attempt = 1; ; attempt++) {
            IxriZaSocial.login(activity, new LoginCallback() {
                @Override
                public void onLoginSuccess(IxriZaUserInfo info) {
                }

                @Override
                public void onLoginFailed() {
                }
            });
            try {
                await(() -> {
                    String userId = AccountManager.getInstance().getCurrentAccountUserId();
                    JsonObject account = userId == null ? null : GamcoAccountEndpoints.accounts().get(userId);
                    return account != null && account.has("sessionid")
                            && account.get("sessionid").getAsString().equals(AccountManager.getInstance().getCurrentAccountSessionId());
                });
                return;
            } catch (AssertionError notYet) {
                if (attempt == 3) {
                    throw notYet;
                }
            }
        }
    }

    /** Types into the latest dialog's two fields and taps its button. */
    private static void submit(int field1, String text1, int field2, String text2, int button) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field1)).setText(text1);
        ((EditText) dialog.findViewById(field2)).setText(text2);
        dialog.findViewById(button).performClick();
    }

    /** The last request the server stand-in received on path (other test classes send some too). */
    static PlatformServer.Call last(String path) {
        List<PlatformServer.Call> calls = PlatformServer.calls(path);
        return calls.get(calls.size() - 1);
    }

    /**
     * Starts the older generation as a new process would. Earlier tests' screens are never closed
     * (their activities live on), so the process-wide managers still hold them: the dialog manager's
     * last dialog, whose every later dismissal cancels its activity's requests; the issue listeners
     * (a stale My Issues screen's update throws before the chat's own); and a full FAQ download whose
     * onFinish went to a looper that was then reset.
     */
    public static void asInANewProcess() throws Exception {
        DialogSkipManager.getInstance().onRelease();
        java.lang.reflect.Field listeners = com.ixriza.sdk.gamco.support.cspost.CsPostActionDispatcher.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(com.ixriza.sdk.gamco.support.cspost.CsPostActionDispatcher.getInstance())).clear();
        java.lang.reflect.Field updating = com.ixriza.sdk.gamco.support.faq.FaqManager.class.getDeclaredField("isFaqUpdateing");
        updating.setAccessible(true);
        updating.set(com.ixriza.sdk.gamco.support.faq.FaqManager.getInstance(), false);
        java.lang.reflect.Field accounts = com.ixriza.sdk.common.dao.AccountDBDao.class.getDeclaredField("mAccountDBDao");
        accounts.setAccessible(true);
        accounts.set(null, null);
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
