package com.ixriza.sdk.gamco.account.instagram;

import android.app.Activity;
import android.content.Context;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.account.AccountApiService;
import com.ixriza.sdk.gamco.account.AccountHandler;
import com.ixriza.sdk.gamco.account.ThirdPartyLoginActivity;
import com.ixriza.sdk.gamco.account.WaitingUtil;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.BaseManager;

/**
 * Signs in with an Instagram access token (user/loginIG), as FacebookManager does with a Facebook
 * token. The client id and secret are set by the game (IxriZaSocial.setInstagram).
 */
public class InstagramManager extends BaseManager {
    public static String CLIENT_ID;
    public static String CLIENT_SECRET;

    private static volatile InstagramManager instagramManager;

    private InstagramManager() {
    }

    public static InstagramManager getInstance() {
        if (instagramManager == null) {
            synchronized (InstagramManager.class) {
                if (instagramManager == null) {
                    instagramManager = new InstagramManager();
                }
            }
        }
        return instagramManager;
    }

    /**
     * Instagram登录
     *
     * @param isReload 为true时重新加载游戏
     */
    public void loginWithInstagram(final Context context, String igAccessToken, final boolean isReload) {
        AccountApiService.loginWithInstagram(context, igAccessToken, new AccountHandler("Instagram登录", new SdkResponseConfig(true)) {

            @Override
            protected void onParseAccountSuccess(AccountInfo accountInfo) {
                LogUtil.d(TAG, "Instagram登录成功");
                if (isReload) {
                    reloadGames(true);
                } else {
                    if (context instanceof ThirdPartyLoginActivity) {
                        ((Activity) context).finish();
                    }
                    ToastUtil.showToastShort(context, R.string.sdk_logged_in_message);
                    notifyGameLoginSuccess(accountInfo);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                WaitingUtil.show(context);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                WaitingUtil.dismiss();
            }
        });
    }
}
