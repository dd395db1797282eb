/*
 * Singleton that runs the email-account requests: login, registration, sending a verification
 * code, resetting and changing the password, and binding an email. Each method encrypts any
 * password with EncryptUtil, calls AccountApiService and passes an anonymous handler. The
 * handler's onStart and onFinish start and stop the given SendButton, and its success hook stores
 * the result, shows a toast and moves the UI on. Login and registration end through the
 * BaseManager paths, reloadGames or notifyGameLoginSuccess. The password methods and binding route
 * through DialogSkipManager or a broadcast. A NoSuchAlgorithmException from encryption aborts the
 * call with a failure toast, and no request is sent.
 */
package com.ixriza.sdk.gamco.account.email;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.EncryptUtil;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.AccountApiService;
import com.ixriza.sdk.gamco.account.AccountHandler;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.account.SessionIdManager;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.BaseManager;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.button.SendButton;
import com.ixriza.sdk.gamco.common.dialog.TipDialog;
import com.ixriza.sdk.gamco.common.util.SPUtil;

import java.security.NoSuchAlgorithmException;

public class EmailManager extends BaseManager {
    private static final String TAG = EmailManager.class.getName();

    private EmailManager() {
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen once.
     */
    private static class SingleTonHolder {

        private static EmailManager instance = new EmailManager();
    }

    public static EmailManager getInstance() {
        return SingleTonHolder.instance;
    }

    /**
     * Sends the encrypted password with the current device id. On success the session is saved
     * before either branch runs. isReload picks the finish: true calls reloadGames(true), which
     * also clears the Google account cache and skips the login callback, while false notifies the
     * game through notifyGameLoginSuccess.
     */
    public void loginWithEmail(final Activity activity, String username, String password, final SendButton sendButton, final boolean isReload) {
        try {
            String encryptPwd = EncryptUtil.encryptPwd(password);
            String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();

            SdkResponseConfig responseConfig = new SdkResponseConfig(true);
            AccountApiService.loginWithEmail(activity, deviceId, username, encryptPwd, new AccountHandler("邮箱登录", responseConfig) {
                @Override
                protected void onParseAccountSuccess(final AccountInfo accountInfo) {
                    SPUtil.saveLastLoginBehavior(activity, 2);
                    SPUtil.saveAccountSessionToSp(activity, accountInfo);

                    ToastUtil.showToastShort(Global.appContext, R.string.sdk_logged_in_message);
                    if (isReload) {
                        reloadGames(true);
                    } else {
                        notifyGameLoginSuccess(accountInfo);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
                    // The button is optional here; a null button simply gets no loading state.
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
            });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * Same flow as loginWithEmail, but it hits the registration endpoint and shows the
     * registration-complete toast.
     */
    public void registerWithEmail(final Activity activity, String username, String password,
                                  final SendButton sendButton, final boolean isReload) {
        try {
            String encryptPwd = EncryptUtil.encryptPwd(password);
            String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();

            SdkResponseConfig responseConfig = new SdkResponseConfig(true);
            AccountApiService.registerWithEmail(activity, deviceId, username, encryptPwd, new AccountHandler("邮箱注册", responseConfig) {
                @Override
                protected void onParseAccountSuccess(final AccountInfo accountInfo) {
                    SPUtil.saveLastLoginBehavior(activity, 2);
                    SPUtil.saveAccountSessionToSp(activity, accountInfo);
                    ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
                    if (isReload) {
                        reloadGames(true);
                    } else {
                        notifyGameLoginSuccess(accountInfo);
                    }
                }

                @Override
                public void onStart() {
                    super.onStart();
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

    /**
     * Two callers are distinguished by the dialog argument. A non-null reset dialog starts its
     * countdown before the request is sent, whatever the outcome, and success adds nothing
     * further. A null dialog makes success show a tip whose OK button opens the reset dialog with
     * this email and the forgetPwdType, so that dialog knows where to return.
     */
    public void sendVerifyCodeToEmail(final Activity activity, final String email, final ResetPasswordDialog dialog, final int forgetPwdType, final SendButton sendButton) {
        LogUtil.d(TAG, "发送邮箱验证码");
        if (dialog != null) {
            dialog.startCountDown();
        }
        SdkResponseConfig responseConfig = new SdkResponseConfig(true);
        AccountApiService.getEmailVC(activity, email, new SdkResponseHandler("发送邮箱验证码", responseConfig) {
            @Override
            protected void onRealSuccess(String jsonString) {
                if (dialog == null) {
                    new TipDialog.Builder(activity)
                            .setTitle(R.string.sdk_tips_title)
                            .setMessage(R.string.sdk_verification_code_has_been_sent_message)
                            .setCanceledOnTouchOutside(false)
                            .setPositiveButton(R.string.sdk_ok_button, new TipDialog.OnPositiveButtonClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogSkipManager.getInstance().skipToResetPasswordDialog(activity, email, forgetPwdType);
                                }
                            }).show();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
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
        });
    }

    /**
     * On success the stored record keyed by this email is removed, so the old saved credentials
     * for that address are dropped. The next screen depends on whether an account is still logged
     * in: the switch-account dialog if so, the login dialog otherwise.
     */
    public void resetPassword(final Activity activity, final String email, String emailVC, String password, final SendButton sendButton) {
        LogUtil.d(TAG, "重置密码");
        try {
            String encryptPwd = EncryptUtil.encryptPwd(password);
            SdkResponseConfig responseConfig = new SdkResponseConfig(true);
            AccountApiService.resetPassword(activity,
                    email, emailVC, encryptPwd, new SdkResponseHandler("重置密码", responseConfig) {
                        @Override
                        protected void onRealSuccess(String jsonString) {
                            ToastUtil.showToastShort(activity, R.string.sdk_password_reset_successfully_message);
                            SPUtil.removeSpRecordByKey(activity, email);
                            if (AccountManager.getInstance().getCurrentLoginAccount() != null) {
                                DialogSkipManager.getInstance().skipToSwicthAccountDialog(activity);
                            } else {
                                DialogSkipManager.getInstance().skipToLoginDialog(activity, false);
                            }
                        }

                        @Override
                        public void onStart() {
                            super.onStart();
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
                    });
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * The request is tied to the current account's user id and carries both passwords encrypted.
     * The server's returned account is used afterwards rather than the local one.
     */
    public void changePassword(final Activity activity, String oldPassword, String newPassword, final SendButton sendButton) {
        LogUtil.d(TAG, "修改密码");
        try {
            String encryptOldPwd = EncryptUtil.encryptPwd(oldPassword);
            String encryptNewPwd = EncryptUtil.encryptPwd(newPassword);

            String userid = AccountManager.getInstance().getCurrentAccountUserId();

            SdkResponseConfig responseConfig = new SdkResponseConfig(true);
            AccountApiService.changePassword(activity, userid, encryptOldPwd, encryptNewPwd,
                    new AccountHandler("修改密码", responseConfig) {
                @Override
                protected void onParseAccountSuccess(final AccountInfo accountInfo) {
                    // Drops the stored record under the returned account name, then tells
                    // listeners about the new session id through a broadcast.
                    SPUtil.removeSpRecordByKey(activity, accountInfo.getName());
                    ToastUtil.showToastShort(activity, R.string.sdk_password_changed_successfully_message);
                    Intent intent = new Intent("com.ixriza.sdk.social.action.UPDATE_SESSION");
                    // setPackage limits delivery to receivers inside this app's own package.
                    intent.setPackage(activity.getPackageName());
                    intent.putExtra("com.ixriza.sdk.social.extra.USERNAME", accountInfo.getName());
                    intent.putExtra("com.ixriza.sdk.social.extra.SESSIONID", accountInfo.getSessionid());
                    activity.sendBroadcast(intent);
                }

                @Override
                public void onStart() {
                    super.onStart();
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

    /**
     * Binds the email to the current login account's user id. On success the current dialog is
     * closed and a tip says a confirmation link was sent. For the error code
     * BUSINESS_EMAIL_BINDED, the current session is checked as well.
     */
    public void bindWithEmail(final Activity activity, String email, final SendButton sendButton) {
        LogUtil.d(TAG, "绑定邮箱");

        final AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        SdkResponseConfig responseConfig = new SdkResponseConfig(true);

        AccountApiService.bindEmail(accountInfo.getUserid(), email, new SdkResponseHandler("绑定邮箱", responseConfig) {
            @Override
            protected void onRealSuccess(String jsonString) {
                DialogSkipManager.getInstance().dismissCurrentDialog();
                new TipDialog.Builder(activity)
                        .setMessage(R.string.sdk_email_confirmation_link_sent_tooltip).show();
            }

            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                // Base error handling runs first; the session check is added only for the
                // already-bound code.
                super.onServerError(errorCode, errorMsg);

                if ("BUSINESS_EMAIL_BINDED".equals(errorCode)) {// 邮箱已被绑定，校验当前账号会话
                    // Passes the account's name, id and session id, with null and false for the
                    // last two arguments.
                    SessionIdManager.getInstance().checkAccountSessionId(activity, accountInfo.getName(),
                            accountInfo.getUserid(), accountInfo.getSessionid(), null, false);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                sendButton.start();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                sendButton.stop();
            }
        });
    }
}
