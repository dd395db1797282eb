/*
 * Activity that loads the URL from its intent into a SocialWebView and keeps the page hidden
 * behind a load-status panel until page metadata is applied. When progress reaches 100, an error
 * flagged earlier shows the error panel. Otherwise a script collects elements marked
 * ixriza-sdk-field into a JSON object, which comes back through evaluateJavascript on KitKat and
 * later, or through HeaderMetaBridge before that. applyPageMeta sets the header visibility from
 * that data and swaps the status panel for the page. A 3-second timer applies it with no data if
 * nothing arrived. A plugin chosen by the JS type extra is attached in onCreate, receives activity
 * results and is detached in onDestroy.
 */
package com.ixriza.sdk.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.SdkResources;
import com.ixriza.sdk.WebHandlerFactory;
import com.ixriza.sdk.base.syssettings.SysSettings;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.keyboard.SoftKeyboardFix;
import com.ixriza.sdk.base.util.BitmapUtils;
import com.ixriza.sdk.base.util.JsonUtils;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.web.model.PageMetaData;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.concurrent.TimeUnit;

public class SocialWebViewActivity extends HttpResultHandler implements View.OnClickListener {
    private static final String TAG = "SocialWebViewActivity";

    public static int REQUEST_CODE_PICK_FILE = 11;
    public static int REQUEST_CODE_PERMISSION = 22;

    public static final String EXTRA_URL = "Url";
    public static final String EXTRA_JS_TYPE = "JsType";

    /**
     * 3 * 1000 = 3000 ms to wait for page metadata before the page is revealed anyway.
     */
    private static int PAGE_LOAD_TIMEOUT_MS = 3 * 1000;

    private SocialWebView webView;
    protected SocialWebPlugin plugin;

    private ViewGroup loadStatusContainer;
    private ProgressBar loadProgressBar;
    private ImageView loadErrorImage;
    private TextView loadStatusText;

    private ViewGroup headerContainer;
    private TextView headerTitle;

    private ViewGroup webViewContainer;

    protected String url;
    private String jsType;

    /**
     * Set by the title check or by onReceivedError, and read only when progress reaches 100.
     */
    private boolean pageError = false;
    /**
     * Becomes true the first time applyPageMeta runs, so the timeout does not apply the metadata a
     * second time.
     */
    private boolean metaApplied = false;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (StringUtils.isEmpty(title)) {
                return;
            }

