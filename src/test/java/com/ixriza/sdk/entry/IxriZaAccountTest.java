package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.SocialSdk;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.user.UserApi;
import com.ixriza.sdk.user.UserListener;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.OnUserCallbackListener;
import com.ixriza.sdk.user.google.GoogleGamesManager;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.UserEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

/**
 * Accounts as the game reaches them: login at start and binding a Google account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class IxriZaAccountTest {

    private Activity activity;
    private final List<IxriZaUserInfo> logins = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        startAccounts(activity, logins::add, () -> { });
    }

    /**
     * Login at start registers the device's visitor (or logs in with the saved session); the next
     * login sends the saved session and gets the same user. Google sign-in through Play Games then
     * binds it, and the game reads the account as bound to Google.
     */
    @Test
    public void loginWithSavedAccountThenGoogleBind() throws Exception {
        IxriZaAccount.login(activity);
        await(() -> logins.size() == 1);
        String userId = logins.get(0).getUserId();
        String firstSession = logins.get(0).getAuthId();
        assertTrue(UserEndpoints.accounts().containsKey(userId));
        assertEquals(firstSession, UserEndpoints.accounts().get(userId).get("sessionid").getAsString());

        IxriZaAccount.login(activity);
        await(() -> logins.size() == 2);
        List<PlatformServer.Call> calls = PlatformServer.calls("uc/v3/core/login");
        assertEquals(firstSession, calls.get(calls.size() - 1).param("sessionid"));
        assertEquals(userId, logins.get(1).getUserId());
        assertNotEquals(firstSession, logins.get(1).getAuthId());
        assertFalse(IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.GOOGLE));

        final List<IxriZaUserInfo> changed = new ArrayList<>();
        UserApi.saveAccessToken("web-client-id");
        UserApi.login(activity, new UserListener() {
            @Override public void onUserChanged(IxriZaUserInfo userInfo) { changed.add(userInfo); }
            @Override public void onLogout() { }
        });
        await(() -> !changed.isEmpty());

        assertEquals(userId, changed.get(0).getUserId());
        assertEquals("02", UserEndpoints.accounts().get(userId).get("usertype").getAsString());
        assertTrue(IxriZaAccount.isAccountBound());
        assertTrue(IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.GOOGLE));
        assertFalse(IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.FACEBOOK));
    }

    @After
    public void tearDown() throws Exception {
        asANewInstall();
    }

    /**
     * The next test's device is a new install: a new visitor, not a Google-bound one, with no
     * saved account and no Play Games client yet.
     */
    public static void asANewInstall() throws Exception {
        UserEndpoints.deviceVisitors().clear();
        AccountCache.getInstance().saveLastAccountJson("");
        AccountManager.getInstance().reset();
        Field client = GoogleGamesManager.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(GoogleGamesManager.getInstance(), null);
    }

    /**
     * Starts accounts as the game does (device ids, config, UserApi) and hands the user callbacks'
     * login and reload on to the test.
     */
    public static void startAccounts(Activity game, Consumer<IxriZaUserInfo> onLogin, Runnable onReload) throws Exception {
        final boolean[] idsReady = {false};
        SocialSdk.setIdCompletionCallback(game, () -> idsReady[0] = true);
        await(() -> idsReady[0]);
        GameConfig.init(game, "1001", "app-key", "google");
        UserApi.init(game);
        IxriZaAccount.setOnUserCallbackListener(new OnUserCallbackListener() {
            @Override public void onUserReload() { onReload.run(); }
            @Override public void onUserBound(int accountPlatform) { }
            @Override public void onUserLoginCancel() { }
            @Override public void onUserLoginSuccess(IxriZaUserInfo userInfo) { onLogin.accept(userInfo); }
            @Override public void onUserLoginFailed() { }
            @Override public void onUserInfoChanged(int statusCode, IxriZaUserInfo userInfo) { }
            @Override public void onHikitsugiLoginFailed(int requestCode, String errorMsg) { }
        });
    }

    /**
     * The game as the account screens run it (an AppCompat HttpResultHandler) with no saved account,
     * logged in as the device's guest.
     */
    public static HttpResultHandler startAsDeviceGuest() throws Exception {
        PlatformServer.start();
        ActivityController<HttpResultHandler> controller = Robolectric.buildActivity(HttpResultHandler.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light);
        HttpResultHandler game = controller.setup().get();
        final IxriZaUserInfo[] user = {null};
        startAccounts(game, userInfo -> user[0] = userInfo, () -> { });
        AccountCache.getInstance().saveLastAccountJson("");
        AccountManager.getInstance().reset();
        IxriZaAccount.login(game);
        await(() -> user[0] != null);
        return game;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
