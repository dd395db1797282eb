/*
 * Lists the questions of one FAQ section. The intent supplies either a section code or a
 * serialized section object; a code takes precedence and is used to look up both the questions and
 * the section in the local cache. With cached questions, a search header is added above the list.
 * With none, a loading view is shown, the section is fetched from the server by code, and a full
 * cache refresh is started alongside.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.support.SupportHeaderSearchView;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;

import java.util.List;

import org.apache.http.Header;

public class FaqSectionActivity extends BaseActivity {
    private RecyclerView mRecyclerView;

    private SupportHeaderSearchView mFaqSearchHeaderView;
    /**
     * The raw type lets the adapter take the question list without a type argument.
     */
    private FaqListAdapter mAdapter;
    private FaqSectionInfo mFaqSectionInfo;
    private String mSectionCode;
    private LinearLayout mContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        initData();
    }

    protected void initIntent() {
        // Used only when no SectionCode extra is given; when a code is present, the section looked
        // up in the cache replaces it.
        mFaqSectionInfo = (FaqSectionInfo) getIntent().getSerializableExtra("SectionInfo");
        mSectionCode = getIntent().getStringExtra("SectionCode");
    }

    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mContainer = (LinearLayout) findViewById(R.id.container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new FaqListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_faq_question_list;
    }

    protected void initData() {
        List<FaqQuestionInfo> faqQuestionInfos;
        FaqManager faqManager = FaqManager.getInstance();
        // Example: opened with a code only, both the questions and the section title come from the
        // cache by that code. Opened with a section object only, the questions are looked up by
        // its id.
        if(!TextUtils.isEmpty(mSectionCode)) {
            faqQuestionInfos = faqManager.getQuestionsListByCode(mSectionCode);
            mFaqSectionInfo = faqManager.getSectionInfoByCode(mSectionCode);
        } else {
            faqQuestionInfos = faqManager.getQuestionsListById(mFaqSectionInfo.getSectionId());
            // The network fallback below fetches by the section's code.
            mSectionCode = mFaqSectionInfo.getSectionCode();
        }
        // An empty title is shown when no section was found for the code.
        setTitle(mFaqSectionInfo != null ? mFaqSectionInfo.getTitle() : "");
        if (faqQuestionInfos != null && !faqQuestionInfos.isEmpty()) {
            // The search header is added only on this cached path; lists loaded from the network
            // show no header.
            mFaqSearchHeaderView = new SupportHeaderSearchView(this, "section");
            mAdapter.addHeader(mFaqSearchHeaderView);
            mAdapter.setDatas(faqQuestionInfos);
        } else {
            setContentViewForLoading(mContainer);
            getFaqQuestionListFromNetWork();
            // Refreshing the whole cache lets this section be found locally next time.
            FaqManager.getInstance().updateFaqCache();
        }
    }

    public void getFaqQuestionListFromNetWork() {
        SdkResponseConfig config = new SdkResponseConfig();
        config.setToast(true);
        FaqService.getFaqQuestionList(this, mSectionCode, new SdkResponseHandler("获取FAQ问题列表", config) {

            @Override
            protected void onRealSuccess(String jsonString) {
                try {
                    FaqSetionWrapper faqSetionWrapper = new Gson().fromJson(jsonString, FaqSetionWrapper.class);
                    // The network reply carries its own section title, which replaces any title
                    // set from the cache.
                    String sectionTitle = faqSetionWrapper.getSection().getTitle();
                    List<FaqQuestionInfo> faqQuestionInfos = faqSetionWrapper.getQuestions();
                    setTitle(sectionTitle);
                    // Any failure while reading the reply, including a missing section, ends in
                    // the failure state.
                    mAdapter.setDatas(faqQuestionInfos);
                    onLoadSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    onLoadFailed();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                onLoadStart();
            }

            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                super.onServerError(errorCode, errorMsg);
                // Unlike on the question screen, every server error here shows the generic failure
                // state.
                onLoadFailed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                onLoadFailed();
            }
        });
    }
}