            // A title containing "available" or "error", such as "Web page not available", marks
            // the page as failed and is not shown in the header.
            if (title.contains("available") || title.contains("error")) {
                pageError = true;
            } else {
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only the final progress report triggers the error-or-metadata step.
            if (newProgress == 100) {
                onLoadProgressComplete();
            }
        }
    };

    protected void onLoadProgressComplete() {
        if (pageError) {
            showLoadError();
            return;
        }

        requestPageMeta();
    }

    private void showLoadError() {
        loadProgressBar.setVisibility(View.GONE);
        loadErrorImage.setVisibility(View.VISIBLE);
        loadStatusText.setText(SdkResources.string.sdk_web_page_load_error_info);
    }

    /**
     * Each element that has the ixriza-sdk-field attribute adds a field-to-value entry, with a
     * missing value stored as ''. The script returns the object as a JSON string.
     */
    private void requestPageMeta() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("" +
                    "(function () { \n" +
                    "    var data = {}; \n" +
                    "    var $sdkMetas = document.querySelectorAll('[ixriza-sdk-field]'); \n" +
                    "    for (var i = 0; i  < $sdkMetas.length; i++) { \n" +
                    "        data[$sdkMetas[i].getAttribute('ixriza-sdk-field')] = $sdkMetas[i].getAttribute('ixriza-sdk-value') || ''; \n" +
                    "    }; \n" +
                    "    return JSON.stringify(data); \n" +
                    "})();", new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    String metaDataJson = (String) value;
                    parseMetaJson(metaDataJson);
                }

                // evaluateJavascript passes the result JSON-encoded, so a returned string arrives
                // quoted. Reading one STRING token unwraps it. For example, a page result of
                // {"a":"1"} arrives as "{\"a\":\"1\"}" and nextString yields {"a":"1"}. Any other
                // token leaves metaValue at its initial value.
                public void parseMetaJson(String json) {
                    JsonReader jsonReader = new JsonReader(new StringReader(json));
                    jsonReader.setLenient(true);

                    String metaValue = "";
                    try {
                        if (jsonReader.peek() != JsonToken.NULL && jsonReader.peek() == JsonToken.STRING) {
                            metaValue = jsonReader.nextString();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (RuntimeException e) {
                        // The page is still revealed before the runtime exception is rethrown.
                        // After an IOException, control falls through to the applyPageMeta call
                        // below.
                        applyPageMeta("");
                        throw e;
                    } finally {
                        try {
                            jsonReader.close();
                        } catch (IOException ignored) {
                        }
                    }

                    applyPageMeta(metaValue);
                }

            });
        } else {
            // Before KitKat there is no evaluateJavascript, so the same script runs as a
            // javascript: URL and hands its result to HeaderMetaBridge. onCreate registers that
            // bridge only on those versions.
            webView.loadUrl("" +
                    "javascript:window." + HeaderMetaBridge.INTERFACE_NAME + "." +
                    "parseHtmlHeaderMetaData(" +
                    "(function () { \n" +
                    "    var data = {}; \n" +
                    "    var $sdkMetas = document.querySelectorAll('[ixriza-sdk-field]'); \n" +
                    "    for (var i = 0; i  < $sdkMetas.length; i++) { \n" +
                    "        data[$sdkMetas[i].getAttribute('ixriza-sdk-field')] = $sdkMetas[i].getAttribute('ixriza-sdk-value') || ''; \n" +
                    "    }; \n" +
                    "    return JSON.stringify(data); \n" +
                    "})() \n" +
                    ");");
        }

        // The timer waits on the io scheduler, delivers on the main thread, and is disposed at
        // DESTROY, so it cannot touch views after teardown.
        Observable.timer(PAGE_LOAD_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (!metaApplied) {
                            applyPageMeta(null);
                        }
                    }
                });
    }

    /**
     * The flag is set first, so a timer that fires later skips this method.
     */
    private void applyPageMeta(String metaJson) {
        metaApplied = true;

        PageMetaData meta = JsonUtils.fromJson(metaJson, PageMetaData.class);
        // If there is no parsed metadata, the header keeps its layout visibility.
        if (meta != null) {
            if (meta.isShowHeader()) {
                headerContainer.setVisibility(View.VISIBLE);
            } else {
                headerContainer.setVisibility(View.GONE);
            }
        }

        // The web container starts INVISIBLE in onCreate; this is where the page is first shown.
        webViewContainer.setVisibility(View.VISIBLE);
        loadStatusContainer.setVisibility(View.GONE);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        // Every navigation is loaded in this same view. Returning true tells WebView the URL has
        // been handled here.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A null return lets WebView fetch the resource normally.
            return interceptImageRequest(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only records the failure; the error panel appears when progress reaches 100.
            pageError = true;
        }
    };

    @Override
    public void onClick(View v) {
        // The status-panel back button and the header close button finish the activity. The header
        // back button goes through onBackPressed, so it first steps back through the page history.
        if (v.getId() == SdkResources.id.load_status_back_btn) {
            finish();
            return;
        }

        if (v.getId() == SdkResources.id.header_back_btn) {
            onBackPressed();
            return;
        }

        if (v.getId() == SdkResources.id.header_close_btn) {
            finish();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GameConfig.init(this);
        setContentView(SdkResources.layout.ixriza_social_webview_activity);

        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        jsType = intent.getStringExtra(EXTRA_JS_TYPE);

        SoftKeyboardFix.attach(this);

        loadStatusContainer = (ViewGroup) findViewById(SdkResources.id.webview_load_status_container);

        loadProgressBar = (ProgressBar) findViewById(SdkResources.id.load_progress_bar);
        loadErrorImage = (ImageView) findViewById(SdkResources.id.load_error_img);
        loadStatusText = (TextView) findViewById(SdkResources.id.load_status_text);
        findViewById(SdkResources.id.load_status_back_btn).setOnClickListener(this);

        webViewContainer = (ViewGroup) findViewById(SdkResources.id.webview_container);
        webViewContainer.setVisibility(View.INVISIBLE);

        headerContainer = (ViewGroup) findViewById(SdkResources.id.webview_header_container);

        findViewById(SdkResources.id.header_back_btn).setOnClickListener(this);

        headerTitle = (TextView) findViewById(SdkResources.id.header_title);

        findViewById(SdkResources.id.header_close_btn).setOnClickListener(this);

        TextView backBtnText = (TextView) findViewById(SdkResources.id.load_status_back_text);
        backBtnText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        webView = (SocialWebView) findViewById(SdkResources.id.web_view);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // The plugin is attached before loadUrl so that the page sees its interface from the first
        // load. A null plugin means no bridge is added.
        plugin = createPlugin();
        if (plugin != null) {
            plugin.attach(this, webView);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webView.addJavascriptInterface(new HeaderMetaBridge(), HeaderMetaBridge.INTERFACE_NAME);
        }

        // 缓存机制：未开启 H5 缓存时不使用缓存
        WebSettings webSetting = webView.getSettings();
        SysSettings sysSettings = SysSettingsManager.getInstance().getSysSettings();
        // Caching is turned off when settings are unavailable or H5 caching is disabled. Otherwise
        // the LOAD_DEFAULT mode set by SocialWebView remains.
        if (sysSettings == null || !sysSettings.isH5LoadCache()) {
            webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        pageError = false;

        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the plugin first removes its interface while the view is still alive. The view
        // is then taken out of its parent and its clients are cleared so that no callback reaches
        // this activity, and only after that is it destroyed.
        if (plugin != null) {
            plugin.detach();
        }

        if (webView != null) {
            webView.removeAllViews();
            webView.removeJavascriptInterface(HeaderMetaBridge.INTERFACE_NAME);
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history until there is none left, then leaves the activity.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result, including REQUEST_CODE_PICK_FILE, to the plugin, which decides
        // what to handle.
        if (plugin != null) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Both setTitle overloads write to the header TextView instead of the window title, so page
     * titles from chromeClient appear in the header.
     */
    @Override
    public void setTitle(CharSequence title) {
        headerTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        headerTitle.setText(titleId);
    }

    /**
     * JavaScript interface methods are called off the UI thread, so the metadata is applied
     * through runOnUiThread before any view is touched.
     */
    private class HeaderMetaBridge {
        public static final String INTERFACE_NAME = "ixriza_html_header_meta";

        @JavascriptInterface
        public void parseHtmlHeaderMetaData(final String meta) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    applyPageMeta(meta);
                }
            });
        }
    }

    protected WebResourceResponse interceptImageRequest(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("social-web-image://")) {
            String filePath = url.substring("social-web-image://".length()).trim();
            try {
                // 压缩图片的分辨率，最大宽高为 1280
                byte[] imageData = BitmapUtils.compressImageToBytes(this, filePath, 1280, 1280);

                ByteArrayInputStream imgInputStream = new ByteArrayInputStream(imageData);
                WebResourceResponse response = new WebResourceResponse(
                        "image/jpg",
                        SocialWebView.ENCODING_UTF8,
                        imgInputStream);
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * Chooses the plugin from the JS type extra; subclasses can override this method to supply
     * their own plugin.
     */
    protected SocialWebPlugin createPlugin() {
        return WebHandlerFactory.createHandler(jsType);
    }
}
