/*
 * Runs guest account requests: register by device id, log in by user id and device id, and bind a
 * guest to an email and password. The class is a lazily created singleton using double-checked
 * locking. Register and login run silently with resend enabled, and on success only record state
 * and report to IxriZaSupport. The email bind encrypts the password first, ties the SendButton's
 * start and stop to the request, stores last-login behavior 2, and closes the current dialog.
 */
package com.ixriza.sdk.gamco.account.guest;

import android.app.Activity;

import com.ixriza.sdk.IxriZaSupport;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.EncryptUtil;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.AccountApiService;
import com.ixriza.sdk.gamco.account.AccountHandler;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.util.SPUtil;

import java.security.NoSuchAlgorithmException;

public class GuestManager {

    private static final String TAG = GuestManager.class.getName();

    /**
     * Volatile keeps the double-checked locking in getInstance correct across threads.
     */
    private static volatile GuestManager guestManager;

    private GuestManager() {
    }

    public static GuestManager getInstance() {
        if (guestManager == null) {
            synchronized (GuestManager.class) {
                if (guestManager == null) {
                    guestManager = new GuestManager();
                }
            }
        }
        return guestManager;
    }

    /**
     * 游客注册
     */
    public void registerWithGuest(final Activity activity, final String deviceId) {
        LogUtil.v(TAG, "游客注册");
        // False with resend means the request runs silently and may be resent.
        SdkResponseConfig config = new SdkResponseConfig(false);
        config.setResend(true);
        SdkResponseHandler handler = new AccountHandler("游客注册", config) {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.v(TAG, "游客注册成功");
                // Records in preferences that the guest id has been reported.
                SPUtil.putIsReportGuestId(activity,true);
                IxriZaSupport.reportRegister();
                // Registration reports the login with the device id, while loginWithGuest reports
                // it with the user id.
                IxriZaSupport.reportLogin(deviceId);

            }
        };

        AccountApiService.registerWithGuest(deviceId, handler);
    }

    /**
     * 游客登录
     */
    public void loginWithGuest(final String userid, final String deviceId) {
        LogUtil.v(TAG, "游客登录");
        SdkResponseConfig config = new SdkResponseConfig(false);
        config.setResend(true);
        SdkResponseHandler handler = new AccountHandler("游客登录", config) {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.v(TAG, "游客登录成功");

                // Unlike registration, no preference flag is written and no registration is
                // reported.
                IxriZaSupport.reportLogin(userid);
            }
        };

        AccountApiService.loginWithGuest(userid, deviceId, handler);
    }

    /**
     * "游客绑定邮箱"
     */
    public void guestBindWithEmail(final Activity activity, String userid, String username, String password, final SendButton sendButton) {
        LogUtil.d(TAG, "游客绑定邮箱");

        try {
            // Only the encrypted password is passed to guestBind. If encryption throws, no request
            // is sent, the SendButton is never started, and only the toast is shown.
            password = EncryptUtil.encryptPwd(password);
            SdkResponseConfig config = new SdkResponseConfig(true);
            AccountApiService.guestBind(userid, username, password, new AccountHandler("游客绑定邮箱", config) {
                @Override
                protected void onParseAccountSuccess(AccountInfo accountInfo) {
                    LogUtil.d(TAG, "游客绑定成功");
                    // 2 marks an email bind, as opposed to the 3 that Google paths store.
                    SPUtil.saveLastLoginBehavior(activity, 2);
                    IxriZaSupport.reportRegister();
                    DialogSkipManager.getInstance().dismissCurrentDialog();

                }

                @Override
                public void onStart() {
                    super.onStart();
                    // start here and stop in onFinish bracket the request, so the button returns
                    // to its idle state whether the bind succeeds or fails.
                    sendButton.start();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    sendButton.stop();
                }
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }
}
