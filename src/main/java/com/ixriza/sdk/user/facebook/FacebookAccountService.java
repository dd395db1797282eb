/*
 * Sends Facebook-token requests to the account server for three flows: binding Facebook to an
 * existing user, registering a new account, and logging in. Each flow builds a parameter map and
 * turns it into a request body with RequestBodyBuilder. It then hands the Observable from
 * UserApiProvider to RequestManager with a LoginCallback, which shows a loading dialog from
 * onStart until onFinish. On success, register shows a toast, reports the registration and reloads
 * the game; login either reloads the game or finishes the login screen and passes the account to
 * onAccountLoggedIn. The handler also serves as the context for dialogs and toasts.
 */
package com.ixriza.sdk.user.facebook;

import android.app.Activity;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.view.dialog.DialogManager;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.gamco.account.ThirdPartyLoginActivity;
import com.ixriza.sdk.user.base.BaseSessionHandler;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.http.LoginCallback;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.http.UserApiProvider;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends BaseSessionHandler, whose reportRegister, reloadGame and onAccountLoggedIn the success
 * paths call.
 */
public class FacebookAccountService extends BaseSessionHandler {

    private FacebookAccountService() {

    }

    public static FacebookAccountService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This interface is used to bind a Facebook account to the given user.
     *
     * @param handler the executor.
     * @param accessToken Facebook access token.
     */
    public void bindFacebook(final HttpResultHandler handler,
                             String userId,
                             String accessToken) {
        // Each call gets its own DialogManager, captured by the callback, so onFinish dismisses
        // the dialog that this request's onStart showed.
        final DialogManager dialogManager = new DialogManager();

        // The safe-pass token, server id and pay level are read from SecurityPwdManager's current
        // state when the request is built, not when it is sent.
        SecurityPwdManager securityPwdManager = SecurityPwdManager.getInstance();
        String spToken = securityPwdManager.getSpToken();
        String serverId = securityPwdManager.getServerId();
        String payLevel = securityPwdManager.getPayLevel();
        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", accessToken);
        params.put("userid", userId);
        // sptoken goes in only when a safe password is required, while serverid and paylevel
        // always go in, even if null, since HashMap accepts null values.
        if (securityPwdManager.isSafePassRequired()) {
            params.put("sptoken", spToken);
        }
        params.put("serverid", serverId);
        params.put("paylevel", payLevel);
        Observable<HttpResponse> response = UserApiProvider.getService()
                .bindFB(RequestBodyBuilder.buildBody(params));
        RequestManager.getInstance().request(handler, response, new LoginCallback() {

            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is shown against the handler after the base start step, and
                // removed in onFinish after the base finish step.
                dialogManager.showLoading(handler);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialogManager.dismissLoading();
            }

            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {

            }
        });
    }

    /**
     * This interface is used to register with Facebook account.
     *
     * @param handler the executor.
     * @param accessToken Facebook access token.
     */
    public void registerWithFacebook(final HttpResultHandler handler, String accessToken) {
        final DialogManager dialogManager = new DialogManager();
        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", accessToken);
        // Both identifiers come from IxriZaIdentifier on the SDK context and are read on the
        // calling thread before the request starts.
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> response = UserApiProvider.getService()
                .regFB(RequestBodyBuilder.buildBody(params));
        RequestManager.getInstance().request(handler, response, new LoginCallback() {

            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                LogUtils.logDebug("onParseAccountSuccess(FacebookManager.java:95)-->>Facebook注册成功");
                // The success order is a toast on the handler, then the registration report, then
                // the game reload; unlike login, the account is not handed to onAccountLoggedIn.
                ToastUtils.showShort(handler, R.string.sdk_registration_completed_message);
                reportRegister();
                reloadGame();
            }

            @Override
            public void onStart() {
                super.onStart();
                dialogManager.showLoading(handler);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialogManager.dismissLoading();
            }
        });
    }

    /**
     * This interface is used to login with Facebook account.
     *
     * @param handler the executor.
     * @param accessToken Facebook access token.
     */
    public void loginWithFacebook(final HttpResultHandler handler,
                                  String accessToken,
                                  final boolean reloadGameOnly) {
        final DialogManager dialogManager = new DialogManager();
        Map<String, Object> params = new HashMap<>();
        params.put("fbaccesstoken", accessToken);
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> response = UserApiProvider.getService()
                .loginFB(RequestBodyBuilder.buildBody(params));
        RequestManager.getInstance().request(handler, response, new LoginCallback() {

            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                LogUtils.logDebug("onParseAccountSuccess(FacebookManager.java:140)-->>Facebook登录成功");
                // With reloadGameOnly true, only reloadGame runs: there is no toast, the login
                // screen stays open and onAccountLoggedIn is not called.
                if (reloadGameOnly) {
                    reloadGame();
                } else {
                    // Only a ThirdPartyLoginActivity handler is finished; a null handler skips
                    // this step and other handlers stay open.
                    if (handler != null && ((Activity) handler) instanceof ThirdPartyLoginActivity) {
                        ((Activity) handler).finish();
                    }
                    ToastUtils.showShort(handler, R.string.sdk_logged_in_message);
                    // The outer service, not the anonymous callback, receives the logged-in
                    // account.
                    FacebookAccountService.this.onAccountLoggedIn(accountInfo);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                dialogManager.showLoading(handler);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dialogManager.dismissLoading();
            }
        });
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, and JVM class initialisation
         * creates the single instance exactly once.
         */
        private static final FacebookAccountService INSTANCE = new FacebookAccountService();
    }
}
