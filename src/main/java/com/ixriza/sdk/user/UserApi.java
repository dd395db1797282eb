/*
 * Static entry point for the user module that ties the login providers to the shared account
 * state. init starts the Facebook, Google Games and Huawei clients, registers the share platforms
 * and the UserModule command group, sets up the base user module from the SDK config and registers
 * GoogleManager as a user instance. Queries read the current AccountInfo from AccountManager, and
 * screens open through UserActivityLauncher. Listeners are parked in UserManager, ListenerRegistry
 * or FacebookCallbackHolder for later callbacks. Most remaining methods hand their arguments
 * straight to the Google Games, Google, Instagram and Facebook managers.
 */
package com.ixriza.sdk.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.sdk.core.config.SDKConfigManager;
import com.ixriza.sdk.module.ModuleGroup;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.user.facebook.FacebookCallbackHolder;
import com.ixriza.sdk.user.facebook.FacebookLoginListener;
import com.ixriza.sdk.user.facebook.FacebookManager;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.ListenerRegistry;
import com.ixriza.sdk.user.base.LoginStateListener;
import com.ixriza.sdk.user.base.ReloadListener;
import com.ixriza.sdk.user.base.UserBaseModuleService;
import com.ixriza.sdk.user.base.UserInstanceManager;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.command.GetSessionIdCommand;
import com.ixriza.sdk.user.base.command.GetUserIdCommand;
import com.ixriza.sdk.user.base.event.UserEventSubscriber;
import com.ixriza.sdk.user.base.share.ShareLauncher;
import com.ixriza.sdk.user.share.SharePlatforms;
import com.ixriza.sdk.user.c.HuaweiLogin;
import com.ixriza.sdk.user.google.GoogleGamesManager;
import com.ixriza.sdk.user.google.GoogleManager;
import com.ixriza.sdk.user.google.GoogleLogin;
import com.ixriza.sdk.user.instagram.InstagramManager;
import com.ixriza.sdk.util.ToastUtils;

public class UserApi {

    /**
     * One base module instance is created when the class loads and is set up again on each init
     * call.
     */
    private static final UserBaseModuleService USER_BASE_MODULE = new UserBaseModuleService();

    /**
     * Initialize user module.
     *
     * @param activity the current activity.
     */
    public static void init(Activity activity) {
        // FacebookManager.init creates the callback manager that its later logins and binds
        // register their callbacks on.
        FacebookManager.getInstance().init(activity);
        GoogleGamesManager.getInstance().initClient(activity);
        HuaweiLogin.init(activity);
        // The share chooser and ShareLauncher find the platforms only once they are registered.
        ShareLauncher.share(SharePlatforms.getPlatforms());
        registerModules();
        UserEventSubscriber eventSubscriber = new UserEventSubscriber();
        // The passport user module: its login methods and the country table for mobile accounts.
        USER_BASE_MODULE.initModule(activity, SDKConfigManager.getSDKConfig());
        UserInstanceManager.getInstance().registerUserInstance(GoogleManager.getInstance());
    }

    /**
     * Bundles the user-id and session-id commands in a group named UserModule and registers it
     * with ModuleManager; each init call builds and registers a new group.
     */
    private static void registerModules() {
        ModuleGroup moduleGroup = new ModuleGroup("UserModule");
        GetUserIdCommand getUserIdCommand = new GetUserIdCommand();
        GetSessionIdCommand getSessionIdCommand = new GetSessionIdCommand();
        moduleGroup.addHandler(getUserIdCommand);
        moduleGroup.addHandler(getSessionIdCommand);
        ModuleManager.getInstance().registerGroup(moduleGroup);
    }

    /**
     * Set SDK registerOrLogin and logout callback listener.
     *
     * @param listener {@link ReloadListener} {@link LoginStateListener}
     */
    public static void setUserStateListener(ReloadListener listener) {
        // Only the reload listener is stored here; a LoginStateListener is supplied per call
        // through startLogin instead.
        ListenerRegistry.getInstance().setReloadListener(listener);
    }

    /**
     * Start to loginHandle.
     */
    public static void startLogin(Activity activity, LoginStateListener listener) {
        // Runs the AbstractLoginHandler login flow of the UserModule singleton, which reports to
        // the given listener.
        UserModule.getInstance().login(activity, listener);
    }

    /**
     * Open account type selection page.
     *
     * @param context the context of executor
     */
    public static void openAccountTypeSelection(Context context) {
        // The integer is delivered to SelectAccountTypeActivity under SELECT_ACCOUNT_TYPE_KEY;
        // this method and the next two differ only in the value, 3, 1 or 2.
        UserActivityLauncher.startAccountTypeSelection(context, 3);
    }

    public static void openEmailLogin(Context context) {
        UserActivityLauncher.startAccountTypeSelection(context, 1);
    }

    public static void openAccountRegistration(Context context) {
        UserActivityLauncher.startAccountTypeSelection(context, 2);
    }

