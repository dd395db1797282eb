/*
 * Creates two device identifiers on first request and keeps them in a private preferences file, so
 * later calls read the same values back. The auth id joins the Android ID with the serial number,
 * or uses a UUID helper when neither is usable. The device id hashes a fixed prefix plus the auth
 * id, so the auth id is always created before it.
 */
package com.ixriza.sdk.base.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixriza.sdk.base.util.DeviceInfo;
import com.ixriza.sdk.util.DigestUtils;
import com.ixriza.sdk.util.UuidUtils;

public class DeviceInfoProvider {

    private static final String TAG = "com.ixriza.sdk.base.g.a";

    private static final String PREFS_NAME = "DeviceInfo";

    private static final String KEY_DEVICE_ID = "DeviceId";

    private static final String KEY_AUTH_ID = "AuthId";

    /**
     * Holder class: the JVM creates the single instance lazily and only once, on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    }

    public static DeviceInfoProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private DeviceInfoProvider() {
    }

    public String getDeviceId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = preferences.getString(KEY_DEVICE_ID, "");
        // A missing key and an empty stored value both count as not yet created; getAuthId may
        // store its own value before this one is derived.
        if (TextUtils.isEmpty(deviceId)) {
            String authId = getAuthId(context);
            deviceId = "ltuc" + authId;
            deviceId = DigestUtils.hash(deviceId);
            preferences.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }

    public String getAuthId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String authId = preferences.getString(KEY_AUTH_ID, "");
        if (TextUtils.isEmpty(authId)) {
            StringBuilder sb = new StringBuilder();
            String androidId = DeviceInfo.getAndroidId(context);
            String deviceSerialNo = DeviceInfo.getSerialNumber(context);
            // Example: an empty Android ID with serial "unknown" falls through to the UUID, while
            // Android ID "a1" with serial "unknown" gives "a1unknown".
            if (TextUtils.isEmpty(androidId) && (TextUtils.isEmpty(deviceSerialNo) || deviceSerialNo.equals("unknown"))) {
                String uuid = UuidUtils.getUuid(context);
                sb.append(uuid);
            } else {
                sb.append(androidId);
                sb.append(deviceSerialNo);
            }
            authId = sb.toString();
            preferences.edit().putString(KEY_AUTH_ID, authId).apply();
        }
        return authId;
    }
}
