package com.ixriza.sdk.entry;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.entry.activity.UserActivityManager;
import com.ixriza.sdk.user.LoginType;
import com.ixriza.sdk.user.UserApi;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.LoginStateListener;
import com.ixriza.sdk.user.base.OnUserCallbackListener;
import com.ixriza.sdk.user.base.ReloadListener;
import com.ixriza.sdk.user.base.UserCallbackManager;
import com.ixriza.sdk.user.facebook.FacebookManager;
import com.ixriza.sdk.user.google.GoogleGamesManager;

/**
 * The game's entry to accounts: login, the account screens, bind status and Google Play Games.
 */
public class IxriZaAccount {

    public enum IxriZaUserPlatform {
        MOBILE, FACEBOOK, EMAIL, GOOGLE, INSTAGRAM
    }

    public static void setOnUserCallbackListener(OnUserCallbackListener listener) {
        UserCallbackManager.getInstance().setOnUserCallbackListener(listener);
    }

    /**
     * Logs in with the saved account, or as a visitor when there is none; the result goes to the
     * listener set with setOnUserCallbackListener.
     */
    public static void login(Activity activity) {
        UserApi.setUserStateListener(new ReloadListener() {
            @Override
            public void onReload() {
                OnUserCallbackListener listener = UserCallbackManager.getInstance().getOnUserCallbackListener();
                if (listener != null) {
                    listener.onUserReload();
                }
            }
        });
        UserApi.startLogin(activity, new LoginStateListener() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo entity) {
                OnUserCallbackListener listener = UserCallbackManager.getInstance().getOnUserCallbackListener();
                if (listener != null) {
                    listener.onUserLoginSuccess(entity);
                }
            }

            @Override
            public void onUserInfoChanged(int type, IxriZaUserInfo ixriZaUserInfo) {
                OnUserCallbackListener listener = UserCallbackManager.getInstance().getOnUserCallbackListener();
                if (listener != null) {
                    listener.onUserInfoChanged(type, ixriZaUserInfo);
                }
            }

            @Override
            public void onLoginFailed() {
                OnUserCallbackListener listener = UserCallbackManager.getInstance().getOnUserCallbackListener();
                if (listener != null) {
                    listener.onUserLoginFailed();
                }
            }
        });
    }

    public static void showStartNewGameView(Activity activity) {
        UserActivityManager.skipToSelectAccountTypeActivity(activity, UserActivityManager.TYPE_START_NEW_GAME, null);
    }

    public static void showSwitchAccountView(Activity activity) {
        UserActivityManager.skipToSelectAccountTypeActivity(activity, UserActivityManager.TYPE_SWITCH_ACCOUNT, null);
    }

    public static void showBindAccountView(Activity activity) {
        UserActivityManager.skipToSelectAccountTypeActivity(activity, UserActivityManager.TYPE_BIND_ACCOUNT, null);
    }

    public static void showUserCenter(Activity activity) {
        UserActivityManager.skipToUserCenterActivity(activity);
    }

    /**
     * @return true when the logged-in account is a registered (bound) account, not a visitor.
     */
    public static boolean isAccountBound() {
        return UserApi.isLoggedIn();
    }

    public static boolean getUserBindStatus(IxriZaUserPlatform platform) {
        if (platform == null) {
            return false;
        }
        switch (platform) {
            case EMAIL:
                return UserApi.isLoginTypeLinked(LoginType.EMAIL);
            case FACEBOOK:
                return UserApi.isLoginTypeLinked(LoginType.FACEBOOK);
            case GOOGLE:
                return UserApi.isLoginTypeLinked(LoginType.GOOGLE);
            case INSTAGRAM:
                return UserApi.isLoginTypeLinked(LoginType.INSTAGRAM);
            default:
                com.ixriza.sdk.user.base.model.AccountInfo account = AccountManager.getInstance().getLoginedAccount();
                return account != null && account.hasBoundMobile();
        }
    }

    public static void showGoogleVideoOverlay() {
        GoogleGamesManager.getInstance().showVideoOverlay();
    }

    public static boolean isGoogleAchievementUnlockable() {
        return GoogleGamesManager.getInstance().isGoogleReady();
    }

    public static void unlockGoogleAchievement(String achievementId) {
        GoogleGamesManager.getInstance().unlockAchievement(achievementId);
    }

    public static void viewGoogleAchievementInfo() {
        GoogleGamesManager.getInstance().displayAchievement();
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserApi.onActivityResult(requestCode, resultCode, data);
        FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
