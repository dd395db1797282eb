/*
 * Singleton login handler built on AbstractLoginHandler, which UserApi.startLogin drives. Its
 * setLoadingState override opens ThirdPartyLoginActivity, and its account-update hook fires the
 * ActionCallback held by UserManager.
 */
package com.ixriza.sdk.user;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.user.base.AbstractLoginHandler;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.google.GoogleGamesManager;

public class UserModule extends AbstractLoginHandler {

    private UserModule() {

    }

    public static UserModule getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected void setLoadingState(boolean needShow) {
        // Uses whichever activity SdkContext reports as current at call time; the boolean travels
        // as the SKIP_FROM_LOGIN extra.
        UserActivityLauncher.startThirdPartyLogin(SdkContext.getCurrentActivity(), needShow);
    }

    @Override
    protected void onAccountReady(AccountInfo account) {

    }

    @Override
    public void onAccountUpdated(AccountInfo account) {
        ActionCallback callback = UserManager.getInstance().getCallback();
        // Both a registered callback and a ready Google Games client are needed; otherwise the
        // update passes with no call.
        if (callback != null && GoogleGamesManager.getInstance().isGoogleReady()) {
            callback.onActionRequired();
        }
    }

    @Override
    public void onLogin(AccountInfo account) {

    }

    private static class InstanceHolder {
        private static final UserModule INSTANCE = new UserModule();
    }
}
