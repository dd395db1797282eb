package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.model.AccountInfo;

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
     * Tells the game to reload with the account now logged in.
     */
    public void handleGameReload() {
        ReloadListener reloadListener = ListenerRegistry.getInstance().getReloadListener();
        if (reloadListener != null) {
            SdkInitializer.resumeAppComponents();
            reloadListener.onReload();
        }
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
