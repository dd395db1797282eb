/*
 * WebView subclass that applies one fixed settings profile in every constructor and adds two
 * helpers. One calls a page JavaScript function by name and the other loads an HTML string.
 * invokeJsFunction builds a "javascript:" URL from the name and arguments and passes it to
 * loadUrl, so the call runs in whatever page is loaded at that moment.
 */
package com.ixriza.sdk.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class SocialWebView extends WebView {

    public static final String MIME_TYPE_HTML = "text/html";
    public static final String ENCODING_UTF8 = "UTF-8";

    public SocialWebView(Context context) {
        super(context);
        initSettings();
    }

    public SocialWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public SocialWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SocialWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSettings();
    }

    /**
     * Like every other constructor, this privateBrowsing form calls initSettings, so all instances
     * start with the same settings.
     */
    public SocialWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initSettings() {
        WebSettings webSetting = getSettings();
        webSetting.setSavePassword(false);
        webSetting.setSaveFormData(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        removeAllViews();
    }

    /**
     * Produces functionName(arg1,arg2,...); as a javascript: URL. If params is null or empty, the
     * result is functionName();.
     */
    public void invokeJsFunction(String functionName, Object... params) {
        StringBuilder jsExpressionBuilder = new StringBuilder("javascript:" + functionName + "(");
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                Object param = params[i];
                // A null argument becomes the bare word null. A string is escaped and wrapped in
                // single quotes. Backslashes are escaped first so that the backslashes added
                // before quotes and newlines are not doubled again. For example,
                // invokeJsFunction("cb", "it's", 3, null) loads javascript:cb('it\'s',3,null);.
                if (param == null) {
                    param = "null";
                } else if (param instanceof String) {
                    // escape so the value stays inside the JS string literal
                    param = "'" + ((String) param).replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r") + "'";
                }

                // Non-string values such as numbers and booleans are appended in their string
                // form.
                jsExpressionBuilder.append(param);
                if (i != params.length - 1) {
                    jsExpressionBuilder.append(",");
                }
            }
        }

        // add closed
        jsExpressionBuilder.append(");");

        loadUrl(jsExpressionBuilder.toString());
    }

    /**
     * Loads the string as UTF-8 HTML, resolving relative links against baseUrl.
     */
    public void loadHtmlContent(String baseUrl, String htmlContent) {
        loadDataWithBaseURL(baseUrl, htmlContent, MIME_TYPE_HTML, ENCODING_UTF8, "");
    }

}
