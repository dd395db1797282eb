/*
 * Base plugin that exposes itself to page JavaScript under getInterfaceName(). attach checks its
 * arguments, drops any earlier binding, stores the activity and view, and registers this object on
 * the view; detach removes it and clears both fields.
 */
package com.ixriza.sdk.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

public abstract class BaseSocialWebPlugin implements SocialWebPlugin {

    protected Activity activity;
    protected SocialWebView webView;

    @SuppressLint({"AddJavascriptInterface", "JavascriptInterface"})
    @Override
    public void attach(Activity activity, SocialWebView socialWebView) {
        if (activity == null || socialWebView == null) {
            throw new IllegalArgumentException("参数不能为空");
        }

        // Unbinding first means re-attaching never leaves this object registered on a previous
        // view.
        detach();

        this.activity = activity;
        this.webView = socialWebView;
        this.webView.addJavascriptInterface(this, getInterfaceName());
    }

    @Override
    public void detach() {
        if (webView != null) {
            webView.removeJavascriptInterface(getInterfaceName());
        }
        webView = null;
        activity = null;
    }

    /**
     * True only between a successful attach and the next detach.
     */
    protected boolean isAttached() {
        return activity != null && webView != null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // default do nothing
    }
}
