package com.ixriza.sdk.util;

import android.content.Context;

/**
 * Short toast of a message or string resource; hands on to ToastUtils.
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        ToastUtils.showShort(context, resId);
    }

    public static void show(Context context, String text) {
        ToastUtils.showShort(context, text);
    }
}
