/*
 * Registers the logged-in user's push token with the SDK's push server, first fetching the token
 * through PushController when none is held.
 */
package com.ixriza.sdk.support.push;

import android.text.TextUtils;

import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SimpleResponseHandler;
import com.ixriza.sdk.support.analysis.event.ActivationInfoUtil;
import com.pushwoosh.PushManager;

import java.util.HashMap;
import java.util.Map;

public class PushHelper {
    /**
     * An empty user id is ignored. With no cached token it defers to checkPushToken, whose
     * callback fires only after a successful fetch, so nothing is registered if that fetch fails.
     */
    public void registerToken(final String userid) {
        if (!TextUtils.isEmpty(userid)) {
            final String deviceToken = PushController.getInstance().getPushToken();
            if (TextUtils.isEmpty(deviceToken)) {
                PushController.getInstance().checkPushToken(new PushController.OnGetTokenCallBack() {
                    @Override
                    public void onGetSuccess() {
                        // use the token that has just been fetched
                        done(userid, PushController.getInstance().getPushToken());
                    }
                });
            } else {
                done(userid, deviceToken);
            }
        }
    }

    /**
     * Posts the user id, device id, push token, language and Pushwoosh hardware id to the register
     * URL, but only when both user id and token are non-empty.
     */
    public void done(String userid, String deviceToken) {
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(deviceToken)) {
            String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();
            Map<String, Object> requestMap = new HashMap<>();
            requestMap.put("userid", userid);
            requestMap.put("deviceid", deviceId);
            requestMap.put("devicetoken", deviceToken);
            requestMap.put("lang", ActivationInfoUtil.getLanguage());
            requestMap.put("regid", PushManager.getPushwooshHWID(Global.appContext));
            ApiHttpClient.getInstance().postForPush(HttpConstants.REGISTER_PUSH_URL, requestMap, new SimpleResponseHandler("上报设备Token"));
        }
    }
}
