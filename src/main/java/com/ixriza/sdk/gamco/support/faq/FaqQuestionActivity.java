/*
 * Shows one FAQ answer in a WebView. The question is looked up in the local FAQ cache by id, or by
 * code when no id was passed. When found, its title and content are filled into an HTML template
 * from the assets and loaded, and a visit is reported. When the cache has nothing, a loading view
 * is shown, the question is fetched from the server by code, and a full cache refresh is started
 * alongside. Intent extras are read before load runs because load depends on them.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.IxriZaLanguage;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.http.SimpleResponseHandler;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.common.view.ViewFactory;
import com.ixriza.sdk.gamco.social.manager.SocialManager;
import com.ixriza.sdk.gamco.support.cspost.strategy.FeedbackStrategy;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.Header;

public class FaqQuestionActivity extends BaseActivity {

    /**
     * Name under which scripts in the page reach the FaqJavascriptInterface object.
     */
    private static final String JS_INVOKE_OBJECT = "imagelistner";
    /**
     * Serves as the base URL for the generated page, so relative links in the template resolve
     * against the assets web folder.
     */
    private static final String ASSET_HTML_PATH = "file:///android_asset/web/myhtml.html";
    private static final String CODING_UTF8 = "UTF-8";

    private WebView mWebview;
    private RelativeLayout mLoadingContainer;
    private String mQuestionCode;
    private String mQuestionId;
    private boolean isShowFeedback;
    private FaqQuestionInfo mFaqQuestionInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sdk_faq_detail_view_title);
        initIntent();
        initView();
        initData();
    }

    private class CustomWebViewClient extends WebViewClient {

        /**
         * Returns true for every URL, so the WebView never navigates away. A URL ending in the
         * feedback action instead opens the feedback flow for the question on screen.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.endsWith("action:gotoFeekback")) {
                SdkActivityManager.openFeedbackFlow(FaqQuestionActivity.this, "SingleFAQ", new FeedbackStrategy(mFaqQuestionInfo));
            }
            return true;
        }
    }


    protected void initIntent() {
        // NeedFeedBack defaults to false when the extra is absent; the value is passed on to the
        // script interface.
        isShowFeedback = getIntent().getBooleanExtra("NeedFeedBack", false);
        mQuestionCode = getIntent().getStringExtra("QuestionCode");
        mQuestionId = getIntent().getStringExtra("QuestionId");
    }

    protected void initView() {
        mLoadingContainer = (RelativeLayout) findViewById(R.id.loading_container);

        mWebview = (WebView) findViewById(R.id.webview);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Colour 0 is fully transparent, so the activity's background shows behind the page.
        mWebview.setBackgroundColor(0); // 设置背景色
        mWebview.setWebViewClient(new CustomWebViewClient());
        mWebview.setWebChromeClient(new WebChromeClient());
        mWebview.getSettings().setDefaultTextEncodingName(CODING_UTF8);
        mWebview.setVerticalScrollBarEnabled(false);
        mWebview.setHorizontalScrollBarEnabled(false);
    }

    protected void initData() {
        FaqJavascriptInterface myJavascriptInterface = new FaqJavascriptInterface(mContext, isShowFeedback);
        // The interface is registered before load because an added interface is only visible to
        // pages loaded after the call.
        mWebview.addJavascriptInterface(myJavascriptInterface, JS_INVOKE_OBJECT);
        load();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_faq_question_detail;
    }

    public void load() {
        // A non-empty id wins; the code is used only when the id is null or empty.
        mFaqQuestionInfo = TextUtils.isEmpty(mQuestionId) ? FaqManager.getInstance().getQuestionInfoByCode(mQuestionCode) :
                FaqManager.getInstance().getQuestionInfoById(mQuestionId);
        if (mFaqQuestionInfo != null) {
            parseQuestionInfo();
        } else {
            setContentViewForLoading(mLoadingContainer);
            // The network request always uses the question code, even when the activity was opened
            // by id.
            getFaqQuestionFromNetWork();
            // Refreshing the whole cache lets later openings find this question locally.
            FaqManager.getInstance().updateFaqCache();
        }
    }

    public void getFaqQuestionFromNetWork() {
        SdkResponseConfig config = new SdkResponseConfig();
        config.setToast(true);
        FaqService.getFaqQuestionDetails(mContext, mQuestionCode, new SdkResponseHandler("获取FAQ问题详情", config) {
            @Override
            protected void onRealSuccess(String jsonString) {
                try {
                    // A failure while parsing or rendering inside this block also ends in the
                    // failure state instead of propagating.
                    FaqQuestionWrapper faqQuestionWrapper = new Gson().fromJson(jsonString, FaqQuestionWrapper.class);
                    mFaqQuestionInfo = faqQuestionWrapper.getQuestion();
                    parseQuestionInfo();
                    onLoadSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFailed();
                }
            }

            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                super.onServerError(errorCode, errorMsg);
                // BUSINESS_FAQ_NOT_EXIST shows the empty view built in onCreateLoadEmptyView; any
                // other server error shows the failure state.
                if (errorCode.equals("BUSINESS_FAQ_NOT_EXIST")) {
                    onLoadEmpty();
                } else {
                    onLoadFailed();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                onLoadStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                onLoadFailed();
            }
        });
    }


    private void parseQuestionInfo() {
        String webContent = assembleHtml(mFaqQuestionInfo.getContent(), mFaqQuestionInfo.getTitle());
        // The HTML is built in memory from the template, so it is loaded as data with the asset
        // base URL rather than through loadUrl.
        mWebview.loadDataWithBaseURL(ASSET_HTML_PATH, webContent, "text/html", "utf-8", "");
        reportVisitor();
    }


    private String assembleHtml(String insertContent, String title) {
        String localWeb = getlocalFileAssets();
        String helpTitle = getString(R.string.sdk_need_help_tooltip);
        String helpContent = getString(R.string.sdk_feedback_from_faq_button);
        // Each replace swaps every occurrence of its placeholder, so the template may use a
        // placeholder more than once. The title and answer are inserted as they are, so any markup
        // in them becomes part of the page.
        String newWeb = localWeb.replace("${title}", title).replace("${answer}", insertContent).replace("${helpTitle}", helpTitle).replace("${helpContent}", helpContent);
        return newWeb;
    }

    /*
    * 加载web片段
    * */
    private String getlocalFileAssets() {
        InputStream in = null;
        try {
            // Arabic and Farsi get the separate template file; every other language uses the
            // default one.
            if (GlobalManager.getInstance().getLanguage() == IxriZaLanguage.ARABIC || GlobalManager.getInstance().getLanguage() == IxriZaLanguage.FARSI) {
                in = mContext.getAssets().open("web/myhtml_ar.html"); // 阿拉伯语、波斯语使用 _ar 版本
            } else {
                in = mContext.getAssets().open("web/myhtml.html");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // If opening failed, the stream is null, reading throws inside readStringFromStream, and
        // an empty string comes back.
        return readStringFromStream(in);
    }

    /*
     * 把数据流解析成字符串
     */
    private String readStringFromStream(InputStream in) {
        StringBuilder sb = new StringBuilder();
        try {
            // 需要指定以什么编码解析文本
            BufferedReader br = new BufferedReader(new InputStreamReader(in, CODING_UTF8));

            String str;

            while ((str = br.readLine()) != null) {
                // readLine strips line endings, so a newline is appended after every line, the
                // last included.
                sb.append(str).append("\n");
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

        return sb.toString();
    }

    @Override
    public View onCreateLoadEmptyView() {
        return ViewFactory.getLoadEmptyView(this, getString(R.string.sdk_faq_cannot_be_found_tooltip));
    }


    public void reportVisitor() {
        // The visit record takes an integer id, so the question's id is parsed from its string
        // form.
        SocialManager.uploadVisitrecord(Integer.parseInt(mFaqQuestionInfo.getQuestionId()), new SimpleResponseHandler("上报浏览量"));
    }
}
