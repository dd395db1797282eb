/*
 * Checks whether a stored session is still valid by requesting the user's info with that session
 * id, then either completes a login or handles expiry. The button argument selects the mode. With
 * a button, it is a user-driven check that saves the account and reloads the game. Without one, it
 * is a silent check that may report the login and posts the user and session ids on EventBus. An
 * INVALID_AUTHFAIL server code clears auto-login for the matching signed-in account and drops its
 * cached credential; in silent mode it also shows a non-cancelable dialog that runs the registered
 * reload listener.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.component.event.LabelPair;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.account.data.AccountStore;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.http.LoginCallback;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.http.UserApiServices;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.util.ScreenUtils;
import com.ixriza.sdk.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class SessionVerifier extends BaseSessionHandler {

    private SessionVerifier() {
    }

    public static SessionVerifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void verifySession(final Activity activity, final String name, final String userId, final String sessionId, final SendButton button, final Dialog dialog, final EditText passwordView, final boolean needReportLogin) {
        final CacheConfig cacheConfig = button == null ? new CacheConfig(false) : new CacheConfig(true);
        LoginCallback subscriber = new LoginCallback(cacheConfig) {

            @Override
            protected AccountInfo parseAccount(String data) {
                AccountInfo accountInfo = AccountInfo.parseAccount(data);
                // The session id comes from the argument, so the returned account always carries
                // the session that was just verified, whatever the response body held.
                accountInfo.setSessionId(sessionId);
                return accountInfo;
            }

            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Button mode: store the name and user-id pair, then reload through the inherited
                // reloadGame.
                if(button!=null) {
                    AccountStore.saveAccount(name, userId);
                    SessionVerifier.this.reloadGame();
                } else {
                    // In silent mode, a login is reported only when needReportLogin is set; the
                    // EventBus post happens either way.
                    if(needReportLogin) {
                        DataReporter.reportLogin(accountInfo.getUserId());
                    }
                    // Subscribers receive the verified ids as a LabelPair of user id and session
                    // id.
                    EventBus.getDefault().post(new LabelPair(accountInfo.getUserId(), accountInfo.getSessionId()));
                }
            }

            @Override
            public boolean shouldHandleCode(String code) {
                if ("INVALID_AUTHFAIL".equals(code)) {
                    AccountInfo account = AccountManager.getInstance().getAccount();
                    // Only the current account is flagged, and only when its user id equals the
                    // one being checked; the cached entry under name is removed in every
                    // INVALID_AUTHFAIL case.
                    if (account != null && account.getUserId().equals(userId)) {
                        LogUtils.logDebug("doServerError(SessionIdManager.java:113)-->>验证普通用户SessionId失败,下次不再自动登录");
                        account.setIsCanAutoLoginNext(false);
                        AccountCache.getInstance().saveAccount(account);
                    }
                    AccountCache.getInstance().removeValue(name);
                    // A password view means a login form is showing: clear the field and show the
                    // invalid-login toast.
                    if (passwordView != null) {
                        passwordView.setText("");
                        ToastUtils.showShort(activity, R.string.sdk_login_invalid_message);
                    }
                    if (button == null) {
                        new TipDialog.Builder(activity)
                                .setMessage(R.string.sdk_session_expired_tooltip)
                                .setPositiveButton(R.string.sdk_ok_button, new TipDialog.PositiveClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // System bars are hidden again first; components are
                                        // resumed and the reload runs only if a reload listener is
                                        // registered.
                                        ScreenUtils.hideSystemUI(activity.getWindow().getDecorView());
                                        ReloadListener listener = ListenerRegistry.getInstance().getReloadListener();
                                        if (listener != null) {
                                            SdkInitializer.resumeAppComponents();
                                            listener.onReload();
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
                // The base class's answer is still returned, so the handling above runs in
                // addition to the default code handling.
                return super.shouldHandleCode(code);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading spinner is shown only in button mode; onFinish stops it under the
                // same condition.
                if (button != null) {
                    button.startLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (button != null) {
                    button.stopLoading();
                }
            }
        };
        // This check runs after the subscriber is built, so an empty session id returns with no
        // request and no callbacks.
        if (TextUtils.isEmpty(sessionId)) {
            LogUtils.logDebug("checkAccountSessionId(SessionIdManager.java:159)-->>SessionId不能为空！");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        Observable<HttpResponse> baseUserInfoObservable = UserApiServices.getBaseUserApi().getInfo(RequestBodyBuilder.buildBodyWithSession(params, sessionId));
        // A retry config is used only for a silent check that reports login while an application
        // context exists; every other call takes the default request path.
        if (button==null && needReportLogin && SdkContext.getContext()!= null) {
            RetryConfig retryConfig = new RetryConfig(true);
            RequestManager.getInstance().request(baseUserInfoObservable, retryConfig, subscriber);
        } else {
            RequestManager.getInstance().request(baseUserInfoObservable, subscriber);
        }
    }

    private static class InstanceHolder {
        private static final SessionVerifier INSTANCE = new SessionVerifier();
    }
}
