/*
 * Singleton that handles guest accounts: registering a guest for a device, logging a guest in and
 * binding an email and password to a guest. Each request builds a parameter map, adds ids from
 * IxriZaIdentifier, sends it through UserApiServices and RequestManager, and reacts in the
 * LoginCallback's onAccountReceived. Registration and login pass the received account to every
 * listener added through addListener. Email binding saves the account in AccountStore and closes
 * the dialog instead, so listeners hear nothing of it.
 */
package com.ixriza.sdk.user.base.login;

import android.app.Activity;
import android.app.Dialog;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.util.DigestUtils;
import com.ixriza.sdk.util.ToastUtils;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.BaseSessionHandler;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.account.data.AccountStore;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.http.LoginCallback;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.http.UserApiServices;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.widget.SendButton;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游客管理器
 */
public class VisitorManager extends BaseSessionHandler {

    /**
     * Created lazily by the first addListener and null until then, which is why each notification
     * loop checks for null. Duplicates are allowed, so a listener added twice is called twice per
     * login.
     */
    private ArrayList<LoginListener> listeners;

    private VisitorManager() {
    }

    /**
     * The holder class is initialised on the first call, and the JVM runs that initialisation
     * once, so every caller gets the same instance.
     */
    public static VisitorManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static VisitorManager instance = new VisitorManager();
    }

    public void addListener(LoginListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Before any listener was added this does nothing; ArrayList.remove drops only the first equal
     * entry.
     */
    public void removeListener(LoginListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }


    /**
     * Sends the device id with the original id and auth id, with retry switched on and caching
     * switched off.
     */
    public void registerVisitor(String deviceid) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        params.put("authid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getAuthIdSync());
        Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().visitorReg(RequestBodyBuilder.buildBody(params));
        RetryConfig retryConfig = new RetryConfig(true);
        CacheConfig cacheConfig = new CacheConfig(false);
        RequestManager.getInstance().request(observable, retryConfig, new LoginCallback(cacheConfig) {
            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                LogUtils.logDebug("游客注册成功");
                // On success the guest is marked reported in AccountCache, then register and login
                // are reported before listeners are told.
                AccountCache.getInstance().setGuestReported(true);
                reportRegister();
                // The login report here is keyed by the device id, whereas loginVisitor reports
                // with the user id.
                reportLogin(deviceid);
                if (listeners != null) {
                    for (LoginListener listener : listeners) {
                        listener.onLogin(accountInfo);
                    }
                }
            }
        });

    }

    /**
     * Logs in an existing guest with its user id and device id, using the same retry and cache
     * settings as registration; success reports the login and notifies each listener in the order
     * it was added.
     */
    public void loginVisitor(final String userId, String deviceid) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceid);
        params.put("userid", userId);
        params.put("authid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getAuthIdSync());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().visitorLogin(RequestBodyBuilder.buildBody(params));
        RetryConfig retryConfig = new RetryConfig(true);
        CacheConfig cacheConfig = new CacheConfig(false);
        RequestManager.getInstance().request(observable, retryConfig, new LoginCallback(cacheConfig) {

            @Override
            protected void onAccountReceived(AccountInfo accountInfo) {
                LogUtils.logDebug("游客登录成功");
                reportLogin(userId);
                if (listeners != null) {
                    for (LoginListener listener : listeners) {
                        listener.onLogin(accountInfo);
                    }
                }
            }
        });
    }

    /**
     * The password is digested before it is sent; serverid and paylevel are always put, even when
     * SecurityPwdManager returns null, since HashMap accepts null values. Unlike the guest calls,
     * the callback is built without retry or cache settings. An exception thrown while building or
     * dispatching the request is caught below and shown as a short toast.
     */
    public void bindEmail(final Activity activity, final String userId, final String username, final String password, final SendButton sendButton, final Dialog dialog) {
        try {
            String encryptPwd = DigestUtils.digest(password);
            String spToken = SecurityPwdManager.getInstance().getSpToken();
            String serverId = SecurityPwdManager.getInstance().getServerId();
            String payLevel = SecurityPwdManager.getInstance().getPayLevel();
            Map<String, Object> params = new HashMap<>();
            params.put("userid", userId);
            params.put("name", username);
            params.put("authid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getAuthIdSync());
            params.put("password", encryptPwd);
            if (SecurityPwdManager.getInstance().isSafePassRequired()) { //是否需要安全密码
                params.put("sptoken", spToken);
            }
            params.put("serverid", serverId);
            params.put("paylevel", payLevel);
            Observable<HttpResponse> observable = UserApiServices.getBaseUserApi().visitorBind(RequestBodyBuilder.buildBody(params));
            RequestManager.getInstance().request(observable, new LoginCallback() {
                @Override
                protected void onAccountReceived(AccountInfo accountInfo) {
                    LogUtils.logDebug("游客绑定Email成功");
                    // Stores the bound account's name and user id in AccountStore; the dialog is
                    // optional and closed only when one was given.
                    AccountStore.saveAccount(accountInfo.getName(), accountInfo.getUserId());
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onStart() {
                    // The super calls keep LoginCallback's own start and finish handling, with the
                    // button loading in between; sendButton is used without a null check here and
                    // in onFinish.
                    super.onStart();
                    sendButton.startLoading();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    sendButton.stopLoading();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Receives the account after a successful guest registration or guest login.
     */
    public interface LoginListener {
        void onLogin(AccountInfo accountInfo);
    }
}
