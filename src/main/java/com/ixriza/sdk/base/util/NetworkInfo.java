package com.ixriza.sdk.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

/**
 * Connection and carrier facts sent with device info.
 */
public class NetworkInfo {

    /**
     * "wifi", "mobile", or "none" without a connection.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return !"none".equals(getNetworkType(context));
    }

    /**
     * The SIM operator's name, or "" when unknown.
     */
    public static String getCarrierName(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The SIM operator's code (MCC+MNC), or "" when unknown.
     */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String code = tm == null ? null : tm.getSimOperator();
            return code == null ? "" : code;
        } catch (Exception e) {
            return "";
        }
    }
}
