/*
 * Sends Google sign-in server auth codes to the user API for four flows: binding to an existing
 * user, logging in, registering, and a combined register-or-bind call. Each builds a parameter
 * map, turns it into a request body with RequestBodyBuilder and hands the call to RequestManager
 * with a LoginCallback subclass. That subclass's onAccountReceived decides what follows: notifying
 * UserManager listeners, reloading the game through BaseSessionHandler, or announcing the login.
 * The bind-conflict code from register-or-bind opens GoogleTipDialog, which may call loginGoogle
 * back with a new code.
 */
package com.ixriza.sdk.user.google;

import android.app.Activity;
import android.app.Dialog;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.view.dialog.DialogManager;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.ActionCallback;
import com.ixriza.sdk.user.UserListener;
import com.ixriza.sdk.user.UserManager;
import com.ixriza.sdk.gamco.account.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.base.BaseSessionHandler;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.http.LoginCallback;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.http.UserApiProvider;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class GoogleLogin extends BaseSessionHandler {
    /**
     * Shared loading view, used by registerGoogle; bindGoogle and loginGoogle create a local one
     * per call.
     */
    private DialogManager loadingView = new DialogManager();
    private String authCode;

    private GoogleLogin() {

    }

    private static class SingletonHolder {
        private static final GoogleLogin INSTANCE = new GoogleLogin();
    }

    public static GoogleLogin getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @param authCode   Google authcode
     */
    public void bindGoogle(final Activity activity, final String userId, String authCode, final boolean showLoading) {
        // This local DialogManager shadows the field, so each bind request shows and hides its own
        // loading view.
        final DialogManager loadingView = new DialogManager();
        String sptoken = SecurityPwdManager.getInstance().getSpToken();
        String serverId = SecurityPwdManager.getInstance().getServerId();
        String paylevel = SecurityPwdManager.getInstance().getPayLevel();
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", authCode);
        params.put("userid", userId);
        // The security-password token goes in only when SecurityPwdManager says one is required;
        // server id and pay level are always put, even when null.
        if (SecurityPwdManager.getInstance().isSafePassRequired()) {
            params.put("sptoken", sptoken);
        }
        params.put("serverid", serverId);
        params.put("paylevel", paylevel);
        Observable<HttpResponse> observable = UserApiProvider.getService().bindGG(RequestBodyBuilder.buildBody(params));
        // showLoading also sets the cache config and, below, decides whether a loading view is
        // shown and whether a failure logs the user out.
        CacheConfig cacheConfig = new CacheConfig(showLoading);
        LoginCallback callback = new LoginCallback(cacheConfig) {
            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                UserListener listener = UserManager.getInstance().getListener();
                if (listener != null) {
                    // On a successful bind the user listener gets the updated user info before the
                    // action callback runs.
                    listener.onUserChanged(accountInfo.toIxriZaUserInfo());
                }
                ActionCallback callback = UserManager.getInstance().getCallback();
                if (null != callback) {
                    callback.onActionRequired();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // After the base failure handling, a failed visible bind logs the user out through
                // the listener; a silent bind fails without that.
                super.onFailure(e);
                UserListener listener = UserManager.getInstance().getListener();
                if (showLoading) {
                    if (listener != null) {
                        listener.onLogout();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (showLoading) {
                    loadingView.showLoading(activity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (showLoading) {
                    loadingView.dismissLoading();
                }
            }
        };
        // An activity that implements HttpResultHandler is passed to the handler overload of
        // request; any other activity uses the plain overload.
        if (activity instanceof HttpResultHandler) {
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, callback);
        } else {
            RequestManager.getInstance().request(observable, callback);
        }
    }

    public void loginGoogle(final Activity activity, String authCode, final boolean fromDialog, final Dialog dialog) {
        final DialogManager loadingView = new DialogManager();
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", authCode);
        // The device id and the getSdIdSync value go along with the code, as in regOrBindGoogle
        // and registerGoogle.
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> observable = UserApiProvider.getService().loginGG(RequestBodyBuilder.buildBody(params));
        LoginCallback callback = new LoginCallback() {
            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                // From GoogleTipDialog, the dialog is closed and the game reloaded, with no toast
                // or login report. Otherwise a ThirdPartyLoginActivity is finished, the action
                // callback runs, a logged-in toast shows and onAccountLoggedIn announces and
                // reports the login.
                if (fromDialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    reloadGame();
                } else {
                    if (activity != null) {
                        if (activity instanceof ThirdPartyLoginActivity) {
                            activity.finish();
                        }
                    }
                    ActionCallback callback = UserManager.getInstance().getCallback();
                    if (null != callback) {
                        callback.onActionRequired();
                    }
                    ToastUtils.showShort(activity, R.string.sdk_logged_in_message);
                    onAccountLoggedIn(accountInfo);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingView.showLoading(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingView.dismissLoading();
            }
        };
        if (activity instanceof HttpResultHandler) {
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, callback);
        } else {
            RequestManager.getInstance().request(observable, callback);
        }
    }

    void regOrBindGoogle(Activity activity, final String userId, String authCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", authCode);
        params.put("userid", userId);
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> observable = UserApiProvider.getService().regGGOrBind(RequestBodyBuilder.buildBody(params));
        // Retries are on, and with no onStart override this flow shows no loading view.
        RetryConfig retryConfig = new RetryConfig(true);
        CacheConfig cacheConfig = new CacheConfig(false);

        LoginCallback callback = new LoginCallback(cacheConfig) {
            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                ActionCallback callback = UserManager.getInstance().getCallback();
                if (null != callback) {
                    callback.onActionRequired();
                }
            }

            @Override
            public boolean shouldHandleCode(String code) {
                // The bind-conflict code opens GoogleTipDialog so the user can keep the current
                // account or switch; every code, this one included, still goes on to the base
                // handling.
                if ("BUSINESS_USER_GG_BOND".equals(code)) {
                    Dialog dialog = new GoogleTipDialog.Builder(activity).build();
                    dialog.show();
                }
                return super.shouldHandleCode(code);
            }
        };

        RequestManager.getInstance().request(observable, retryConfig, callback);
    }

    public void registerGoogle(final HttpResultHandler handler, String authCode) {
        Map<String, Object> params = new HashMap<>();
        params.put("ggauthcode", authCode);
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> observable = UserApiProvider.getService().regGG(RequestBodyBuilder.buildBody(params));
        RequestManager.getInstance().request(handler, observable, new LoginCallback() {
            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                // A new registration is reported before the reload; reloadGame does nothing when
                // no reload listener is registered.
                reportRegister();
                reloadGame();
            }

            @Override
            public void onStart() {
                super.onStart();
                // Uses the shared loadingView field, shown on the handler passed in.
                loadingView.showLoading(handler);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingView.dismissLoading();
            }
        });
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
