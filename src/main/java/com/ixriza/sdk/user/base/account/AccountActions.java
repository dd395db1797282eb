/*
 * Account operations for the user module: login, registration, email verification codes, password
 * reset and change, email binding, and the device's recent-login list. Each method digests any
 * password, builds a parameter map, gets an Observable from the user API, and passes it to
 * RequestManager with a subscriber. Results arrive through overridden callback methods, not return
 * values. Responses that yield an account go through LoginCallback, which supplies an AccountInfo
 * that is cached before the game reloads or the login is passed on. Plain requests use
 * HttpResultSubscriber.
 */
package com.ixriza.sdk.user.base.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.callback.NoopHttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.BaseSessionHandler;
import com.ixriza.sdk.user.base.ListenerRegistry;
import com.ixriza.sdk.user.base.LoadCallback;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.LoginStateListener;
import com.ixriza.sdk.user.base.SessionVerifier;
import com.ixriza.sdk.gamco.account.email.SwitchAccountDialog;
import com.ixriza.sdk.gamco.account.LoginDialog;
import com.ixriza.sdk.user.base.account.data.AccountListResponse;
import com.ixriza.sdk.user.base.account.data.AccountStore;
import com.ixriza.sdk.user.base.account.data.StoredAccount;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.http.LoginCallback;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.http.UserApiServices;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.widget.SendButton;
import com.ixriza.sdk.user.base.widget.TipDialog;
import com.ixriza.sdk.util.DigestUtils;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountActions extends BaseSessionHandler {

    private AccountActions() {
    }

    /**
     * The instance is created when the nested holder class is first touched, which is the first
     * call here.
     */
    public static AccountActions getInstance() {
        return AccountActions.InstanceHolder.INSTANCE;
    }

    /**
     * Sends the name, the digested password and two device identifiers. On success it caches the
     * account, saves the name and user-id pair, shows a toast and notifies the callback, then
     * either reloads the game or passes the account to onAccountLoggedIn, depending on reloadGame.
     */
    public void login(final Activity activity, String account, String password, final boolean reloadGame, final LoadCallback callback) {
        try {
            // The digest and identifier lookups sit inside the try, so an exception there shows
            // the generic failure toast and sends no request.
            String passwordStr = DigestUtils.digest(password);
            Map<String, Object> params = new HashMap<>();
            params.put("name", account);
            params.put("password", passwordStr);
            // Both identifiers are fetched synchronously on the calling thread before the request
            // is built.
            params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
            params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
            Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().userLogin(RequestBodyBuilder.buildBody(params));
            RequestManager.getInstance().request(observable, new LoginCallback() {
                @Override
                protected void onAccountReceived(AccountInfo accountInfo) {
                    AccountCache.getInstance().saveAccountInfo(accountInfo);
                    AccountStore.saveAccount(accountInfo.getName(), accountInfo.getUserId());
                    ToastUtils.showShort(activity, R.string.sdk_logged_in_message);
                    // The callback's onSuccess runs before the reload or the login hand-off, after
                    // the account is already cached and stored.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    if (reloadGame) {
                        AccountActions.this.reloadGame();
                    } else {
                        AccountActions.this.onAccountLoggedIn(accountInfo);
                    }
                }

                // Progress hooks first run the base behaviour, then forward to the optional
                // callback.
                @Override
                public void onStart() {
                    super.onStart();
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Registration sends the same fields as login but always reports a registration event and
     * reloads the game. The button must not be null, because the loading hooks call it directly.
     */
    public void register(final Activity activity, String accountName, final String password, final Dialog dialog, final SendButton button) {
        try {

            String passwordStr = DigestUtils.digest(password);
            Map<String, Object> params = new HashMap<>();
            params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
            params.put("name", accountName);
            params.put("password", passwordStr);
            params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
            Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().userReg(RequestBodyBuilder.buildBody(params));
            LoginCallback subscriber = new LoginCallback() {
                @Override
                protected void onAccountReceived(AccountInfo accountInfo) {
                    // The account is cached and stored before the dialog closes and the reload
                    // starts, so the reloaded game can find it.
                    AccountCache.getInstance().saveAccountInfo(accountInfo);
                    AccountStore.saveAccount(accountInfo.getName(), accountInfo.getUserId());
                    ToastUtils.showShort(activity, R.string.sdk_registration_completed_message);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    AccountActions.this.reportRegister();
                    AccountActions.this.reloadGame();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    button.startLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    button.stopLoading();
                }
            };
            // An activity that implements HttpResultHandler is passed along so it can take part in
            // handling the response; otherwise the plain request path is used.
            if (activity instanceof HttpResultHandler) {
                RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
            } else {
                RequestManager.getInstance().request(observable, subscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Asks the server to send a verification code to the email address, using the SDK's current
     * language code. On success only onSuccess is forwarded; the response text is ignored.
     */
    public void requestEmailCode(final Activity activity, final String email, final LoadCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("language", SdkContext.getLanguageCode());
        Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().getEmailVc(RequestBodyBuilder.buildBody(params));
        HttpResultSubscriber subscriber = new HttpResultSubscriber() {

            @Override
            public void onSuccess(String strText) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        // Uses the same activity-as-handler choice as registration.
        if (activity instanceof HttpResultHandler) {
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
        } else {
            RequestManager.getInstance().request(observable, subscriber);
        }
    }

    /**
     * Resets the password using the emailed code. On success it removes the cached credential for
     * that email, then opens the switch-account dialog if an account is signed in, or the login
     * dialog if not.
     */
    public void resetPassword(final Activity activity, final String email, final String emailvc, final String password, final SendButton sendButton) {
        try {
            String passwordStr = DigestUtils.digest(password);
            Map<String, Object> params = new HashMap<>();
            params.put("email", email);
            params.put("emailvc", emailvc);
            params.put("password", passwordStr);
            Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().resetPassword(RequestBodyBuilder.buildBody(params));
            HttpResultSubscriber subscriber = new HttpResultSubscriber() {

                @Override
                public void onSuccess(String data) {
                    ToastUtils.showShort(activity, R.string.sdk_password_reset_successfully_message);
                    // The cached value for this email is dropped so it is not used with the old
                    // password.
                    AccountCache.getInstance().removeValue(email);
                    if (AccountManager.getInstance().getAccount() != null) {
                        new SwitchAccountDialog(activity).show();
                    } else {
                        new LoginDialog(activity, false).show();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    if (sendButton != null) {
                        sendButton.startLoading();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (sendButton != null) {
                        sendButton.stopLoading();
                    }
                }
            };
            if (activity instanceof HttpResultHandler) {
                RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
            } else {
                RequestManager.getInstance().request(observable, subscriber);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * The user id comes from the current account. The activity is cast to HttpResultHandler
     * without a check, so callers must pass one that implements it; a failed cast lands in the
     * catch and shows the failure toast.
     */
    public void modifyPassword(final Activity activity, String originalPassword, String newPassword, final LoadCallback callback) {
        try {
            String originalPasswordStr = DigestUtils.digest(originalPassword);
            String newPasswordStr = DigestUtils.digest(newPassword);
            String userId = AccountManager.getInstance().getUserId();
            Map<String, Object> params = new HashMap<>();
            params.put("userid", userId);
            params.put("oldpassword", originalPasswordStr);
            params.put("password", newPasswordStr);
            Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().modifyPassword(RequestBodyBuilder.buildBody(params));
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, new LoginCallback() {

                @Override
                protected void onAccountReceived(AccountInfo accountInfo) {
                    String username = accountInfo.getName();
                    String userId = accountInfo.getUserId();
                    String sessionId = accountInfo.getSessionId();
                    // An existing cache entry is only refreshed, never created; its new value is
                    // the user id and the new session id joined by a fixed separator literal.
                    if (!TextUtils.isEmpty(AccountCache.getInstance().getValue(username))) {
                        AccountCache.getInstance().putValue(username, userId + "IxriZa" + sessionId);
                    }
                    ToastUtils.showShort(activity, R.string.sdk_password_changed_successfully_message);
                    LoginStateListener listener = ListenerRegistry.getInstance()
                            .getLoginListener();
                    // Listeners learn of the new session through USER_INFO_UPDATE with the
                    // converted user info.
                    if (listener != null) {
                        listener.onUserInfoChanged(LoginStateListener.USER_INFO_UPDATE, accountInfo.toIxriZaUserInfo());
                    }
                    // The broadcast is limited to this app's own package by setPackage and carries
                    // the new username and session id.
                    Intent intent = new Intent("com.ixriza.sdk.social.action.UPDATE_SESSION");
                    intent.putExtra("com.ixriza.sdk.social.extra.USERNAME", accountInfo.getName());
                    intent.putExtra("com.ixriza.sdk.social.extra.SESSIONID", accountInfo.getSessionId());
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * The current account must be non-null, because its user id is read at once. The
     * security-password values are read up front. sptoken is sent only when a safe password is
     * required, while serverid and paylevel are always put, even if null.
     */
    public void bindEmail(final Activity activity, String email, final SendButton sendButton, final Dialog dialog) {
        final AccountInfo account = AccountManager.getInstance().getAccount();
        String sptoken = SecurityPwdManager.getInstance().getSpToken();
        String serverid = SecurityPwdManager.getInstance().getServerId();
        String paylevel = SecurityPwdManager.getInstance().getPayLevel();
        Map<String, Object> params = new HashMap<>();
        params.put("userid", account.getUserId());
        params.put("email", email);
        params.put("language", SdkContext.getLanguageCode());
        if (SecurityPwdManager.getInstance().isSafePassRequired()) {
            params.put("sptoken", sptoken);
        }
        params.put("serverid", serverid);
        params.put("paylevel", paylevel);
        Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().emailBind(RequestBodyBuilder.buildBody(params));
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String data) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // On success, any given dialog is closed and a tip says a confirmation link was
                // sent; the OK button has no listener.
                new TipDialog.Builder(activity)
                        .setMessage(R.string.sdk_email_confirmation_link_sent_tooltip)
                        .setPositiveButton(R.string.sdk_ok_button, (TipDialog.PositiveClickListener) null)
                        .show();
            }

            /**
             * 邮箱已绑定时，重新校验当前账号的会话
             * @param code
             * @return
             */
            @Override
            public boolean shouldHandleCode(String code) {
                // If the email is already bound, a silent session check runs for the current
                // account, with no button, dialog, password view or login report. If the session
                // has expired, that check shows the expiry dialog. The base handling still runs
                // afterwards.
                if ("BUSINESS_EMAIL_BINDED".equals(code)) {
                    SessionVerifier.getInstance().verifySession(activity, account.getName(), account.getUserId(), account.getSessionId(), null, null, null, false);
                }
                return super.shouldHandleCode(code);
            }


            @Override
            public void onStart() {
                super.onStart();
                // sendButton must not be null; both loading hooks call it without a check.
                sendButton.startLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sendButton.stopLoading();
            }
        });
    }

    /**
     * 加载历史登录
     */
    @Deprecated
    public void loadLatestLogins() {
        // Fetches the device's recent logins with retry and merges them with the local list. The
        // remote list, with merged times, then replaces the stored list, so local accounts that
        // are absent remotely are not kept.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().getLatestLogin(RequestBodyBuilder.buildBody(params));
        RetryConfig retryConfig = new RetryConfig(true);
        RequestManager.getInstance().request(observable, retryConfig, new HttpResultSubscriber() {
                @Override
                public void onSuccess(String data) {
                    try {
                        Gson gson = new Gson();
                        AccountListResponse accountsEntity = gson.fromJson(data, AccountListResponse.class);

                        List<StoredAccount> localAccountList = AccountStore.getAccounts();
                        List<StoredAccount> remoteAccountList = accountsEntity.getUsers();
                        // Merge rule: for each remote account, the first local account with the
                        // same name gives the later login time. For example, local 200 and remote
                        // 150 are saved as 200.
                        if (localAccountList != null && !localAccountList.isEmpty()) {
                            for (StoredAccount remoteAccount : remoteAccountList) {
                                for (StoredAccount localAccount : localAccountList) {
                                    if (localAccount.getName().equals(remoteAccount.getName())) {
                                        remoteAccount.setLogintime(Math.max(remoteAccount.getLogintime(), localAccount.getLogintime()));
                                        // Only the first local match for a name is used.
                                        break;
                                    }
                                }
                            }
                        }
                        AccountStore.saveAccounts(remoteAccountList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
        });
    }

    /**
     * 移除历史登录
     */
    @Deprecated
    public void removeLatestLogin(String userId) {
        // Asks the server to drop this user from the device's recent list, with retry and caching
        // off; the no-op subscriber ignores the result.
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().removeLatestLogin(RequestBodyBuilder.buildBody(params));
        RetryConfig retryConfig = new RetryConfig(true);
        CacheConfig cacheConfig = new CacheConfig(false);
        RequestManager.getInstance().request(observable, retryConfig, new NoopHttpResultSubscriber(cacheConfig));
    }

    private static class InstanceHolder {
        /**
         * The single instance shared by every getInstance call.
         */
        private static AccountActions INSTANCE = new AccountActions();
    }
}
