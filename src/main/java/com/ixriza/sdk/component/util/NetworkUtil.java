package com.ixriza.sdk.component.util;

import android.content.Context;

import com.ixriza.sdk.base.util.NetworkInfo;

public class NetworkUtil {

    public static String getCarrier(Context context) {
        return NetworkInfo.getCarrierName(context);
    }
}
