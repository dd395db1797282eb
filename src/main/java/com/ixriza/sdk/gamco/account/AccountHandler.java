/*
 * Base handler for account responses. On success it parses the returned JSON into an AccountInfo
 * and runs it through AccountManager.updateAccount. It saves the result to shared preferences, and
 * to the account database when usertype is "02". It then closes the current dialog, notifies
 * account listeners and only then calls the subclass hook. An exception in any step is printed and
 * swallowed, so onParseAccountSuccess is skipped and no error reaches the caller.
 */
package com.ixriza.sdk.gamco.account;

import com.ixriza.sdk.common.dao.AccountDBDao;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.util.SPUtil;

/**
 * 账号功能相关 Handler 封装
 * 对返回结果里面的 user 作处理
 */

public abstract class AccountHandler extends SdkResponseHandler {

    public AccountHandler(String resendKey, SdkResponseConfig config) {
        super(resendKey, config);
    }

    public AccountHandler(String resendKey) {
        super(resendKey);
    }

    /**
     * Subclasses may override this to change parsing; every later step uses whatever it returns.
     */
    protected AccountInfo getServerReturnAccount(String serverString) {
        return AccountInfo.parseAccount(serverString);
    }

    @Override
    protected void onRealSuccess(String jsonData) {
        try {
            AccountInfo account = AccountManager.getInstance().updateAccount(getServerReturnAccount(jsonData));
            SPUtil.saveLastLoginAccountToSp(account);
            // A null usertype is treated as not "02", so the later steps and callback still run.
            if ("02".equals(account.getUsertype())) {
                AccountDBDao.getInstance(Global.appContext).insertOrUpdateAccount(account);
            }

            DialogSkipManager.getInstance().dismissCurrentDialog();

            // 账号变更通知
            UserCenterManager.getInstance().dispathAccountInfoChanged(account);

            onParseAccountSuccess(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void onParseAccountSuccess(AccountInfo account);

}