    /**
     * @return true if an account is logged in, otherwise false.
     */
    public static boolean isLoggedIn() {
        // Logged in means an account exists and isNormalUser is true, so an account that is not a
        // normal user counts as logged out.
        AccountInfo currentAccount = AccountManager.getInstance().getAccount();
        if (currentAccount == null) {
            return false;
        }
        return currentAccount.isNormalUser();
    }

    /**
     * Open user center.
     *
     * @param activity the current activity.
     */
    public static void openUserCenter(Activity activity) {
        AccountInfo currentAccount = AccountManager.getInstance().getAccount();
        // Without an account the user sees a failure toast and no screen opens.
        if (currentAccount == null) {
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        } else {
            UserActivityLauncher.startUserCenter(activity);
        }
    }


    /**
     * @param type type in {@link LoginType} params.
     * @return true if a specific type user is logged in, otherwise false.
     */
    public static boolean isLoginTypeLinked(LoginType type) {
        // A null type, or no current account, gives false before any account field is read.
        if (type == null) {
            return false;
        }

        AccountInfo currentAccount = AccountManager.getInstance().getAccount();
        if (currentAccount == null) {
            return false;
        }

        // A type is linked when its name on the account is neither null nor empty, as
        // TextUtils.isEmpty checks. For example, an account with an empty Facebook name and a set
        // Google name gives false for FACEBOOK and true for GOOGLE.
        if (type == LoginType.EMAIL) {
            return !TextUtils.isEmpty(currentAccount.getName());
        } else if (type == LoginType.FACEBOOK) {
            return !TextUtils.isEmpty(currentAccount.getFacebookName());
        } else if (type == LoginType.GOOGLE) {
            return !TextUtils.isEmpty(currentAccount.getGoogleName());
        } else if (type == LoginType.INSTAGRAM) {
            return !TextUtils.isEmpty(currentAccount.getInstagramName());
        } else if (type == LoginType.HUAWEI) {
            return !TextUtils.isEmpty(currentAccount.getHuaWeiName());
        } else {
            return false;
        }
    }

    public static void login(final Activity activity, UserListener listener) {
        // The listener is stored before sign-in starts, so it is in place when the Google flow
        // reports back.
        UserManager.getInstance().setListener(listener);
        GoogleGamesManager.getInstance().startSignIn(activity, new GoogleGamesManager.AuthCallback() {
            @Override
            public void onAuthCodeReceived(String authCode) {
                // The user id is read when the auth code arrives, not when login was called, so
                // Google is bound to whichever account is current at that moment.
                GoogleLogin.getInstance().bindGoogle(activity, AccountManager.getInstance().getUserId(), authCode, true);
            }
        });
    }

    public static void setLoginCallback(ActionCallback callback) {
        // UserModule.onAccountUpdated fires this callback, and only while GoogleGamesManager
        // reports Google ready.
        UserManager.getInstance().setCallback(callback);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only GoogleGamesManager receives the result here; FacebookManager has its own
        // onActivityResult.
        GoogleGamesManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    public static void setInstagramCredentials(String token, String userCode) {
        // Writes straight into InstagramManager's static fields, so the values are shared across
        // the process and the latest call wins; callbackUrl keeps its previous value.
        InstagramManager.lastAccessToken = token;
        InstagramManager.lastUserId = userCode;
    }

    public static void setInstagramCredentialsWithRedirect(String token, String userCode) {
        InstagramManager.lastAccessToken = token;
        InstagramManager.lastUserId = userCode;
        // Unlike the plain variant, this one also overwrites the shared callback URL.
        InstagramManager.callbackUrl = "http://sdk.example/callback";
    }

    public static void saveAccessToken(String authCode) {
        GoogleLogin.getInstance().setAuthCode(authCode);
    }

    public static void saveSessionToken(String token) {
        // Feeds the value into GoogleGamesManager as a received auth code.
        GoogleGamesManager.getInstance().onAuthCodeReceived(token);
    }

    public static void saveSecurityInfo(String key, int value) {
        GoogleGamesManager.getInstance().incrementAchievement(key, value);
    }

    public static boolean hasSession() {
        // Reflects Google Games readiness only, independent of the AccountManager account that
        // isLoggedIn checks.
        return GoogleGamesManager.getInstance().isGoogleReady();
    }

    public static void clearSession() {
        GoogleGamesManager.getInstance().displayAchievement();
    }

    public static void refreshSession() {
        GoogleGamesManager.getInstance().showVideoOverlay();
    }

    public static void loginWithFacebook(Activity activity, FacebookLoginListener listener) {
        // The listener must be in the holder before bindWithFacebook runs. That call marks the
        // attempt as explicit, so success, cancel and error go to this listener rather than to a
        // FacebookLoginHandler.
        FacebookCallbackHolder.getInstance().setCallback(listener);
        FacebookManager.getInstance().bindWithFacebook(activity);
    }
}
