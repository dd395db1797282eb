/*
 * Runs the Google Games account requests: binding an existing user, registering, logging in, and
 * checking whether an auth code is already bound. Each method builds an SdkResponseConfig, wraps
 * the follow-up work in an AccountHandler subclass, and passes both to the matching
 * AccountApiService call with the Google auth code. Success paths store last-login behavior 3
 * through SPUtil, then notify callbacks from CallBackManager, reload games, or notify game login
 * success through BaseManager. When checkGoogleStatus gets BUSINESS_USER_GG_BOND it opens
 * GoogleTipDialog, whose switch button calls loginWithGoogleGames again with isReload true and
 * that dialog. The class is a lazily created singleton that also holds a Google client id.
 */
package com.ixriza.sdk.gamco.account.google;

import android.app.Activity;
import android.app.Dialog;

import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.IxriZaSupport;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.AccountApiService;
import com.ixriza.sdk.gamco.account.AccountHandler;
import com.ixriza.sdk.gamco.account.CallBackManager;
import com.ixriza.sdk.gamco.account.ThirdPartyLoginActivity;
import com.ixriza.sdk.gamco.account.UserCenterManager;
import com.ixriza.sdk.gamco.account.WaitingUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.BaseManager;
import com.ixriza.sdk.gamco.account.base.OnBindCallback;
import com.ixriza.sdk.gamco.account.base.OnGoogleLoginListener;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.common.util.SPUtil;

import org.apache.http.Header;

public class GoogleManager extends BaseManager {

    /**
     * Volatile is what makes the double-checked locking in getInstance work, so another thread
     * never sees a half-built instance.
     */
    private static volatile GoogleManager googleManager;

    /**
     * Only stored and returned through the setter and getter below; none of the request methods
     * here read it.
     */
    private String googleClientId;

    private GoogleManager() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating one.
     */
    public static GoogleManager getInstance() {
        if (googleManager == null) {
            synchronized (GoogleManager.class) {
                if (googleManager == null) {
                    googleManager = new GoogleManager();
                }
            }
        }
        return googleManager;
    }

    /**
     * "gamco 账号绑定GoogleGames"
     */
    public void bindWithGoogleGames(final Activity activity, String userid, String ggauthcode, final boolean isFailedToast, boolean isFailedResend) {
        // isFailedToast sets the config flag and also decides whether the waiting indicator shows
        // and whether OnBindCallback hears of failures. isFailedResend and a cap of 20 go into the
        // config.
        SdkResponseConfig config = new SdkResponseConfig(isFailedToast);
        config.setResend(isFailedResend);
        config.setResendMaxCount(20);

        SdkResponseHandler guestBindHandler = new AccountHandler("绑定Google", config) {

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d(TAG, "账号绑定Google成功");
                // 3 is the value every Google success path in this class stores; the guest email
                // bind stores 2.
                SPUtil.saveLastLoginBehavior(activity, 3);
                // 回调接口处理。
                OnBindCallback onBindCallback = CallBackManager.getInstance().getOnBindCallback();
                if (onBindCallback != null) {
                    // The bind callback is optional, so a missing listener just skips
                    // notification.
                    onBindCallback.onBindSuccess(accountInfo.toIxriZaUserInfo());
                }
                // 第三方登录流程步骤等待过程取消
                OnGoogleLoginListener onGoogleLoginListener = CallBackManager.getInstance().getOnGoogleLoginListener();
                if (onGoogleLoginListener != null) {
                    onGoogleLoginListener.onLoginSuccess();
                }
                // A successful bind is reported as a registration.
                IxriZaSupport.reportRegister();
            }

            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                // Base error handling runs first. Failure reaches OnBindCallback only for
                // non-silent binds, so a silent bind (isFailedToast false) never reports
                // onBindFailed.
                super.onServerError(errorCode, errorMsg);
                OnBindCallback onBindCallback = CallBackManager.getInstance().getOnBindCallback();
                if (isFailedToast && onBindCallback != null) {
                    onBindCallback.onBindFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Network-level failures follow the same rule as server errors: the base class
                // handles them, then the callback fires only when isFailedToast is true.
                super.onFailure(statusCode, headers, responseString, throwable);
                OnBindCallback onBindCallback = CallBackManager.getInstance().getOnBindCallback();
                if (isFailedToast && onBindCallback != null) {
                    onBindCallback.onBindFailed();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The show here and the dismiss in onFinish check the same flag, so the waiting
                // indicator stays balanced.
                if (isFailedToast) {
                    WaitingUtil.show(activity);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isFailedToast) {
                    WaitingUtil.dismiss();
                }
            }
        };
        // The auth code comes before the user id in this call, unlike checkGoogleStatus.
        AccountApiService.bindWithGoogle(ggauthcode, userid, guestBindHandler);
    }

