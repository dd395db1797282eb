/*
 * Receives a broadcast carrying a user name and a new session id, and applies the session id to
 * the current login account when the names match. Another action, no current account, a guest
 * account, or an empty or different name leave everything unchanged. On a match the account is set
 * back as current and saved as the last login account.
 */
package com.ixriza.sdk.gamco.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.common.util.SPUtil;

public class UpdateSessionReceiver extends BroadcastReceiver {

    public static final String TAG = "UpdateSessionReceiver";
    /**
     * Senders must use these exact action and extra strings for the update to apply.
     */
    public static final String ACTION_UPDATE_SESSION = "com.ixriza.sdk.social.action.UPDATE_SESSION";
    public static final String EXTRA_USERNAME = "com.ixriza.sdk.social.extra.USERNAME";
    public static final String EXTRA_SESSIONID = "com.ixriza.sdk.social.extra.SESSIONID";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ACTION_UPDATE_SESSION.equals(intent.getAction())) {
            AccountInfo acc = AccountManager.getInstance().getCurrentLoginAccount();
            if (acc != null) {
                // Guest accounts are skipped before any name check, so their session is never
                // replaced by this broadcast.
                if (acc.isGuest()) {
                    return;
                }
                String username = acc.getName();
                // A current account with an empty name never matches, even when the broadcast name
                // is empty too.
                if (!TextUtils.isEmpty(username) && username.equals(intent.getStringExtra(EXTRA_USERNAME))) {
                    acc.setSessionid(intent.getStringExtra(EXTRA_SESSIONID));
                    // acc is a copy, so the current account takes it over to use the new session.
                    AccountManager.getInstance().setCurrentLoginAccount(acc);
                    // Saving to shared preferences keeps the new session for the next start, as
                    // well as in memory.
                    SPUtil.saveLastLoginAccountToSp(acc);
                    LogUtil.d(TAG, "收到广播，更新session成功");
                }
            }
        }
    }
}
