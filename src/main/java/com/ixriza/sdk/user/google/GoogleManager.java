/*
 * Manages Google sign-in for the user SDK. Each login, register or bind flow first asks
 * GoogleGamesClient to sign in with an activity. When that yields an auth code, the flow sends it
 * with identifytype "gg" through IxriZaHttp to the matching user-service endpoint. On a parsed
 * account it saves the session and user history, then notifies the listeners and callbacks. Shared
 * state is the singleton, the login and bind listeners, the last auth code and a preference store
 * for the refusal flag. Achievement and overlay calls pass straight through to GoogleGamesClient.
 */
package com.ixriza.sdk.user.google;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.gamco.account.base.OnBindCallback;
import com.ixriza.sdk.gamco.account.base.OnGoogleLoginListener;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.base.AbsThirdPartyUserInstance;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.IUserPlatformLoginListener;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.UserCallbackManager;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 这个类主要是管理 google 登录相关的
 */

public class GoogleManager extends AbsThirdPartyUserInstance {
    /**
     * prefs opens the same name as a separate literal rather than reading this constant, so
     * renaming one without the other splits where the refusal flag is stored.
     */
    public static final String PREF_NAME = "SdkGoogle";
    /**
     * volatile is what makes the double-checked locking in getInstance correct, because another
     * thread never sees a reference to a half-built instance.
     */
    public static volatile GoogleManager instance;
    /**
     * This is not final, so reassigning it changes the key that both getGoogleAuthRefused and
     * saveGoogleAuthRefused use.
     */
    public static String authRefusedKey = "GoogleAuthRefused";
    /**
     * This is a single slot, so each setter call replaces the previous listener. It is fired by
     * the login, proxy-login and bind flows, and by onRemoteLoginSuccess.
     */
    public OnGoogleLoginListener loginListener;
    /**
     * This is read only by bindGoogleAccount. On failure it is told only when needNotifyCallback
     * is true, but on success it is told always.
     */
    public OnBindCallback bindListener;

    /**
     * The store is built during construction, so IxriZaCore must already have an application
     * context before the first getInstance call.
     */
    public SharedPrefUtil prefs = new SharedPrefUtil(IxriZaCore.getApplicationContext(), "SdkGoogle");
    /**
     * The sign-in flows below pass the code they receive straight to the server and never read
     * this field. It only mirrors what setAuthCode pushed to GoogleGamesClient.
     */
    public String authCode;

    /**
     * The null check outside the lock keeps later calls lock-free. The second check inside the
     * lock stops two racing threads from each creating an instance.
     */
    public static GoogleManager getInstance() {
        if (instance == null) {
            synchronized (GoogleManager.class) {
                if (instance == null) {
                    instance = new GoogleManager();
                }
            }
        }
        return instance;
    }

    @Override
    public String getName() {
        return "google";
    }

    @Override
    public void login(final Activity activity, final UserApiActionCallback callback) {
        // This delegates to the Activity-based variant, where a null activity returns without ever
        // calling the callback.
        loginWithGoogleGames(activity, callback);
    }

    @Override
    public void bind(final Activity activity, final String completeURL, final boolean needNotifyCallback, final UserApiActionCallback callback) {
        // completeURL is accepted for the base-class contract but is not used by the Google bind
        // path.
        bindWithGoogleGames(activity, needNotifyCallback, callback);
    }

    @Override
    public void register(final Activity activity, final UserApiActionCallback callback) {
        registerWithGoogleGames(activity, callback);
    }

    @Override
    public void onRemoteLoginSuccess(AccountInfo accountInfo) {
        // Requiring GoogleGamesClient to report signed-in means the Google listener is not fired
        // for a remote login while Google is signed out.
        if (loginListener != null && GoogleGamesClient.getInstance().isSignedIn()) {
            loginListener.onLoginSuccess();
        }
    }

    private void showToast(Activity activity, int message) {
        // A null activity falls back to the application context, so toasts still show after the
        // activity is gone.
        ToastUtil.showToastLong(activity == null ? IxriZaCore.getApplicationContext() : activity, message);
    }

    public void setOnGoogleLoginListener(OnGoogleLoginListener listener) {
        this.loginListener = listener;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
        // The field and GoogleGamesClient are updated together, so getAuthCode returns what the
        // client was last given.
        GoogleGamesClient.getInstance().setAuthCode(authCode);
    }

    public String getAuthCode() {
        return authCode;
    }

    /**
     * Google Games login.
     */
    public void loginWithGoogleGames(final Activity activity, final UserApiActionCallback callback) {
        // A null activity ends the flow silently, and the callback receives neither onStart nor
        // onComplete.
        if (activity == null) {
            return;
        }

        // A sign-in error only shows a toast and never reaches the callback. The server request
        // and its callback events start only after a code arrives.
        GoogleGamesClient.getInstance().signIn(activity, new OnAuthCallBack() {
            @Override
            public void onLoginError() {
                showToast(activity, R.string.sdk_google_connection_failed_message);
            }

            @Override
            public void onLoginSuccess(final String gpAuthCode) {
                loginGoogleAccount(activity, gpAuthCode, callback);
            }
        });
    }

