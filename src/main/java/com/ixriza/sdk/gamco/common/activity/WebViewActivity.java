/*
 * Shows a web page whose URL comes from the launching Intent, in a web view with a progress bar,
 * and can expose a serializable object to page JavaScript under a given name. onCreate reads the
 * extras first, because the view setup uses them to decide whether to add that bridge. It then
 * attaches the clients and listeners and loads the URL last. The chrome client drives the title
 * bar and the progress bar. The web view client keeps navigation inside the view, except that with
 * a bridge object present, links to another host open externally. The back key steps through web
 * history before it leaves the screen.
 */
package com.ixriza.sdk.gamco.common.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.view.ProgressWebView;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.util.keyboard.KeyboardResizeHelper;

@SuppressLint("JavascriptInterface")
public class WebViewActivity extends BaseActivity {

	private static final String TAG = WebViewActivity.class.getName();

	private TextView titleTv;

	private ProgressWebView mWebview;

	private String url;

	private String mJsName;
	private Object mJsObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initIntent();
		initView();
		initListener();
		initData();
	}

	protected void initIntent() {
		// The three extras are read under the keys "Url", "JsName" and "JsObject". The bridge
		// needs both a non-empty name and a non-null object.
		url = getIntent().getStringExtra("Url");
		mJsName = getIntent().getStringExtra("JsName");
		mJsObject = getIntent().getSerializableExtra("JsObject");
	}

	@Override
	protected int getContentLayoutResId() {
		return R.layout.ixriza_common_web;
	}

	protected void initView() {
		KeyboardResizeHelper.assistActivity(this);
		titleTv = (TextView) findViewById(R.id.title_tv);
		mWebview = (ProgressWebView) findViewById(R.id.webview);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.getSettings().setUseWideViewPort(true);
		if(!TextUtils.isEmpty(mJsName) && mJsObject != null) {
			mWebview.addJavascriptInterface(mJsObject, mJsName);
		}
		mWebview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				String baseFormUrl = HttpConstants.BASE_FORM_URL;
				int location = baseFormUrl.indexOf("/");
				int secondLocation = baseFormUrl.indexOf("/", location + 2);
				String domainName = baseFormUrl.substring(location + 2, secondLocation);
				// A title that contains that host is ignored, so the title bar keeps its current
				// text instead of showing a URL-like title.
				if(!TextUtils.isEmpty(title) && !title.contains(domainName)) {
					titleTv.setText(title);
				}
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. It becomes visible again as soon as a later load
				// reports lower progress.
				if(newProgress == 100) {
					mWebview.getProgressbar().setVisibility(View.GONE);
				}else {
					if(mWebview.getProgressbar().getVisibility() == View.GONE) {
						mWebview.getProgressbar().setVisibility(View.VISIBLE);
					}
					mWebview.getProgressbar().setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			};
		});
		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// With the JavaScript bridge exposed, a link to another host opens in the browser,
				// so only the opened page's own site can call into the app.
				if (mJsObject != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebViewActivity.this.url).getHost())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// Loads the target in this same view and returns true, because the load has been
				// handled here rather than by the system.
				view.loadUrl(url);
				return true;
			}
		});
	}

	protected void initListener() {
		mDefaultBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mWebview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Only ACTION_DOWN is handled, so one press moves back a single page. With no
				// history it returns false, and the activity's own back handling runs.
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
					mWebview.goBack();
					result = true;
				}
				return result;
			}
		});
	}

	protected void initData() {
		onLoadStart();
		LogUtil.v(TAG, "WebView打开的地址为:" + url);
		mWebview.loadUrl(url);
	}
	
}
