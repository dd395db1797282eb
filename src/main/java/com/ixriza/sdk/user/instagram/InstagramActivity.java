/*
 * Shows the authorization page from the "InsUrl" intent extra in a WebView and waits for a
 * redirect to InstagramApi.redirectUri. When the redirect appears, the text after the first '='
 * goes to the AuthListener that InstagramApi registered in InstagramAuthManager, and the activity
 * closes. A page load error goes to the same listener instead. A progress dialog shows while each
 * page loads, and the page title is copied into the header.
 */
package com.ixriza.sdk.user.instagram;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.util.ScreenUtils;
import com.ixriza.sdk.user.R;
import com.ixriza.sdk.user.activity.BaseActivity;
import com.ixriza.sdk.user.instagram.InstagramAuthManager.AuthListener;

public class InstagramActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout authContainer;
    private String instagramUrl;
    private TextView titleView;
    private ProgressDialog progressDialog;
    private AuthListener authCallback;

    private void readIntentExtras() {
        instagramUrl = getIntent().getStringExtra("InsUrl");
    }

    /**
     * The URL must be read before initViews, because initViews loads it straight into the WebView.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        readIntentExtras();
        initViews();
        initAuth();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ixriza_user_login_instagram;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);

        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(getString(R.string.sdk_loading_tooltip));

        authContainer = (LinearLayout) findViewById(R.id.auth_container);

        webView = new WebView(this);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new AuthWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(InstagramActivity.this.instagramUrl);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        authContainer.addView(webView);
    }

    /**
     * Takes whatever listener InstagramAuthManager holds at this moment, so an InstagramApi must
     * already exist when this activity starts; it then empties the WebView cookie store.
     */
    private void initAuth() {
        authCallback = InstagramAuthManager.getInstance().getListener();

        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    // *** INNER CLASS ***
    private class AuthWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webViewParam, String url) {
            LogUtils.logDebug("shouldOverrideUrlLoading(InstagramActivity.java:81)-->>Redirecting URL " + url);

            // A prefix match catches the redirect whatever query follows it. For example
            // "<redirectUri>?code=abc" splits on '=' into ["<redirectUri>?code", "abc"], so "abc"
            // is passed on. Returning true stops the WebView from loading the redirect target, and
            // returning false lets it load any other URL as usual.
            if (url.startsWith(InstagramApi.redirectUri)) {
                String urls[] = url.split("=");

                authCallback.onSuccess(urls[1]);
                ScreenUtils.hideSoftInput(authContainer);
                InstagramActivity.this.finish();
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtils.logDebug("onReceivedError(InstagramActivity.java:97)-->>Page error: " + description);

            super.onReceivedError(view, errorCode, description, failingUrl);
            // The listener gets the error description before the dialog is dismissed and the
            // activity finishes, so the login flow learns of the failure.
            authCallback.onError(description);

            progressDialog.dismiss();
            InstagramActivity.this.finish();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtils.logDebug("onPageStarted(InstagramActivity.java:107)-->>Loading URL: " + url);

            super.onPageStarted(view, url, favicon);
            // Skips the dialog once the activity is closing, for example after the redirect branch
            // has called finish().
            if (!InstagramActivity.this.isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = webView.getTitle();
            // A null or empty title leaves the previous header text in place.
            if (title != null && title.length() > 0) {
                titleView.setText(title);
            }
            LogUtils.logDebug("onPageFinished(InstagramActivity.java:122)-->>onPageFinished URL: " + url);
            progressDialog.dismiss();
        }
    }
}
