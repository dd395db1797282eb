/*
 * Runs the SDK server calls that take a Facebook token: binding it to a user, registering, logging
 * in, and fetching friends split into joined and unjoined users. Each account call builds an
 * AccountHandler whose onStart shows the waiting indicator and whose onFinish hides it. On success
 * each account call records login behavior 1 through SPUtil. Register and login then either reload
 * the games or tell the game of the account through inherited BaseManager methods, while bind
 * reports a registration instead. The friend call only posts the request and leaves parsing to the
 * handler it is given.
 */
package com.ixriza.sdk.gamco.account.facebook;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.IxriZaSupport;
import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.AccountApiService;
import com.ixriza.sdk.gamco.account.AccountHandler;
import com.ixriza.sdk.gamco.account.ThirdPartyLoginActivity;
import com.ixriza.sdk.gamco.account.WaitingUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.BaseManager;
import com.ixriza.sdk.gamco.common.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

public class FacebookManager extends BaseManager {

    private static volatile FacebookManager facebookManager;

    private FacebookManager() {
    }

    public static FacebookManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (facebookManager == null) {
            synchronized (FacebookManager.class) {
                if (facebookManager == null) {
                    facebookManager = new FacebookManager();
                }
            }
        }
        return facebookManager;
    }


    /**
     * 绑定Facebook
     *
     * @param activity
     * @param userid
     * @param facebookToken
     */
    public void bindWithFacebook(final Activity activity, String userid, String facebookToken) {
        final SdkResponseConfig sdkResponseConfig = new SdkResponseConfig(true);
        // On success it records login behavior 1 and reports a registration, but neither notifies
        // the game nor reloads.
        SdkResponseHandler sdkResponseCallback = new AccountHandler("Facebook绑定", sdkResponseConfig) {

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d(TAG, "账号绑定Facebook成功");
                SPUtil.saveLastLoginBehavior(activity, 1);
                IxriZaSupport.reportRegister();
            }
            @Override
            public void onStart() {
                super.onStart();
                // The waiting indicator shown here is dismissed in onFinish.
                WaitingUtil.show(activity);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WaitingUtil.dismiss();
            }
        };
        //执行绑定FBToken接口
        AccountApiService.bindWithFacebook(facebookToken, userid, sdkResponseCallback);
    }

    /**
     * Facebook 注册
     *
     * @param fbtoken
     * @param isReload 为true时重新加载游戏
     */
    public void registerWithFacebook(final Activity activity, String fbtoken, final boolean isReload) {
        String deviceid = DeviceIdManager.getInstance().getCurrentDeviceId();
        SdkResponseConfig sdkResponseConfig = new SdkResponseConfig(true);
        AccountApiService.registerWithFacebook(activity, deviceid, fbtoken, new AccountHandler("Facebook注册", sdkResponseConfig) {

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d(TAG, "Facebook注册成功");
                SPUtil.saveLastLoginBehavior(activity, 1);
                ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);

                // The completion toast is shown either way; isReload true reloads the games,
                // otherwise the game is told of the new account directly.
                if (isReload) {
                    reloadGames(true);
                } else {
                    notifyGameLoginSuccess(accountInfo);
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
     * Facebook登录
     *
     * @param activity
     * @param fbtoken
     * @param isReload 为true时重新加载游戏
     */
    public void loginWithFacebook(final Activity activity, String fbtoken, final boolean isReload) {
        String deviceid = DeviceIdManager.getInstance().getCurrentDeviceId();
        SdkResponseConfig sdkResponseConfig = new SdkResponseConfig(true);
        AccountApiService.loginWithFacebook(activity, deviceid, fbtoken, new AccountHandler("Facebook登录", sdkResponseConfig) {

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d(TAG, "Facebook登录成功");
                SPUtil.saveLastLoginBehavior(activity, 1);
                // Only without a reload is the third-party login activity closed and the logged-in
                // toast shown; an activity of any other type stays open.
                if (isReload) {
                    reloadGames(true);
                } else {
                    //Facebook登录 关闭Activity
                    if (activity != null && activity instanceof ThirdPartyLoginActivity) {
                        activity.finish();
                    }
                    ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
                    notifyGameLoginSuccess(accountInfo);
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
     * 通过FB accessToken 获取好友列表，包括已经参与好友和未参与好友
     *
     * @param context
     * @param fbAccessToken
     * @param handler
     */
    public void getFBAppFriends(Context context, String fbAccessToken, SdkResponseHandler handler) {
        // Sends the Facebook token along with the device id and original id; getJoinedFriends
        // expects the reply to hold users and notUsers arrays.
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("fbaccesstoken", fbAccessToken);
        requestMap.put("deviceid", DeviceIdManager.getInstance().getCurrentDeviceId());
        requestMap.put("originalid", OriginalIdManager.getInstance().getOriginalId());

        ApiHttpClient.getInstance().post(context, HttpConstants.GET_FB_APP_FRIENDS, requestMap, handler);
    }
}
