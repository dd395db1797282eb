/*
 * Shows an online video in a full-screen WebView, chosen by the VideoId or VideoUrl intent extra.
 * onCreate builds the loading dialog, then initWebView picks the content. With a video id, it
 * fills the bundled web/youtube.html template with the id and the screen size and loads the result
 * as data. Without a usable page, an http(s) URL is loaded directly and isUrl is set.
 * MyWebViewClient shows the dialog while pages load, and the page calls back through the
 * androidAPI bridge, where player state 0 closes the activity.
 */
package com.ixriza.sdk.gamco.video;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.gamco.base.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlayOnlineActivity extends BaseActivity {
    private static final  String TAG = "PlayWebActivity";
    private WebView video_wb;

    /**
     * Sent as the WebView user agent for every page and link it loads; it is applied in
     * initWebView before the first load.
     */
    private String userAgent = "Nokia6600/1.0 (4.03.24) SymbianOS/6.1 Series60/2.0 Profile/MIDP-2.0 Configuration/CLDC-1.0";

    private ProgressDialog mProgressDialog;
    /**
     * True only when a plain network URL was loaded; shouldOverrideUrlLoading uses it to decide
     * whether link navigation is filtered.
     */
    private boolean isUrl = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set, which super.onCreate does.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        initHintDialog();
        initWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "NewApi"})
    private void initWebView(){
        video_wb = (WebView) findViewById(R.id.video_wb);
        video_wb.setBackgroundColor(0);//设置背景色
        video_wb.setWebChromeClient(new WebChromeClient());
        video_wb.getSettings().setJavaScriptEnabled(true);
        video_wb.getSettings().setAllowContentAccess(true);
        video_wb.getSettings().setAllowFileAccess(true);
        video_wb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        video_wb.getSettings().setLoadWithOverviewMode(true);//缩放至屏幕的大小
        video_wb.getSettings().setAllowContentAccess(true);
        video_wb.getSettings().setAllowFileAccess(true);
        video_wb.setVerticalScrollBarEnabled(false);

        //让html页面里面的js调用android的方法
        video_wb.addJavascriptInterface(this, "androidAPI");//androidAPI:为在调用的js方法,js调用android的方法必须要有方法名

        video_wb.getSettings().setUserAgentString(userAgent);

        video_wb.setWebViewClient(new MyWebViewClient());

        video_wb.loadData(assembleHtml(),"text/html",
                "utf-8");
        String html = assembleHtml();
        String url = getVideoUrl();

        // An empty template result falls through to the URL branch: a missing or unreadable asset
        // gives "". So VideoId wins only when a page was actually built.
        if (!TextUtils.isEmpty(html)) {
            video_wb.loadData(html,"text/html",
                    "utf-8");
        } else if (URLUtil.isNetworkUrl(url)) {
            isUrl = true;
            video_wb.loadUrl(url);
        } else {
            LogUtil.v(TAG, "unsupported video url");
            // With neither a built page nor an http(s) URL, the activity closes without showing
            // anything.
            finish();
        }
    }


    public class MyWebViewClient extends WebViewClient {
        /**
         * On the local page every navigation is intercepted: YouTube embed URLs are reloaded in
         * this same WebView and all others are dropped. For a loaded URL the default handling
         * applies.
         */
        @Override//加载url
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            System.out.println("Url="+url);
            if (!isUrl) {
                if (url.startsWith("https://www.youtube.com/embed/")) {
                    video_wb.loadUrl(url);
                    return true;
                } else {
                    return true;
                }

            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override//开始加载
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs at each page start, including embed pages reached from the local page; the
            // isShowing check keeps an open dialog from being shown again.
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }

        @Override//加载结束
        public void onPageFinished(WebView view, String url) {
            if (mProgressDialog !=null) {
                mProgressDialog.dismiss();
            }
            // After each page finishes, the loaded page is asked to run its setQuilty script
            // function.
            video_wb.loadUrl("javascript:setQuilty()");
        }
    }



    private String getlocalFile_Assets(){
        InputStream in = null;
        try {
            in = mContext.getAssets().open("web/youtube.html");
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // If the asset cannot be opened, in stays null and readStringFromStream returns an empty
        // string.
        return readStringFromStream(in);
    }

    private String assembleHtml() {
        String html = null;
        String id = getVideoId();
        if (!TextUtils.isEmpty(id)) {
            html = getlocalFile_Assets();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // Pixels are divided by scaledDensity, e.g. 1920x1080 px at 3.0 gives a height of 640
            // and a width of 360 for the template.
            int height = (int)((float)displayMetrics.heightPixels/displayMetrics.scaledDensity);
            int width = (int)((float)displayMetrics.widthPixels/displayMetrics.scaledDensity);
            // The template must hold three format specifiers that take the id, the width and the
            // height in that order.
            html = String.format(html, getVideoId(),width,height);
        }
        return html;
    }



    /**
     * Called from page script through the androidAPI bridge; state 0 finishes the activity, and
     * other states are only logged.
     */
    @JavascriptInterface
    public void onPlayerStateChange (int state) {
        LogUtil.v(TAG,"onPlayerStateChange="+state);
        if (state == 0) {
            finish();
        }
    }

    @JavascriptInterface
    public void onPlayerError (String error) {
        LogUtil.v(TAG,"onPlayerError="+error);
    }

    /**
     * Reads line by line and adds "\n" after each line, so any non-empty result ends with a
     * newline. Any read error, including a null stream, is logged and the text read so far is
     * returned.
     */
    private String readStringFromStream(InputStream in) {
        StringBuffer out = new StringBuffer();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String line;
            while ((line = br.readLine()) != null) {
                out.append(line);
                out.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return out.toString();  //返回读取的字符串
    }
    public String getVideoId () {
        return getIntent().getStringExtra("VideoId");
    }
    public String getVideoUrl () {
        String url = getIntent().getStringExtra("VideoUrl");
        return url;
    }

    /**
     * Touches outside cannot dismiss the dialog, but cancelling it, e.g. with back, finishes the
     * activity.
     */
    private void initHintDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setTitle(getString(R.string.sdk_tips_title));
        mProgressDialog.setMessage(getString(R.string.sdk_loading_tooltip));
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                PlayOnlineActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the activity window goes away, and the WebView is
        // destroyed to release its resources.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        if (video_wb != null) {
            video_wb.destroy();
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_common_play_video;
    }

    /**
     * Back always closes the activity instead of navigating the WebView history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
