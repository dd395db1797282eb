package com.ixriza.sdk.component.util;

import android.content.Context;
import android.widget.Toast;

import com.ixriza.sdk.util.ToastUtils;

/**
 * Toasts of the newer SDK parts; hands on to util.ToastUtils (one reused Toast).
 */
public class ToastUtil {

    public static void showToast(Context context, String text, int duration) {
        if (duration == Toast.LENGTH_LONG) {
            ToastUtils.showLong(context, text);
        } else {
            ToastUtils.showShort(context, text);
        }
    }

    public static void showToastShort(Context context, String text) {
        ToastUtils.showShort(context, text);
    }

    public static void showToastShort(Context context, int resId) {
        ToastUtils.showShort(context, resId);
    }

    public static void showToastLong(Context context, String text) {
        ToastUtils.showLong(context, text);
    }

    public static void showToastLong(Context context, int resId) {
        ToastUtils.showLong(context, resId);
    }
}
