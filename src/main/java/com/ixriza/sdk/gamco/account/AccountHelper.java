/*
 * Two account housekeeping actions. One asks the server to drop this device's latest login entry
 * for a user; the other signs out of Google when the current account's Google id is missing or
 * differs from the signed-in Google account.
 */
package com.ixriza.sdk.gamco.account;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.http.SimpleResponseHandler;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.google.GoogleApi;

public class AccountHelper {
    private static final String TAG = AccountHelper.class.getName();
    public void removeLatestLoginEmail(Context context, String userid) {
        LogUtil.d(TAG, "删除设备最近登录用户");
        String deviceid = DeviceIdManager.getInstance().getCurrentDeviceId();
        SdkResponseConfig config = new SdkResponseConfig();
        // Retries up to 5 times. The SimpleResponseHandler gets only a label, so the caller sees
        // no result.
        config.setResend(true);
        config.setResendMaxCount(5);
        SdkResponseHandler handler = new SimpleResponseHandler("删除设备最近登录用户", config);
        AccountApiService.removeLatestLoginEmail(deviceid, userid, handler);
    }

    public void clearGoogleAccountCache() {

        AccountInfo accountInfo = AccountManager.getInstance().getCurrentLoginAccount();
        // getCurrentLoginAccount must not return null here. For example, an empty ggid, or one
        // that differs from the signed-in Google id, leads to sign-out and a game reload flag; a
        // matching id changes nothing.
        if(TextUtils.isEmpty(accountInfo.getGgid()) || !accountInfo.getGgid().equals(GoogleApi.getInstance().getCurrentAuthAccountGoogleId())) {
            GoogleApi.getInstance().signOut();
            GlobalManager.getInstance().setIsReloadGame(true);
        }
    }
}
