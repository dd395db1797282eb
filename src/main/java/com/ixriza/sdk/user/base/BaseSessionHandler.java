/*
 * Shared steps for login flows: reporting register and login events, announcing a successful login
 * and reloading the host game.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.user.base.account2.AccountInfo;

public abstract class BaseSessionHandler {
    protected void reportRegister() {
        DataReporter.reportRegister();
    }

    protected void reportLogin(String userId) {
        DataReporter.reportLogin(userId);
    }

    protected void onAccountLoggedIn(AccountInfo accountInfo) {
        AbstractLoginHandler.notifyLoginSuccess(accountInfo);
        reportLogin(accountInfo.getUserId());
    }

    /**
     * Does nothing without a registered reload listener; otherwise resumes app components and sets
     * the SdkContext flag before calling onReload.
     */
    protected void reloadGame() {
        ReloadListener listener = ListenerRegistry.getInstance().getReloadListener();
        if (listener != null) {
            SdkInitializer.resumeAppComponents();
            SdkContext.setFlagSet(true);
            listener.onReload();
        }
    }
}
