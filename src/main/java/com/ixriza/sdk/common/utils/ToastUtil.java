package com.ixriza.sdk.common.utils;

import android.content.Context;

import com.ixriza.sdk.util.ToastUtils;

/** The older generation's toast calls; shown through com.ixriza.sdk.util.ToastUtils. */
public class ToastUtil {

    public static void showToastShort(Context context, int resId) {
        ToastUtils.showShort(context, resId);
    }

    public static void showToastShort(Context context, String text) {
        ToastUtils.showShort(context, text);
    }

    public static void showToastLong(Context context, int resId) {
        ToastUtils.showLong(context, resId);
    }
}
