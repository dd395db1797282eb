/*
 * Runs the automatic login for the last cached account and handles its outcome; subclasses supply
 * the loading indicator and account hooks. login sends device identifiers to the login endpoint
 * and hands the reply to a LoginCallback. A live success goes through handleLoginResult, which
 * reports, posts events and calls notifyLoginSuccess. A session error code stores a persistent
 * flag, marks the cached account non-auto-login and shows a blocking reload dialog. A network
 * failure falls back to the cached account when it still has a session id. The stored error flag
 * makes every later login return at once, until AccountManager.saveAccount clears it.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.base.util.DeviceInfo;
import com.ixriza.sdk.component.event.LabelPair;
import com.ixriza.sdk.component.event.StringPair;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.event.FlagState;
import com.ixriza.sdk.user.base.http.LoginCallback;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.http.UserApiServices;
import com.ixriza.sdk.user.base.login.VisitorManager;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.util.ScreenUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractLoginHandler implements VisitorManager.LoginListener {
    /**
     * Registering with EventBus is what lets onJumpToThirdPartyLoginActivity receive FlagState
     * posts; the VisitorManager registration is made through the LoginListener interface this
     * class implements.
     */
    public AbstractLoginHandler() {
        EventBus.getDefault().register(this);
        VisitorManager.getInstance().addListener(this);
    }

    /**
     * Runs on the main thread, so setLoadingState implementations may touch views directly; the
     * FlagState enabled value is passed through unchanged as the loading state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpToThirdPartyLoginActivity(FlagState flagState) {
        setLoadingState(flagState.getEnabled());
    }

    public void login(final Activity activity, final LoginStateListener listener) {
        // Stored before the early return, so notifyLoginSuccess can reach this listener later,
        // including from other login flows such as BaseSessionHandler.
        ListenerRegistry.getInstance().setLoginListener(listener);
        // Once shouldHandleCode below has recorded a session error, each later call stops here,
        // sending no request and not calling the listener, only turning the loading state off.
        if (AccountCache.getInstance().hasV3LoginBusinessError()) {
            setLoadingState(false);
            return;
        }
        // The cached last account serves the failure paths: it is the offline fallback in
        // onFailure and the record marked non-auto-login on a session error.
        AccountInfo accountInfo = AccountCache.getInstance().getLastAccount();

        String sessionId = "";
        try {

            if (accountInfo != null) {
                sessionId= accountInfo.getSessionId();
            }
            boolean isEmpty = TextUtils.isEmpty(sessionId);
            Context context = activity.getApplicationContext();
            // The request body is built only from these four device identifiers read through
            // DeviceInfo.
            Map<String, Object> params = new HashMap<>();
            params.put("imei", DeviceInfo.getImei(context));
            params.put("mac", DeviceInfo.getWifiMacAddress(context));
            params.put("sn", DeviceInfo.getSerialNumber(context));
            params.put("androidid", DeviceInfo.getAndroidId(context));
            Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().login(RequestBodyBuilder.buildBody(params));

            RetryConfig retryConfig = new RetryConfig(true);
            CacheConfig cacheConfig = new CacheConfig(false);
            // Retry is switched on and the cache config is built with false; results come back
            // through the LoginCallback overrides below.
            RequestManager.getInstance().request(observable, retryConfig, new LoginCallback(cacheConfig) {
                @Override
                protected void onAccountReceived(AccountInfo account) {
                    // true marks a live server login, so handleLoginResult also sends the login
                    // and first-register reports.
                    handleLoginResult(account, true);
                }

                @Override
                public boolean shouldHandleCode(String code) {
                    // Acts on whatever code the callback routes here, without inspecting its
                    // value: the persisted flag blocks later login calls, the cached account is
                    // saved with auto-login off, and the name-keyed entry that
                    // AccountCache.saveAccountInfo writes is removed.
                    AccountCache.getInstance().setV3LoginBusinessError(true);
                    if (null != accountInfo) {
                        accountInfo.setIsCanAutoLoginNext(false);
                        AccountCache.getInstance().saveAccount(accountInfo);
                        AccountCache.getInstance().removeValue(accountInfo.getName());
                    }
                    // The dialog cannot be cancelled, so its OK button is the only way out; it
                    // hides the keyboard and, when a reload listener is registered, resumes app
                    // components and asks the host to reload.
                    new TipDialog.Builder(activity)
                            .setMessage(R.string.sdk_session_expired_tooltip)
                            .setPositiveButton(R.string.sdk_ok_button,
                                    new TipDialog.PositiveClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ScreenUtils.hideKeyboard(activity.getWindow().getDecorView());
                                            ReloadListener reloadListener = ListenerRegistry.getInstance().getReloadListener();
                                            if (reloadListener != null) {
                                                SdkInitializer.resumeAppComponents();
                                                reloadListener.onReload();
                                            }
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                    return false;
                }

                @Override
                public boolean shouldHandleConnectError() {
                    return true;
                }

                @Override
                public void onFailure(Throwable e) {
                    // Offline fallback: a cached account with a session id becomes the current
                    // account and goes through handleLoginResult with isNetOk false, so no reports
                    // are sent; otherwise the listener, if present, gets onLoginFailed.
                    if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getSessionId())) {
                        AccountManager.getInstance().setAccount(accountInfo);
                        handleLoginResult(accountInfo, false);
                    } else if (listener != null){
                        listener.onLoginFailed();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null){
                listener.onLoginFailed();
            }
        }
    }

    /**
     * Order: reports for live logins only, then the LabelPair post, then notifyLoginSuccess, then
     * the subclass hook. The register report goes out once per stored flag: the first live login
     * sets the guest-reported flag and later ones skip it.
     */
    private void handleLoginResult(AccountInfo accountInfo, boolean isNetOk) {
        if (isNetOk) {
            DataReporter.reportLogin(accountInfo.getUserId());
            if (!AccountCache.getInstance().isGuestReported()) {
                DataReporter.reportRegister();
                AccountCache.getInstance().setGuestReported(true);
            }
        }
        EventBus.getDefault().post(new LabelPair(accountInfo.getUserId(), accountInfo.getSessionId()));
        notifyLoginSuccess(accountInfo);
        onAccountUpdated(accountInfo);
    }

    protected abstract void onAccountReady(AccountInfo accountInfo);

    protected abstract void onAccountUpdated(AccountInfo accountInfo);

    protected abstract void setLoadingState(boolean loadingState);

    /**
     * Static so other login flows can reuse it; a null account is ignored, otherwise a StringPair
     * of user id and session id is posted and the registered LoginStateListener, if any, gets the
     * converted user info.
     */
    public static void notifyLoginSuccess(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return;
        }
        EventBus.getDefault().post(new StringPair(accountInfo.getUserId(), accountInfo.getSessionId()));
        LoginStateListener listener = ListenerRegistry.getInstance().getLoginListener();
        if (listener != null) {
            listener.onLoginSuccess(accountInfo.toIxriZaUserInfo());
        }
    }
}
