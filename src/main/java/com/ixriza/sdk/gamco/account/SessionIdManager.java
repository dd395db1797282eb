/*
 * Checks a stored session id with the server, then either reloads games or finishes a silent
 * automatic login, depending on the caller. checkAccountSessionId builds a response handler and
 * sends it only when the session id is non-empty. On success the server account gets the checked
 * session id, becomes the current account, is saved as the last login and is dispatched to account
 * listeners. On the INVALID_AUTHFAIL error the account stops auto-login, the record stored under
 * the email key is removed, and without a send button a non-cancelable dialog offers a full
 * reload. A non-null sendButton marks a call from a dialog whose button spins during the request.
 */
package com.ixriza.sdk.gamco.account;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.IxriZaSupport;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.dao.AccountDBDao;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.BaseManager;
import com.ixriza.sdk.gamco.account.base.OnGoogleLoginListener;
import com.ixriza.sdk.gamco.account.base.ReloadListener;
import com.ixriza.sdk.gamco.account.google.GoogleApi;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.dialog.TipDialog;
import com.ixriza.sdk.gamco.common.util.SPUtil;

public class SessionIdManager extends BaseManager {

    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully built instance.
     */
    private static volatile SessionIdManager autoLoginManager;
    private final static String TAG = SessionIdManager.class.getName();

    private SessionIdManager() {
    }

    public static SessionIdManager getInstance() {
        if (autoLoginManager == null) {
            synchronized (SessionIdManager.class) {
                if (autoLoginManager == null) {
                    autoLoginManager = new SessionIdManager();
                }
            }
        }
        return autoLoginManager;
    }

    /**
     * sendButton decides the mode: non-null means a call from a dialog, null means an automatic
     * login. isReportLogin only matters in the null case.
     */
    public void checkAccountSessionId(final Activity activity, final String email, final String userid, final String autoSessionId, final SendButton sendButton, final boolean isReportLogin) {

        if (sendButton == null) {
            new SdkResponseConfig(false).setResend(true);
        } else {
            new SdkResponseConfig(true).setResend(false);
        }
        SdkResponseHandler sdkResponseHandler = new AccountHandler("验证SessionId") {
            @Override
            protected void onRealSuccess(String data) {
                try {
                    // Any exception in this block is caught and printed, so a response that fails
                    // to parse ends with no dismiss, no dispatch and no listener call.
                    AccountInfo serverAccount = AccountInfo.parseAccount(data);
                    // The checked session id is set on the parsed account before it is merged, so
                    // the current and saved accounts both carry it.
                    serverAccount.setSessionid(autoSessionId);
                    AccountInfo currentLoginAccount = AccountManager.getInstance().updateAccount(serverAccount);
                    SPUtil.saveLastLoginAccountToSp(currentLoginAccount);
                    // Only accounts whose user type equals "02" are also written to the account
                    // database; the others live only in the manager and shared preferences.
                    if ("02".equals(currentLoginAccount.getUsertype())) {
                        AccountDBDao.getInstance(Global.appContext).insertOrUpdateAccount(currentLoginAccount);
                    }

                    // The open dialog is dismissed before listeners hear of the new account.
                    DialogSkipManager.getInstance().dismissCurrentDialog();
                    UserCenterManager.getInstance().dispathAccountInfoChanged(currentLoginAccount);

                    onParseAccountSuccess(currentLoginAccount);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected AccountInfo getServerReturnAccount(String data) {
                AccountInfo serverAccount = AccountInfo.parseAccount(data);
                serverAccount.setSessionid(autoSessionId);
                return serverAccount;
            }

            @Override
            protected void onParseAccountSuccess(AccountInfo currentLoginAccount) {
                LogUtil.v(TAG, "验证普通用户SessionId成功");
                // With a send button, games reload with true. Without one, login and register are
                // reported only if isReportLogin is set, and the Google listener is called only
                // when that login came through Google.
                if(sendButton!=null){
                    SessionIdManager.this.reloadGames(true);
                }else {
                    if(isReportLogin){
                        IxriZaSupport.reportLogin(currentLoginAccount.getUserid());//本地自动登录 需要上报 登录 成功事件
                        IxriZaSupport.reportRegister();//本地自动登录 需要上报 注册 成功事件

                    }
                    //通知登入成功
                    OnGoogleLoginListener googleLoginListener = CallBackManager.getInstance().getOnGoogleLoginListener();
                    if (googleLoginListener != null && GoogleApi.getInstance().isLoginByGoogle()) {
                        googleLoginListener.onLoginSuccess();
                    }
                }
            }

            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                super.onServerError(errorCode, errorMsg);
                // Only this error code changes local state; other codes get just the base
                // handling.
                if ("INVALID_AUTHFAIL".equals(errorCode)) {
                    AccountInfo currentLoginAccount = AccountManager.getInstance().getCurrentLoginAccount();
                    // The auto-login flag is cleared only when the failed user id is the current
                    // account's, so a failed check for another saved account leaves the current
                    // one alone.
                    if (currentLoginAccount != null && currentLoginAccount.getUserid().equals(userid)) {//当前登录的是此用户,则需要更新为不自动登录
                        LogUtil.v(TAG, "验证普通用户SessionId失败,下次不再自动登录");
                        currentLoginAccount.setIscanloginnext(false);
                        AccountDBDao.getInstance(activity).insertOrUpdateAccount(currentLoginAccount);
                        SPUtil.saveLastLoginAccountToSp(currentLoginAccount);
                    }
                    // The record keyed by email is removed whether or not the account was the
                    // current one.
                    SPUtil.removeSpRecordByKey(activity, email);
                    if (sendButton == null) {
                        // The expiry dialog appears only on the automatic path. A dialog caller
                        // sees only the base error handling.
                        new TipDialog.Builder(activity)
                                .setMessage(R.string.sdk_session_expired_tooltip)
                                .setPositiveButton(R.string.sdk_confirm_button, new TipDialog.OnPositiveButtonClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        TelephoneUtil.closeInput(activity.getWindow().getDecorView());
                                        // Release runs only when a reload listener is set; without
                                        // one, confirming just closes the keyboard.
                                        ReloadListener reloadListener = CallBackManager.getInstance().getReloadListener();
                                        if (reloadListener != null) {
                                            DialogSkipManager.getInstance().onRelease();
                                            IxriZaSocial.release();
                                            reloadListener.onReload();
                                        }
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }

                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The button spins between onStart and onFinish, so it stops whether the request
                // succeeds or fails.
                if (sendButton != null) {
                    sendButton.start();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (sendButton != null) {
                    sendButton.stop();
                }
            }
        };
        // With an empty session id nothing is sent, so none of the handler's callbacks run and the
        // send button never starts.
        if (TextUtils.isEmpty(autoSessionId)) {
            LogUtil.v(TAG, "SessionId不能为空！");
        } else {
            AccountApiService.checkSessionId(autoSessionId, userid, sdkResponseHandler);
        }
    }
}
