package com.ixriza.sdk.component.util;

import android.content.Context;

import com.ixriza.sdk.base.util.DeviceInfo;

public class DeviceUtil {

    public static String getAndroidId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public static String getImei(Context context) {
        return DeviceInfo.getImei(context);
    }

    public static String getSerialNumber(Context context) {
        return DeviceInfo.getSerialNumber(context);
    }
}
