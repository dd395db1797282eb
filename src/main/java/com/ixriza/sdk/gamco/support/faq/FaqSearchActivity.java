/*
 * Searches the locally cached FAQ questions by keyword and lists the matches. When the search
 * field reports completion, a non-blank word is queried synchronously against FaqManager's cache.
 * Matches replace the list contents; otherwise a no-results message takes the list's place. Each
 * non-blank search is logged with the current two-letter language and the source from the intent.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.common.view.SearchView;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;

import java.util.List;

public class FaqSearchActivity extends BaseActivity {

    /**
     * Holds the EventSource extra, which is passed unchanged to the search event log and is null
     * if absent.
     */
    private String mSource;

    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private TextView mSearchStatusTv;
    private FaqListAdapter<FaqQuestionInfo> mFaqListAdapter;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_faq_search_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initViews();
        initListeners();
    }

    private void initIntent() {
        mSource = getIntent().getStringExtra("EventSource");
    }

    private void initViews() {
        setTitle(R.string.sdk_search_view_title);
        mSearchView = (SearchView) findViewById(R.id.search_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mSearchStatusTv = (TextView) findViewById(R.id.search_status_tv);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter starts empty; only a search fills it.
        mFaqListAdapter = new FaqListAdapter<>(this);
        mRecyclerView.setAdapter(mFaqListAdapter);
        // The screen starts with the list visible and the status text hidden.
        hideStatus();
    }

    private void initListeners() {
        mSearchView.setOnActionDoneListener(new SearchView.OnActionListener() {

            @Override
            public void onClear() {

            }

            @Override
            public void onDone(String searchWord) {
                // Blank input, such as only spaces, is ignored and not logged. The untrimmed word
                // is what gets queried and logged.
                if (!TextUtils.isEmpty(searchWord.trim())) {
                    // The query runs on the calling thread, so the searching text is normally
                    // replaced before a frame is drawn.
                    showSearching();
                    List<FaqQuestionInfo> questionInfos = FaqManager.getInstance().queryQuestionsByKeyword(searchWord);
                    if (questionInfos == null || questionInfos.isEmpty()) {
                        // Earlier results stay in the adapter, but the list is hidden behind the
                        // no-results text.
                        showNoCentent();
                    } else {
                        mFaqListAdapter.setDatas(questionInfos);
                        hideStatus();
                    }
                    // The search is logged whether or not anything matched.
                    EventManager.getInstance().logFaqSearch(searchWord, GlobalManager.getInstance().getLanguageTwoDigits(), mSource);
                }
            }
        });
    }

    private void showSearching() {
        mSearchStatusTv.setVisibility(View.VISIBLE);
        mSearchStatusTv.setText(R.string.sdk_faq_searching);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void showNoCentent() {
        mSearchStatusTv.setVisibility(View.VISIBLE);
        mSearchStatusTv.setText(R.string.sdk_faq_search_empty_tooltip);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void hideStatus() {
        mSearchStatusTv.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }
}
