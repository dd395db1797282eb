package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.model.UserListInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Passport login steps shared by the login methods: logging in with a saved session, remembering
 * the last login type and reloading the game after an account change.
 */
public class LoginManager {

    private static final String KEY_LAST_LOGIN_TYPE = "LastLoginType";

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isNeedShowLoading() {
        return true;
    }

    public void saveLastLoginType(String loginType) {
        AccountCache.getInstance().putValue(KEY_LAST_LOGIN_TYPE, loginType);
    }

    /**
     * Tells the game to reload with the account now logged in. A passport login or registration
     * saved that account as the latest of the device's account list, with its session; it becomes
     * the logged-in account, whose session the game's login then sends.
     */
    public void handleGameReload() {
        AccountInfo latest = latestSavedAccount();
        if (latest != null && !TextUtils.equals(latest.getSessionId(), AccountManager.getInstance().getSessionId())) {
            AccountManager.getInstance().updateAccount(latest);
        }
        ReloadListener reloadListener = ListenerRegistry.getInstance().getReloadListener();
        if (reloadListener != null) {
            SdkInitializer.resumeAppComponents();
            reloadListener.onReload();
        }
    }

    /**
     * The latest account of the device's list with its saved session ("<userId>IxriZa<sessionId>",
     * under the account's name, or its user id for a mobile account), or null.
     */
    private AccountInfo latestSavedAccount() {
        UserListInfo user = UserLoginCacheManager.getLatestUser();
        if (user == null) {
            return null;
        }
        String session = PassportManager.getInstance().getAutoLoginSession(user.getName());
        if (TextUtils.isEmpty(session)) {
            session = PassportManager.getInstance().getAutoLoginSession(user.getUserId());
        }
        String[] parts = session == null ? new String[0] : session.split("IxriZa", -1);
        if (parts.length != 2 || TextUtils.isEmpty(parts[1]) || !TextUtils.equals(parts[0], user.getUserId())) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("userid", parts[0]);
        json.addProperty("sessionid", parts[1]);
        json.addProperty("name", user.getName());
        return AccountInfo.parseAccountInfo(json.toString());
    }

    /**
     * Logs in with a saved session of the named account; the account answered becomes the current one.
     */
    public void verifySessionId(Activity activity, String name, String userId, String sessionId, boolean isEmailLogin,
                                boolean notifyActionResult, UserApiActionCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("userid", userId);
        params.put("sessionid", sessionId);
        params.put("identifytype", isEmailLogin ? "email" : "mobile");
        loginWithSession(activity, params, notifyActionResult, callback);
    }

    /**
     * As verifySessionId, for an account named by its identify id (email or mobile), with the
     * player's nick name and avatar.
     */
    public void verifySessionIdNew(Activity activity, String identifyId, String sessionId, String nickName, String avatar,
                                   boolean isEmailLogin, boolean notifyActionResult, UserApiActionCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("identifyid", identifyId);
        params.put("sessionid", sessionId);
        params.put("nickname", nickName);
        params.put("avatar", avatar);
        params.put("identifytype", isEmailLogin ? "email" : "mobile");
        loginWithSession(activity, params, notifyActionResult, callback);
    }

    /**
     * Fetches the account of this user id with the current session: an account being deleted goes
     * to onAccountDelete, else it becomes the logged-in account.
     */
    public void getUserInfo(final String userId, final SyncUserInfoApiActionCallback callback) {
        IxriZaHttp.execute(null, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                Map<String, Object> params = new HashMap<>();
                params.put("userid", userId);
                params.put("sessionid", AccountManager.getInstance().getSessionId());
                return UserBaseApiServiceFactory.getUserBaseApiService().getUserInfo(SdkRequestBodyFactory.createRequestBody(params));
            }
        }, new UserAccountSubscriber(false) {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onParseAccountSuccess(AccountInfo accountInfo) {
                if (accountInfo.isAccountDelete()) {
                    if (callback != null) {
                        callback.onAccountDelete();
                    }
                    return;
                }
                AccountManager.getInstance().updateAccount(accountInfo);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private void loginWithSession(Activity activity, final Map<String, Object> params, boolean showToast, final UserApiActionCallback callback) {
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return UserBaseApiServiceFactory.getUserBaseApiService().login(SdkRequestBodyFactory.createRequestBody(params));
            }
        }, new UserAccountSubscriber(showToast) {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onParseAccountSuccess(AccountInfo accountInfo) {
                AccountManager.getInstance().updateAccount(accountInfo);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    private static class InstanceHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }
}
