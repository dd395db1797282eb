package com.ixriza.sdk.user.base.http;

import com.ixriza.sdk.user.base.model.AccountInfo;

/**
 * Passport request observer whose answer is an account: a parsed account goes to
 * onParseAccountSuccess, an empty answer fails the request.
 */
public abstract class UserAccountSubscriber extends UserHttpResultSubscriber {

    public UserAccountSubscriber() {
        super();
    }

    public UserAccountSubscriber(boolean showToast) {
        super(showToast);
    }

    @Override
    public void onSuccess(String result) throws Exception {
        AccountInfo accountInfo = AccountInfo.parseAccountInfo(result);
        if (accountInfo == null) {
            throw new Exception("Server returned account info is null.");
        }
        onParseAccountSuccess(accountInfo);
    }

    public void onParseAccountSuccess(AccountInfo accountInfo) {
    }
}
