/*
 * Base class for the account managers, giving them a shared AccountHelper and two ways to finish a
 * flow. reloadGames tears down the SDK screens and asks the game to reload, while
 * notifyGameLoginSuccess hands the account to the game's login callback and then reports the
 * registration and the login.
 */
package com.ixriza.sdk.gamco.account.base;

import android.app.Activity;

import com.ixriza.sdk.IxriZaSupport;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.gamco.account.AccountHelper;
import com.ixriza.sdk.gamco.account.CallBackManager;
import com.ixriza.sdk.gamco.account.google.GoogleApi;
import com.ixriza.sdk.gamco.common.DialogSkipManager;

public class BaseManager {

    protected AccountHelper accountHelper = new AccountHelper();

    /**
     * Does nothing at all unless a reload listener is registered. Dialogs and SDK activities are
     * released before onReload, so none of them outlive the reload.
     */
    protected void reloadGames(boolean isNeedClearGoogleAccountCache) {
        ReloadListener reloadListener = CallBackManager.getInstance().getReloadListener();
        if (reloadListener != null) {
            DialogSkipManager.getInstance().onRelease();
            GlobalManager.getInstance().removeAllSdkActivity();
            if (isNeedClearGoogleAccountCache) {
                accountHelper.clearGoogleAccountCache();
            }
            reloadListener.onReload();
        }
    }

    protected void notifyGameLoginSuccess(AccountInfo accountInfo) {
        LoginCallback loginCallback = CallBackManager.getInstance().getLoginCallback();
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(accountInfo.toIxriZaUserInfo());

            // The consistency check against the game's main activity runs only when a login
            // callback exists. The reporting below runs either way.
            Activity activity = GlobalManager.getInstance().getGameMainActivity();
            GoogleApi.getInstance().checkAccountIsConsistent(activity, accountInfo);
        }

        /** 执行注册和登录上报操作 */
        IxriZaSupport.reportRegister();
        IxriZaSupport.reportLogin(accountInfo.getUserid());
    }
}
