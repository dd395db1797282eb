package com.ixriza.sdk.user.base;

import android.app.Activity;

import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * A third-party login method (Google, ...): login, register and bind with the platform's account.
 */
public abstract class AbsThirdPartyUserInstance extends AbstractUserInstance {

    public abstract void login(Activity activity, UserApiActionCallback callback);

    public abstract void bind(Activity activity, String completeURL, boolean needNotifyCallback, UserApiActionCallback callback);

    public abstract void register(Activity activity, UserApiActionCallback callback);

    /**
     * The account the server answered becomes the logged-in (and last saved) account and heads the
     * device's account list.
     */
    public void saveSessionAndUserHistory(AccountInfo accountInfo) {
        AccountManager.getInstance().updateAccount(accountInfo);
        UserLoginCacheManager.updateUserOrAdd(accountInfo);
    }
}
