/*
 * Shows toasts through HttpConfig's application context and keeps one static Toast, so a new
 * message replaces the text and duration of the current one instead of queueing another.
 * isShowableError accepts only an ApiException with a non-empty message.
 */
package com.ixriza.sdk.http.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixriza.sdk.http.HttpConfig;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;

public class ToastUtil {
    private static Toast toast;

    public static boolean isShowableError(Throwable e) {
        return e != null && e instanceof HttpResultSubscriber.ApiException
                && !TextUtils.isEmpty(e.getMessage());
    }

    public static void showToast(String message) {
        showToastInternal(HttpConfig.getAppContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String showContent) {
        showToastInternal(HttpConfig.getAppContext(), showContent, Toast.LENGTH_LONG);
    }

    public static void showToastRes(int resId) {
        // getString throws Resources.NotFoundException for an unknown id, before any toast is
        // touched.
        String showContent = HttpConfig.getAppContext().getResources().getString(resId);
        showToastInternal(HttpConfig.getAppContext(), showContent, Toast.LENGTH_SHORT);
    }

    public static void showLongToastRes(int resId) {
        String showContent = HttpConfig.getAppContext().getResources().getString(resId);
        showToastInternal(HttpConfig.getAppContext(), showContent, Toast.LENGTH_LONG);
    }

    private static void showToastInternal(Context context, String showContent, int duration) {
        // With no application context, nothing is shown and the cached toast stays unchanged.
        if (context == null) {
            return;
        }
        // Only the first call creates the Toast from the given context; later calls reuse it and
        // ignore their context argument.
        if (toast == null) {
            toast = Toast.makeText(context, showContent, duration);
        } else {
            toast.setText(showContent);
            toast.setDuration(duration);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
