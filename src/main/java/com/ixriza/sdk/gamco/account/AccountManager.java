/*
 * Keeps the logged-in user's account in one shared instance. setCurrentLoginAccount and
 * updateAccount store it, and the getters return a clone() of it or single fields. Session-id
 * lookups fall back to the last account saved in shared preferences when nothing is held in
 * memory.
 */
package com.ixriza.sdk.gamco.account;

import android.text.TextUtils;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.common.util.SPUtil;

public class AccountManager {

    private static volatile AccountManager instance = null;
    private AccountInfo currentLoginAccount = null;

    private AccountManager() { }

    /**
     * Creates the instance once, under the class lock; the volatile field lets later calls skip
     * the lock.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    public AccountInfo getCurrentLoginAccount() {
        return currentLoginAccount == null ? null : currentLoginAccount.clone();
    }

    public void setCurrentLoginAccount(AccountInfo currentLoginAccount) {
        this.currentLoginAccount = currentLoginAccount;
    }

    /**
     * Keeps the held session id when the server reply carries an empty one: held "abc" and reply
     * "" leaves the stored account with "abc". The reply object itself becomes the held account,
     * is stamped with the current time and marked able to log in next time, and its clone is
     * returned.
     */
    public AccountInfo updateAccount(AccountInfo serverReturnAccount) {
        if(currentLoginAccount != null && TextUtils.isEmpty(serverReturnAccount.getSessionid())) {
            serverReturnAccount.setSessionid(currentLoginAccount.getSessionid());
        }
        currentLoginAccount = serverReturnAccount;
        currentLoginAccount.setLastlogintime(System.currentTimeMillis());
        currentLoginAccount.setIscanloginnext(true);
        return currentLoginAccount.clone();
    }

    /**
     * 获取当前账号的SessionId
     */
    public String getCurrentAccountSessionId() {
        String sessionid = null;
        if(currentLoginAccount != null) {
            sessionid = currentLoginAccount.getSessionid();
        } else {
            AccountInfo laseAccountInSp = SPUtil.getLastLoginAccountFromSp(Global.appContext);
            if(laseAccountInSp != null) {
                sessionid = laseAccountInSp.getSessionid();
                if(!TextUtils.isEmpty(sessionid)) {
                    return sessionid;
                }
            }
            // An empty session id from the stored account ends here as null, so callers never get
            // "" from this branch.
            sessionid = null;
        }
        return sessionid;
    }

    /**
     * 判断是否已经有了账号的session_id
     */
    public boolean isHaveSessionId() {
        String sessionid = getCurrentAccountSessionId();
        return !TextUtils.isEmpty(sessionid);
    }

    /**
     * 获取当前账号的 User ID
     */
    public String getCurrentAccountUserId() {
        return currentLoginAccount == null ? null : currentLoginAccount.getUserid();
    }
}
