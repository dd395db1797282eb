/*
 * Reports whether Google Play services can be used on this device.
 */
package com.ixriza.sdk.push.playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixriza.sdk.base.util.LogUtils;

public class PlayServicesChecker {

    public static boolean isAvailable(Context context) {
        boolean playServicesAvailable = true;
        // Any result other than success or update-required counts as unavailable, for example a
        // missing or disabled service; an exception thrown by the check also yields false.
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            // 需要更新Google Play服务时仍视为可用
            if (resultCode != ConnectionResult.SUCCESS && resultCode != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                playServicesAvailable = false;
                LogUtils.logDebug("checkPlayServices(IxriZaSupport.java:100)-->>手机Google Service不可用");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            playServicesAvailable = false;
        }
        return playServicesAvailable;
    }

}
