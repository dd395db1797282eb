package com.ixriza.sdk.component.util;

import android.content.Context;

import com.ixriza.sdk.util.ScreenUtils;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }
}
