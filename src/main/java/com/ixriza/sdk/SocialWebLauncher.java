/*
 * Opens URLs in SocialWebViewActivity. Each entry point packs the URL and an optional JS type into
 * the "Url" and "JsType" extras, with or without a result request.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixriza.sdk.web.SocialWebViewActivity;

public class SocialWebLauncher {

    /**
     * 使用sdk默认的webView打开链接
     *
     * @param activity activity
     * @param url      url
     * @param jsType:  可以为null
     */
    @Deprecated
    public static void openWebViewForResult(Activity activity, String url, String jsType) {
        Intent intent = new Intent(activity, SocialWebViewActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("JsType", jsType);
        // The result returns to the activity's onActivityResult with
        // SocialWebViewActivity.REQUEST_CODE_PICK_FILE.
        activity.startActivityForResult(intent, SocialWebViewActivity.REQUEST_CODE_PICK_FILE);
    }

    @Deprecated
    public static void openWebView(Context context, String url, String type) {
        startWebView(context, url, type);
    }

    public static void openWebView(Context context, String url) {
        startWebView(context, url, null);
    }

    /**
     * jsType may be null. openWebView(Context, String) always passes null.
     */
    public static void startWebView(Context context, String url, String jsType) {
        Intent intent = new Intent(context, SocialWebViewActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("JsType", jsType);
        context.startActivity(intent);
    }
}