    /**
     * All failures here are caught so that a logging problem cannot escape from a subscriber's
     * onFailed. The event carries the full stack trace of the server failure.
     */
    private void reportServerAuthError(Throwable throwable) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("where", "GoogleManager|reportGoogleServerAuthError");
            map.put("exception", Log.getStackTraceString(throwable));
            IxriZaLogger.logInfo("accountGoogleServerAuth", map);
        } catch (Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
        }
    }

    /**
     * 登录 Google account
     *
     * @param googleAuthCode Google AuthCode
     */
    public void loginGoogleAccount(Activity activity, final String googleAuthCode, final UserApiActionCallback callback) {
        // IxriZaHttp asks the generator for the observable, so the request body is built only when
        // the request is executed.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                Map<String, Object> params = new HashMap<>();
                params.put("identifytype", "gg");
                params.put("ggauthcode", googleAuthCode);
                return UserBaseApiServiceFactory.getUserBaseApiService().login(SdkRequestBodyFactory.createRequestBody(params));
            }
        }, new UserAccountSubscriber() {

            @Override
            public void onParseAccountSuccess(AccountInfo result) {
                // A toast appears first, then the session is saved before the listeners run, so
                // they see the new account. The game reload comes last, after every notification.
                ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
                saveSessionAndUserHistory(result);
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }

                if (callback != null) {
                    callback.onSuccess();
                }

                handleReloadGame();
            }

            @Override
            public void onFailed(Throwable e) {
                // The base class handles the failure first, and then the error is logged as a
                // server-auth event. The callback itself is not told of the failure.
                super.onFailed(e);
                reportServerAuthError(e);
            }

            @Override
            public void doOnStart() {
                // The callback's onStart and onComplete bracket the request after the base
                // handling. They fire on both success and failure, unlike onSuccess.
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
        });
    }

    /**
     * 登录 Google account
     *
     * @param activity  activity
     * @param prxListen ProxyListener
     */
    public void loginWithGoogleGames(final Activity activity, final IUserPlatformLoginListener prxListen) {
        // Unlike the callback variant, a null activity is reported as a failure, so the proxy
        // listener always hears an outcome.
        if (activity == null) {
            if (prxListen != null) {
                prxListen.onLoginFail();
            }
            return;
        }

        GoogleGamesClient.getInstance().signIn(activity, new OnAuthCallBack() {

            @Override
            public void onLoginError() {
                if (prxListen != null) {
                    prxListen.onLoginFail();
                }
            }

            @Override
            public void onLoginSuccess(final String gpAuthCode) {
                IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
                    @Override
                    public Observable<SdkHttpResult> generateObservable() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("identifytype", "gg");
                        params.put("ggauthcode", gpAuthCode);
                        return UserBaseApiServiceFactory.getUserBaseApiService().login(SdkRequestBodyFactory.createRequestBody(params));
                    }
                }, new UserAccountSubscriber(false) {
                    @Override
                    public void onParseAccountSuccess(AccountInfo result) {
                        // The session is saved and handleSuccessGame runs before either listener,
                        // so both observe the updated account. The proxy listener receives the
                        // parsed AccountInfo itself.
                        saveSessionAndUserHistory(result);
                        handleSuccessGame();
                        if (loginListener != null) {
                            loginListener.onLoginSuccess();
                        }
                        if (prxListen != null) {
                            prxListen.onLoginSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        // The proxy is told of the failure before the error is logged, so a
                        // throwing logger could not suppress the notification even outside the try
                        // block.
                        super.onFailed(e);
                        if (prxListen != null) {
                            prxListen.onLoginFail();
                        }
                        reportServerAuthError(e);
                    }
                });
            }

            @Override
            public void onLoginCancel() {
                if (prxListen != null) {
                    prxListen.onLoginCancel();
                }
            }
        });
    }

    /**
     * This follows the same shape as loginWithGoogleGames but calls the register endpoint. It
     * reports a registration and shows no success toast.
     */
    public void registerWithGoogleGames(final Activity activity, final UserApiActionCallback callback) {
        if (activity == null) {
            return;
        }

        GoogleGamesClient.getInstance().signIn(activity, new OnAuthCallBack() {
            @Override
            public void onLoginError() {
                showToast(activity, R.string.sdk_google_connection_failed_message);
            }

            @Override
            public void onLoginSuccess(final String gpAuthCode) {
                IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
                    @Override
                    public Observable<SdkHttpResult> generateObservable() {
                        Map<String, Object> params = new HashMap<>();
                        params.put("identifytype", "gg");
                        params.put("ggauthcode", gpAuthCode);
                        return UserBaseApiServiceFactory.getUserBaseApiService().register(SdkRequestBodyFactory.createRequestBody(params));
                    }
                }, new UserAccountSubscriber() {

                    @Override
                    public void onParseAccountSuccess(AccountInfo result) {
                        saveSessionAndUserHistory(result);
                        // The registration is reported only after the session is saved, and the
                        // game reload happens after the callback's onSuccess.
                        reportRegister();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        handleReloadGame();
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        reportServerAuthError(e);
                    }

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
                });
            }
        });
    }

    /**
     * 把已经登录的 Google 账户绑到当前的 用户
     *
     * @param gpAuthCode Google AuthCode
     */
    public void bindGoogleAccount(Activity activity, final String gpAuthCode, final boolean needNotifyCallback, final UserApiActionCallback callback) {
        // A null activity returns quietly, even when needNotifyCallback asks for callbacks.
        if (activity == null) {
            return;
        }
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                Map<String, Object> params = new HashMap<>();
                params.put("identifytype", "gg");
                // The user id and all security-password values are read when the request is
                // generated, so they reflect the account at execution time.
                params.put("userid", AccountManager.getInstance().getUserId());
                params.put("ggauthcode", gpAuthCode);
                // sptoken is sent only when the user has the security password enabled. serverid
                // and paylevel are always included.
                if (SecurityPwdManager.getInstance().isSafePassRequired()) {
                    params.put("sptoken", SecurityPwdManager.getInstance().getSpToken());
                }
                params.put("serverid", SecurityPwdManager.getInstance().getServerId());
                params.put("paylevel", SecurityPwdManager.getInstance().getPayLevel());
                return UserBaseApiServiceFactory.getUserBaseApiService().bind(SdkRequestBodyFactory.createRequestBody(params));
            }
        }, new UserAccountSubscriber(needNotifyCallback) {

            @Override
            public void doOnStart() {
                super.doOnStart();
                // needNotifyCallback gates onStart, onComplete and onBindFailed only. The success
                // path below notifies listeners whatever the flag.
                if (needNotifyCallback && callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFailed(Throwable e) {
                super.onFailed(e);
                reportServerAuthError(e);
                if (needNotifyCallback && bindListener != null) {
                    bindListener.onBindFailed();
                }
            }

            @Override
            public void onParseAccountSuccess(AccountInfo result) {
                // The session is saved first so that getIxriZaUserInfo hands the bind listener the
                // updated user. The login listener and the bound event follow in that order.
                saveSessionAndUserHistory(result);
                if (bindListener != null) {
                    bindListener.onBindSuccess(AccountManager.getInstance().getIxriZaUserInfo());
                }
                if (loginListener != null) {
                    loginListener.onLoginSuccess();
                }
                UserCallbackManager.getInstance().onUserBound(10);
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (needNotifyCallback && callback != null) {
                    callback.onComplete();
                }
            }
        });

    }


    public void setOnGoogleBindListener(OnBindCallback listener) {
        this.bindListener = listener;
    }

    public OnBindCallback getOnGoogleBindListener() {
        return bindListener;
    }

    public OnGoogleLoginListener getOnGoogleLoginListener() {
        return loginListener;
    }

    /**
     * 绑定 Google 账号（这里是先登录 Google 账号，后绑定到 userId）
     */
    public void bindWithGoogleGames(final Activity activity, final boolean needNotifyCallback, final UserApiActionCallback callback) {
        if (activity == null) {
            return;
        }

        GoogleGamesClient.getInstance().signIn(activity, new OnAuthCallBack() {
            @Override
            public void onLoginError() {
                // A sign-in failure ends with a toast, and neither the callback nor bindListener
                // is notified.
                showToast(activity, R.string.sdk_google_connection_failed_message);
            }

            @Override
            public void onLoginSuccess(String authCode) {
                bindGoogleAccount(activity, authCode, needNotifyCallback, callback);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result is forwarded unfiltered, whatever its request code.
        GoogleGamesClient.getInstance().onActivityResult(requestCode, resultCode, intent);
    }

    public void release() {
        GoogleGamesClient.getInstance().release();
    }

    /**
     * 是否用 Google account 登录
     *
     * @return true/false
     */
    public boolean isLoginByGoogle() {
        return GoogleGamesClient.getInstance().isSignedIn();
    }

    public boolean getGoogleAuthRefused() {
        // The value is read from the "SdkGoogle" preference file under authRefusedKey and persists
        // across restarts.
        return prefs.getBoolean(authRefusedKey);
    }

    public void saveGoogleAuthRefused(boolean authRefused) {
        prefs.putBoolean(authRefusedKey, authRefused);
    }

    /**
     * 用 Google Games Achievement 相关的代码.
     */
    public void incrementAchievement(String key, int num) {
        // These achievement and overlay methods add no checks and delegate entirely to
        // GoogleGamesClient.
        GoogleGamesClient.getInstance().incrementAchievement(key, num);
    }

    public void unlockAchievement(String achieveId) {
        GoogleGamesClient.getInstance().unlockAchievement(achieveId);
    }

    public void displayAchievement() {
        GoogleGamesClient.getInstance().displayAchievement();
    }

    public void showVideoOverlay() {
        GoogleGamesClient.getInstance().showVideoOverlay();
    }
}
