package com.ixriza.sdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理
 * 
 *
 */
public class ToastUtils {

    /**
     * One Toast is reused, so a new message replaces the one on screen instead of queuing behind
     * it. It keeps the application context of the context passed on first use.
     */
    private static Toast toast;

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }
    public static void showLong(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showShort(Context context, int text) {
        show(context, context.getResources().getString(text), Toast.LENGTH_SHORT);
    }
    public static void showLong(Context context, int text) {
        show(context, context.getResources().getString(text), Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
