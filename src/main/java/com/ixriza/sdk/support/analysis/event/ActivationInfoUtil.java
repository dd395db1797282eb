package com.ixriza.sdk.support.analysis.event;

import android.content.Context;

import com.ixriza.sdk.base.util.DateUtils;
import com.ixriza.sdk.base.util.DeviceInfo;
import com.ixriza.sdk.base.util.NetworkUtils;
import com.ixriza.sdk.common.global.Global;

/**
 * The device and app fields of the older generation's activation and event reports, read through
 * base.util.DeviceInfo.
 */
public class ActivationInfoUtil {

    public static String getBundleID(Context context) {
        return context.getPackageName();
    }

    public static String getOSVersion() {
        return DeviceInfo.getOsVersion();
    }

    public static String getAndroidID(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    public static String getImei(Context context) {
        return DeviceInfo.getImei(context);
    }

    public static String isJailbreak() {
        return DeviceInfo.isRooted();
    }

    public static String getMACAddress(Context context) {
        return DeviceInfo.getWifiMacAddress(context);
    }

    public static String getDeviceModel() {
        return DeviceInfo.getDeviceModel();
    }

    public static String getScreenWidth(Context context) {
        return DeviceInfo.getScreenWidth(context);
    }

    public static String getScreenHeight(Context context) {
        return DeviceInfo.getScreenHeight(context);
    }

    public static String getNetworkType(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    public static String getCarrier(Context context) {
        return NetworkUtils.getCarrier(context);
    }

    public static String getLanguage() {
        return DeviceInfo.getLanguageCode();
    }

    public static String getSimSerialNumber() {
        return DeviceInfo.getSerialNumber(Global.appContext);
    }

    public static String getTimeZone() {
        return DateUtils.getTimeZoneName();
    }
}
