package com.ixriza.sdk.user.base.http;

import android.text.TextUtils;

import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;

/**
 * Shared login response flow: parse, store, refresh security password status, then notify.
 * Subclasses can replace parsing and must handle the received account.
 */
public abstract class LoginCallback extends HttpResultSubscriber {

    public LoginCallback() {
        super();
    }

    public LoginCallback(CacheConfig config) {
        super(config);
    }

    /**
     * 子类可重写，解析 Account
     */
    protected AccountInfo parseAccount(String data) {
        return AccountInfo.parseAccount(data);
    }

    @Override
    public void onSuccess(String response) {
        // Any exception here, such as a parse failure or a null account, reaches onFailure.
        // Listeners and onAccountReceived are then never called.
        try {
            AccountInfo account = parseAccount(response);
            // Later steps use the instance AccountManager returns, which may not be the parsed
            // object.
            account = AccountManager.getInstance().saveAccount(account);
            AccountCache.getInstance().saveAccount(account);
            // Only normal users with a non-empty user id trigger the status request.
            if (account.isNormalUser() && !TextUtils.isEmpty(account.getUserId())) {
                SecurityPwdManager.getInstance().refreshStatus();   // 获取 安全密码 开关状态
            }
            //数据解析完成后再通知各个监听的地方
            AccountManager.getInstance().notifyListeners(account);
            // Runs after listeners are notified, so listeners already see the stored account.
            onAccountReceived(account);
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(e);
        }
    }

    protected abstract void onAccountReceived(AccountInfo account);
}