    /***
     * 注册Google账号
     */
    public void registerWithGoogleGames(final Activity activity, String ggauthcode, final boolean isReload) {
        String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();
        // Registration always uses a config of true and sets no resend, unlike bind and status
        // check.
        SdkResponseConfig config = new SdkResponseConfig(true);
        AccountApiService.registerWithGoogle(activity, deviceId, ggauthcode, new AccountHandler("GoogleGames注册", config) {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d(TAG, "GooglePlus注册成功");
                SPUtil.saveLastLoginBehavior(activity, 3);
                // With isReload, games reload without the toast or game-login notification;
                // otherwise the user sees the completion toast and the game is told of the login.
                if (isReload) {
                    GoogleManager.this.reloadGames(false);
                } else {
                    ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
                    GoogleManager.this.notifyGameLoginSuccess(accountInfo);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                WaitingUtil.show(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WaitingUtil.dismiss();
            }
        });
    }

    /**
     * "gamco 账号登录GoogleGames"
     */
    public void loginWithGoogleGames(final Activity activity, final String ggauthcode, final boolean isReload, final Dialog dialog) {
        // isReload true is the GoogleTipDialog switch path: that dialog is passed in so it can be
        // closed on success.
        String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();
        SdkResponseConfig config = new SdkResponseConfig(true);
        AccountApiService.loginWithGoogle(activity, deviceId, ggauthcode, new AccountHandler("GoogleGames登录", config) {
            @Override
            protected void onParseAccountSuccess(final AccountInfo accountInfo) {
                LogUtil.d(TAG, "GooglePlus登录成功");
                SPUtil.saveLastLoginBehavior(activity, 3);
                // Whatever dialog DialogSkipManager tracks is closed before either branch runs.
                DialogSkipManager.getInstance().dismissCurrentDialog();
                if (isReload) {
                    // The dialog stays open until login succeeds, so a failed switch leaves the
                    // user able to choose again.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    GoogleManager.this.reloadGames(false);
                } else {
                    // The activity is finished only when it is the third-party login screen; other
                    // hosting activities stay open.
                    if (activity != null && activity instanceof ThirdPartyLoginActivity) {
                        activity.finish();
                    }
                    OnGoogleLoginListener onGoogleLoginListener = CallBackManager.getInstance().getOnGoogleLoginListener();
                    if (onGoogleLoginListener != null) {
                        onGoogleLoginListener.onLoginSuccess();
                    }
                    ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
                    GoogleManager.this.notifyGameLoginSuccess(accountInfo);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                WaitingUtil.show(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WaitingUtil.dismiss();
            }
        });
    }


    /**
     * 账号绑定或注册GooglePlus
     */
    public void checkGoogleStatus(final Activity activity, String userId, final String ggauthcode) {
        String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();
        // Runs silently (false) but with resend enabled up to 20 times, like a silent bind.
        SdkResponseConfig config = new SdkResponseConfig(false);
        config.setResend(true);
        config.setResendMaxCount(20);
        SdkResponseHandler handler = new AccountHandler("验证Google绑定状态", config) {
            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.v(TAG, "账号绑定或注册GooglePlus成功");
                SPUtil.saveLastLoginBehavior(activity, 3);
                OnGoogleLoginListener onGoogleLoginListener = CallBackManager.getInstance().getOnGoogleLoginListener();
                if (onGoogleLoginListener != null) {
                    onGoogleLoginListener.onLoginSuccess();
                }
                IxriZaSupport.reportRegister();

                // 刷新个人中心界面
                UserCenterManager.getInstance().dispathAccountInfoChanged(accountInfo);
            }

            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                super.onServerError(errorCode, errorMsg);
                // Only this code opens GoogleTipDialog, carrying the same auth code so a later
                // switch can log in with it; other errors go only to the base handler.
                if ("BUSINESS_USER_GG_BOND".equals(errorCode)) {
                    new GoogleTipDialog.Builder(activity).setCheckedGoogleAuthCode(ggauthcode).build().show();
                }
            }
        };
        // Arguments run device id, auth code, user id.
        AccountApiService.checkGoogleStatus(deviceId, ggauthcode, userId, handler);
    }

    public void setGoogleClientId(String googleClientId) {
        this.googleClientId = googleClientId;
    }

    public String getGoogleClientId() {
        return googleClientId;
    }

}
