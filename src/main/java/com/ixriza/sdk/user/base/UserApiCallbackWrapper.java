/*
 * Converts register results into the listener's single onUserActionResult(int, Map) call. Success
 * sends 0 with a flat map of user fields; failure sends 1 with a nested "error" map. Every value
 * put into these maps is non-null, with empty strings standing in for missing data. A null
 * listener silently discards both outcomes.
 */
package com.ixriza.sdk.user.base;

import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.IxriZaUserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserApiCallbackWrapper {
    public OnUserApiCallbackListener onUserCallbackListener;

    public UserApiCallbackWrapper(OnUserApiCallbackListener callback) {
        onUserCallbackListener = callback;
    }

    /**
     * Fills blanks before building the map. A code of "" or null becomes "UNKNOW_ERROR", and a
     * blank message becomes the localized service-unavailable text. If that string lookup throws,
     * the message stays blank and is stored as "".
     */
    private Map<String, Object> genErrorMap(String errorCode, String errorMsg) {
        if (TextUtils.isEmpty(errorCode)) {
            errorCode = "UNKNOW_ERROR";
        }

        if (TextUtils.isEmpty(errorMsg)) {
            try {
                errorMsg = IxriZaCore.getApplication().getString(R.string.sdk_service_unavailable_tooltip);
            }catch (Exception e){
                LogUtil.e(Log.getStackTraceString(e));
            }
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("errorCode", (errorCode == null) ? "" : errorCode);
        map.put("errorMsg", (errorMsg == null) ? "" : errorMsg);

        return map;
    }

    /**
     * Reads the current user from AccountManager on each call. With no user, the map is empty
     * rather than null, so success can be reported with no fields at all.
     */
    private Map<String, Object> genUserInfoMap() {
        IxriZaUserInfo ixriZaUserInfo = AccountManager.getInstance().getIxriZaUserInfo();
        Map<String, Object> infoMap = new HashMap<>();
        if (ixriZaUserInfo != null) {
            String userId = ixriZaUserInfo.getUserId();
            String userType = ixriZaUserInfo.getUserType();
            String userName = ixriZaUserInfo.getUsername();
            String authId = ixriZaUserInfo.getAuthId();
            String originalId = ixriZaUserInfo.getOriginalId();
            infoMap.put("userId", (userId == null) ? "" : userId);
            infoMap.put("userType", (userType == null) ? "" : userType);
            infoMap.put("userName", (userName == null) ? "" : userName);
            infoMap.put("authId", (authId == null) ? "" : authId);
            infoMap.put("originalId", (originalId == null) ? "" : originalId);
        }
        return infoMap;
    }

    public void onUserVisitorRegisterFail(String errorCode, String errorMsg) {
        if (onUserCallbackListener != null) {
            Map<String, Object> map = new HashMap<>();
            // Error details sit one level down, e.g. {"error": {"errorCode": "NETWORK_ERROR",
            // "errorMsg": "..."}}, while success fields sit at the top level.
            map.put("error", genErrorMap(errorCode, errorMsg));
            onUserCallbackListener.onUserActionResult(1, map);
        }
    }

    public void onUserVisitorRegisterSuccess() {
        if (onUserCallbackListener != null) {
            Map<String, Object> map = genUserInfoMap();
            onUserCallbackListener.onUserActionResult(0, map);
        }
    }

}
