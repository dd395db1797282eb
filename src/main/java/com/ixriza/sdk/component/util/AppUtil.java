package com.ixriza.sdk.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixriza.sdk.base.util.AppUtils;

/**
 * App facts and keyboard helpers of the newer SDK parts; hands on to base.util.AppUtils.
 */
public class AppUtil {

    public static String getAppName(Context context) {
        return AppUtils.getAppLabel(context);
    }

    public static int getAppIcon(Context context) {
        return AppUtils.getAppIconResId(context);
    }

    public static Intent getLaunchIntent(Context context) {
        return AppUtils.getLaunchIntent(context);
    }

    public static void closeInputMethod(View view) {
        AppUtils.hideKeyboard(view);
    }

    public static void openInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void openLinkInBrowser(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
