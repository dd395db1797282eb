package com.ixriza.sdk.util;

import android.content.Context;

import com.ixriza.sdk.base.util.NetworkInfo;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkInfo.isNetworkAvailable(context);
    }
}
