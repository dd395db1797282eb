package com.ixriza.sdk.gamco.support.myissues;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SimpleResponseHandler;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;
import com.ixriza.sdk.gamco.base.recyclerview.IPageDataParser;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataLoader;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;
import com.ixriza.sdk.gamco.common.dialog.TipDialog;
import com.ixriza.sdk.gamco.event.ActionManager;
import com.ixriza.sdk.gamco.social.manager.SocialManager;
import com.ixriza.sdk.gamco.social.message.MessageManager;
import com.ixriza.sdk.gamco.support.SupportDispatcher;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;
import com.ixriza.sdk.gamco.support.cspost.CsPostAction;
import com.ixriza.sdk.gamco.support.cspost.CsPostActionDispatcher;
import com.ixriza.sdk.gamco.support.session.SessionCacheManger;

import java.util.List;

/**
 * Lists the user's support posts with paging and pull-to-refresh. It stays in step with posts
 * added or changed on other screens through CsPostActionDispatcher.
 */
public class MyIssuesActivity extends BaseActivity implements CsPostActionDispatcher.OnCSPostActionListener {

    public static final String KEY_EXTRA_ISSUES_COUNT = "IssuesCount";
    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyIssuesAdapter mAdapter;
    private PageDataLoader mPageDataLoader;
    private MyIssuesHeaderView mMyIssuesHeaderView;
    private String mEntry;
    private int mCurrentClickPostion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sdk_my_issues_view_title);
        // Must run before initView, since the header view, and later the empty view, read mEntry.
        initIntent();
        initView();
        initListener();
        initData();
        // Paired with removeListeners in onDestroy, so the dispatcher does not keep a finished
        // activity.
        CsPostActionDispatcher.getInstance().addListeners(this);
    }

    private void initIntent() {
        mEntry = getIntent().getStringExtra("Entry");
    }

    private void initView() {
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mAdapter = new MyIssuesAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(mAdapter);
        mMyIssuesHeaderView = new MyIssuesHeaderView(this, mEntry);
        mAdapter.addHeader(mMyIssuesHeaderView);
        mPageDataLoader = new PageDataLoader.Builder(this)
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .bindLoadStateHandler(this)
                .setRequestMsg("获取客服问题列表")
                .setRequestUrl(HttpConstants.SUPPORT_GETLIST)
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        MyIssuesWrapper myIssuesWrapper = new Gson().fromJson(requestResult, MyIssuesWrapper.class);
                        return myIssuesWrapper;
                    }
                }).build();
        mPageDataLoader.setOnLoadCompleteListener(new PageDataLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(PageDataWrapper pageDataWrapper, List datas) {
                MyIssuesWrapper myIssuesWrapper = (MyIssuesWrapper) pageDataWrapper;
                // Publishes the server's unread total, or 0 when the response parsed to null.
                SupportDispatcher.getInstance().dispathSupportMessage(myIssuesWrapper != null ? myIssuesWrapper.getMsgCount() : 0);
            }
        });
        View loadingView = findViewById(R.id.loading_view);
        setContentViewForLoading(loadingView);
    }

    private void initListener() {
        mDefaultBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter.setOnItemLongClickListener(new BaseAdapter.OnItemLongClickListener<CSPostInfo>() {
            @Override
            public void onItemLongClick(View view, int position, final CSPostInfo data) {
                new TipDialog.Builder((Activity) MyIssuesActivity.this.mContext)
                        .setMessage(R.string.sdk_delete_a_issue_confirmation_tooltip, R.color.ixriza_common_dialog_content)
                        .setPositiveButton(R.string.sdk_delete_button, new TipDialog.OnPositiveButtonClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The row is removed locally before the server delete is sent. The
                                // empty view appears as soon as the last row goes.
                                mAdapter.removeData(data);
                                if (mAdapter.getCount() == 0) {
                                    onLoadEmpty();
                                }
                                SocialManager.deleteSupportPost(data.getId(), new SimpleResponseHandler("删除客服贴",
                                        new SdkResponseConfig(true)));
                                Bundle bundle = new Bundle();
                                // Counted after removal, so listeners receive the number of posts
                                // left.
                                bundle.putInt(KEY_EXTRA_ISSUES_COUNT, mAdapter.getCount());
                                CsPostActionDispatcher.getInstance().dispatchAction(data, CsPostAction.DELETE, bundle);
                                if (data.getUnreadMsgCount() > 0 && mPageDataLoader.getPageDataWrapper() != null) {
                                    MyIssuesWrapper myIssuesWrapper = (MyIssuesWrapper) mPageDataLoader.getPageDataWrapper();
                                    // Example: the loaded total is 5 and the deleted post had 2
                                    // unread, giving 3. A negative result is published as 0.
                                    int supportMsgCount = myIssuesWrapper.getMsgCount() - data.getUnreadMsgCount();
                                    SupportDispatcher.getInstance().dispathSupportMessage(supportMsgCount > 0 ? supportMsgCount : 0);
                                }
                            }
                        })
                        .setNegativeButton(R.string.sdk_cancel_button, null)
                        .setCancelRequestIfDismiss(false)
                        .show();
            }
        });

        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<CSPostInfo>() {
            @Override
            public void onItemClick(View view, int position, final CSPostInfo data) {

                // Remembered so the UPDATE action sent back from the chat screen replaces this
                // same row.
                mCurrentClickPostion = position;
                SdkActivityManager.openChatCSActivity(MyIssuesActivity.this.mContext, data.getId());
                ActionManager.getInstance().reportIssueVisit(data.getId(), "MyIssues");
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageDataLoader.refresh();
            }
        });
    }

    private void initData() {
        // A cached list from an earlier visit is shown at once. With no cache (null), the first
        // page is fetched from the server.
        List<CSPostInfo> myIssues = SessionCacheManger.getInstance().getMyIssuesCache();
        if (myIssues == null) {
            mPageDataLoader.firstLoad();
        } else {
            mPageDataLoader.firstLoad(myIssues);
        }
    }


    @Override
    public View onCreateLoadEmptyView() {
        return new MyIssuesEmptyView(this, mEntry);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stores the loaded rows so the next opening starts from the cache.
        if (mPageDataLoader != null && mPageDataLoader.getDatas()!=null) {
            SessionCacheManger.getInstance().setMyIssuesCache(mPageDataLoader.getDatas());
        }
        CsPostActionDispatcher.getInstance().removeListeners(this);
        MessageManager.getInstance().startMessagePolling();
    }

    @Override
    protected void onFailedReLoad() {
        mPageDataLoader.firstLoad();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_support_my_issues;
    }

    @Override
    public void onPostAction(CSPostInfo csPostInfo, CsPostAction action, Bundle bundle) {
        if (CsPostAction.ADD == action) {
            // The first post added to an empty list switches from the empty view back to the list.
            if (mAdapter.getCount() == 0) {
                onLoadSuccess();
            }
            // Example: with 20 rows, row 20 is dropped and the new post goes on top, so the count
            // stays 20.
            if (mAdapter.getCount() % 10 == 0) {
                mAdapter.removeData(mAdapter.getCount() - 1);
            }
            mAdapter.addData(0, csPostInfo);
            mRecycleView.scrollToPosition(0);
        } else if (CsPostAction.UPDATE == action) {
            // Uses the position of the last clicked row; if no row was clicked, row 0 is replaced.
            mAdapter.setData(mCurrentClickPostion, csPostInfo);
        }
    }
}
