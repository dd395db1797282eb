/*
 * Broadcast receiver that writes a new session id for the signed-in account when
 * ACTION_UPDATE_SESSION arrives carrying a matching username.
 */
package com.ixriza.sdk.user.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.user.base.account2.AccountInfo;

public class UpdateSessionReceiver extends BroadcastReceiver {
    public static final String ACTION_UPDATE_SESSION = "com.ixriza.sdk.social.action.UPDATE_SESSION";
    public static final String EXTRA_USERNAME = "com.ixriza.sdk.social.extra.USERNAME";
    public static final String EXTRA_SESSION_ID = "com.ixriza.sdk.social.extra.SESSIONID";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, as are a missing current account, guest accounts and accounts
        // with an empty name.
        if (!ACTION_UPDATE_SESSION.equals(intent.getAction())) {
            return;
        }
        AccountInfo account = AccountManager.getInstance().getAccount();
        if (account == null) {
            return;
        }
        if (!account.isGuest()) {
            String username = account.getName();
            if (!TextUtils.isEmpty(username)) {
                String inputAccount = intent.getStringExtra(EXTRA_USERNAME);
                // The username extra must equal the account name exactly; the new session id, null
                // if that extra is absent, is saved through AccountCache only, not through
                // AccountManager.setAccount.
                if (username.equals(inputAccount)) {
                    account.setSessionId(intent.getStringExtra(EXTRA_SESSION_ID));
                    AccountCache.getInstance().saveAccount(account);
                    LogUtils.logDebug("onReceive(UpdateSessionReceiver.java)-->>收到广播，更新session成功");
                }
            }
        }
    }
}
