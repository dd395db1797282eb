package com.ixriza.sdk.gamco.support;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.base.BaseFragment;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;
import com.ixriza.sdk.gamco.support.cspost.CsPostAction;
import com.ixriza.sdk.gamco.support.cspost.CsPostActionDispatcher;
import com.ixriza.sdk.gamco.support.faq.FaqListAdapter;
import com.ixriza.sdk.gamco.support.faq.FaqManager;
import com.ixriza.sdk.gamco.support.faq.FaqService;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Support tab: a FAQ list under search, my-issues and FAQ label headers, plus the unread support
 * message count.
 */
public class SupportFragment extends BaseFragment implements CsPostActionDispatcher.OnCSPostActionListener,
        SupportDispatcher.OnSupportMessageListener {

    private Activity mActivity;
    private View mContentView;
    private RecyclerView mRecyclerView;
    private SupportHeaderMyIssuesView mFaqHeaderView;
    private FaqListAdapter<FaqSectionInfo> mFaqAdapter;
    private SupportHeaderSearchView mFaqSearchHeaderView;
    private boolean isUpdateFaq = false;
    private boolean isGetMsgCount = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.ixriza_main_support_fragment, container, false);
        // Registered with the view and removed in onDestroyView. Messages only arrive while the
        // header view can exist.
        SupportDispatcher.getInstance().addSupportMessageListener(this);
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SupportDispatcher.getInstance().removeSupportMessageListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Post add and delete events update the my-issues header. This listener is removed only in
        // onDestroy.
        CsPostActionDispatcher.getInstance().addListeners(this);

        setContentViewForLoad(mContentView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);

        mFaqAdapter = new FaqListAdapter<>(mContext);
        mRecyclerView.setAdapter(mFaqAdapter);

        getSupportData();
    }

    private void getSupportData() {
        onLoadStart();
        SupportManager.getInstance().loadPostCount(new SupportManager.OnLoadPostCountCallBack() {
            @Override
            public void onResult(boolean isPosted) {
                // The header has to exist before sections are bound, since
                // doAchieveSectionsSuccess adds it to the adapter. Message and post-action
                // callbacks also use it.
                mFaqHeaderView = new SupportHeaderMyIssuesView(mActivity, isPosted);
                List<FaqSectionInfo> sectionlist = FaqManager.getInstance().getSectionsList();
                // Cached sections are shown right away. Only an empty cache triggers a network
                // load and a cache refresh.
                if ((sectionlist == null || sectionlist.isEmpty())) {
                    loadFaqSections();
                    FaqManager.getInstance().updateFaqCache();
                } else {
                    doAchieveSectionsSuccess(sectionlist);
                }
                SupportManager.getInstance().getSupportMessageCount(mActivity, new SdkResponseHandler("获取客服消息数量") {
                    @Override
                    protected void onRealSuccess(String jsonString) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            int messageCount = jsonObject.getInt("msgCount");
                            // Goes to every registered listener, including this fragment, which
                            // forwards it to the header.
                            SupportDispatcher.getInstance().dispathSupportMessage(messageCount);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        isGetMsgCount = true;
                        onLoadSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void onLoadSuccess() {
        // Content is shown only once both loads are done. isGetMsgCount starts true, so in
        // practice this waits only for the FAQ sections.
        if (isGetMsgCount && isUpdateFaq) {
            super.onLoadSuccess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CsPostActionDispatcher.getInstance().removeListeners(this);
    }

    @Override
    public View onCreateLoadEmptyView() {
        // Reuses the failed-load view, with the no-FAQ tooltip.
        return onCreateLoadFailedView(R.string.sdk_no_faqs_tooltip);
    }

    @Override
    public void onPostAction(CSPostInfo csPostInfo, CsPostAction action, Bundle extra) {
        if (action == CsPostAction.ADD) {
            mFaqHeaderView.refreshStatus(true);
        } else if (action == CsPostAction.DELETE) {
            // A missing key reads as 0, which shows no open issues.
            int issuesCount = extra.getInt("IssuesCount");
            mFaqHeaderView.refreshStatus(issuesCount != 0);
        }
    }

    private void doAchieveSectionsSuccess(List<FaqSectionInfo> sectionlist) {
        // Set before the empty check, so an empty result still counts as finished.
        isUpdateFaq = true;
        if (sectionlist == null || sectionlist.isEmpty()) {
            // No FAQ: the my-issues row still leads to customer service, above the no-FAQ tooltip.
            mFaqAdapter.addHeader(mFaqHeaderView);
            View noFaq = onCreateLoadEmptyView();
            noFaq.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            mFaqAdapter.addHeader(noFaq);
            onLoadSuccess();
        } else {
            // Header order decides display order: search, then my issues, then the FAQ label.
            mFaqSearchHeaderView = new SupportHeaderSearchView(mActivity, "support");
            mFaqAdapter.addHeader(mFaqSearchHeaderView);
            mFaqAdapter.addHeader(mFaqHeaderView);
            View faqLabelHeader = View.inflate(mActivity, R.layout.ixriza_support_header_faq_label, null);
            // Inflating with a null parent drops the root layout params, so full width is set
            // here.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            faqLabelHeader.setLayoutParams(params);
            mFaqAdapter.addHeader(faqLabelHeader);
            mFaqAdapter.setDatas(sectionlist);
            onLoadSuccess();
        }
    }

    public void loadFaqSections() {

        SdkResponseConfig config = new SdkResponseConfig();
        // Failures of this request are also shown as a toast.
        config.setToast(true);
        FaqService.getFaqSections(mActivity, new SdkResponseHandler("获取Faq目录", config) {

            @Override
            protected void onRealSuccess(String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String sectionContent = jsonObject.getJSONArray("sections").toString();

                    // Only the "sections" array is parsed. Malformed JSON ends in the failed
                    // state.
                    List<FaqSectionInfo> faqSectionInfos = new Gson().fromJson(sectionContent, new TypeToken<List<FaqSectionInfo>>() {
                    }.getType());

                    doAchieveSectionsSuccess(faqSectionInfos);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadFailed();
                }
            }

            @Override
            protected void onServerError(String errCode, String errMsg) {
                super.onServerError(errCode, errMsg);
                onLoadFailed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                onLoadFailed();
            }

            @Override
            public void onStart() {
                super.onStart();
                onLoadStart();
            }
        });
    }

    @Override
    public void onReceiveSupportMessage(int messageCount) {
        // mFaqHeaderView is created in the post-count callback, which asks for the count again;
        // counts dispatched before that point are skipped.
        if (mFaqHeaderView != null) {
            mFaqHeaderView.refreshMessageCount(messageCount);
        }
    }
}
