/*
 * Holds one reload, login, bind and Google-login listener for the whole process in a lazily
 * created singleton. Each setter replaces the previous listener, and each getter returns null
 * until one is set, so callers such as LoginManager check for null before invoking it.
 */
package com.ixriza.sdk.gamco.account;

import com.ixriza.sdk.gamco.account.base.LoginCallback;
import com.ixriza.sdk.gamco.account.base.OnBindCallback;
import com.ixriza.sdk.gamco.account.base.OnGoogleLoginListener;
import com.ixriza.sdk.gamco.account.base.ReloadListener;

/**
 * 存放用户中心的所有的回调
 */

public class CallBackManager {

    private static volatile CallBackManager callBackManager = null;
    private ReloadListener reloadListener;
    /**
     * Read by LoginManager to report auto-login success or failure, so it must be set before
     * doLogin runs or those results go unreported.
     */
    private LoginCallback loginCallback;
    private OnBindCallback onBindCallback;
    private OnGoogleLoginListener onGoogleLoginListener;

    private CallBackManager() { }

    /**
     * Built once under the class lock; the volatile field lets later calls return without locking.
     */
    public static CallBackManager getInstance() {
        if (callBackManager == null) {
            synchronized (CallBackManager.class) {
                if (callBackManager == null) {
                    callBackManager = new CallBackManager();
                }
            }
        }

        return callBackManager;
    }

    public ReloadListener getReloadListener() {
        return reloadListener;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setOnBindCallback(OnBindCallback onBindCallback) {
        this.onBindCallback = onBindCallback;
    }

    public OnBindCallback getOnBindCallback() {
        return onBindCallback;
    }

    public void setOnGoogleLoginListener(OnGoogleLoginListener onGoogleLoginListener) {
        this.onGoogleLoginListener = onGoogleLoginListener;
    }

    public OnGoogleLoginListener getOnGoogleLoginListener() {
        return onGoogleLoginListener;
    }
}
