/*
 * Hosts the community home list: a pull-to-refresh RecyclerView whose first header shows the
 * unread social message count, with an empty-state layout and a button that opens all boards.
 * Paging, parsing, caching and reacting to board and post events are left to an IndexHelper
 * created on the first view creation. The fragment keeps its inflated view and helper across view
 * recreation and then only re-registers listeners. Each onCreateView refills the list from the
 * per-user main cache through initByIntentData. onStop writes the list back to that cache, and
 * onDestroy unregisters the helper and the message-count listener.
 */
package com.ixriza.sdk.gamco.social.index;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.base.BaseFragment;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.social.SocialDispatcher;
import com.ixriza.sdk.gamco.social.manager.MainCacheManager;

public class IndexFragment extends BaseFragment implements
        View.OnClickListener, SocialDispatcher.OnSocialMessageListener {
    
    
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleView;
    private FrameLayout emptyLayout;
    
    /**
     * Read from the "NeedRefresh" intent extra, with true as the default. When true, a network
     * load follows even if the cache filled the list.
     */
    private boolean needRefresh;
    
    private IndexHelper indexHelper;
    
    private View view;
    
    private View messageView;
    private View messageMainView;
    private TextView messageCountTv;
    
    /**
     * A layout manager whose scrolling can be switched off. The empty state uses this to pin the
     * list to its header.
     */
    private NoScrollLinearLayoutManager layoutManager;
    /**
     * The header's height in pixels, from 90 dp. It also serves as the list's height when there is
     * no data, so only the header stays visible.
     */
    private int messageViewHeight;
    
    private View followBoardBtn;
    
    /**
     * Passes the current user's cached items to the helper. A load is then requested when the flag
     * is true or the cache is null or empty. Before onCreateView has built the helper, this call
     * does nothing.
     */
    public void initByIntentData(Intent intent) {
        needRefresh = intent.getBooleanExtra("NeedRefresh", true);
        if (indexHelper != null) {
            indexHelper.refresh(MainCacheManager.getInstance().getMaincache(
                    AccountManager.getInstance().getCurrentAccountUserId()), needRefresh, true);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper and this fragment register with singletons, so both must unregister here or
        // those managers would keep calling into a destroyed fragment.
        if (indexHelper != null) {
            indexHelper.removeListener();
        }
        removeListener();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The fragment instance keeps view and indexHelper after its view is torn down. When it
        // comes back, the same tree is returned and only the listeners are added again, instead of
        // inflating and loading from scratch.
        if (view != null && indexHelper != null) {
            indexHelper.addListener();
            addListener();
        } else {
            view = inflater.inflate(R.layout.ixriza_main_discuss_fragment, container, false);
            setContentViewForLoad(view);
            emptyLayout = (FrameLayout) view.findViewById(R.id.layout_empty);
            followBoardBtn = view.findViewById(R.id.follow_boards_tv_ie);
            mRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            
            // 设置recycleView的LayoutManager
            layoutManager = new NoScrollLinearLayoutManager(mContext);
            mRecycleView.setLayoutManager(layoutManager);
            
            // Inflated against the container only for layout params and not attached. It becomes
            // the adapter's header below, with a fixed 90 dp height.
            messageView = inflater.inflate(R.layout.ixriza_social_main_message_header, container, false);
            messageViewHeight = TelephoneUtil.dp2px(getContext(), 90);
            messageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, messageViewHeight));
            messageMainView = messageView.findViewById(R.id.main_view);
            messageCountTv = (TextView) messageView.findViewById(R.id.message_count_tv);
            // The recycler and swipe layout must be set before init, because init builds the
            // adapter and the page loader from them. getAdapter returns null until init has run.
            indexHelper = new IndexHelper(this);
            indexHelper.setRecycleView(mRecycleView);
            indexHelper.setSwipeRefreshLayout(mSwipeRefreshLayout);
            indexHelper.init();
            indexHelper.getAdapter().addHeader(messageView);
            
            initListener();
            initData();
        }
        
        // 初始化数据
        initByIntentData(getActivity().getIntent());
        
        return view;
    }
    
    /**
     * A public no-argument constructor lets the framework recreate the fragment after a process or
     * configuration restart.
     */
    public IndexFragment() {
    }
    
    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        // With data present, the list scrolls again, fills its parent and covers the empty layout.
        layoutManager.setScrollEnabled(true);
        ViewGroup.LayoutParams layoutParams = mRecycleView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRecycleView.setLayoutParams(layoutParams);
        emptyLayout.setVisibility(View.GONE);
    }
    
    @Override
    public void onLoadEmpty() {
        super.onLoadSuccess();
        // With no data, the list shrinks to the header height, cannot scroll and is moved back to
        // the top, so the message header stays visible above the empty layout.
        layoutManager.setScrollEnabled(false);
        ViewGroup.LayoutParams layoutParams = mRecycleView.getLayoutParams();
        layoutParams.height = messageViewHeight;
        mRecycleView.setLayoutParams(layoutParams);
        mRecycleView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ToastUtil.showToastShort(getContext(), "123123");
            }
        });
        layoutManager.scrollToPosition(0);
        emptyLayout.setVisibility(View.VISIBLE);
    }
    
    private void initData() {
    }
    
    /**
     * Counts of zero or less hide the text. A count of 1 uses the singular string. Larger counts
     * are put into the plural template through StringUtil.documentReplace, so 5 gives that
     * template filled with 5. The null check covers counts that arrive before the view exists.
     */
    private void setMessageCount(int messageCount) {
        if (messageCountTv != null) {
            if (messageCount > 0) {
                if (messageCount == 1) {
                    messageCountTv.setText(mContext.getString(R.string.sdk_message_count_only_one_info));
                } else {
                    messageCountTv.setText(StringUtil.documentReplace(mContext.getString(R.string.sdk_message_count_more_info),
                            messageCount));
                }
                messageCountTv.setVisibility(View.VISIBLE);
            } else {
                messageCountTv.setVisibility(View.GONE);
            }
        }
    }
    
    private void initListener() {
        followBoardBtn.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passes false, so a pull always uses the loader's refresh and never the
                // first-load path.
                IndexFragment.this.refresh(false);
            }
        });
        messageMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkActivityManager.openMessageActivity(getContext());
                //统计
                EventManager.getInstance().logMessagesTabClick();
            }
        });
        addListener();
    }
    
    private void addListener(){
        SocialDispatcher.getInstance().addSocialMessageListener(this);
    }
    
    private void removeListener(){
        SocialDispatcher.getInstance().removeSocialMessageListener(this);
    }
    
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.follow_boards_tv_ie) {
            // The cast requires the fragment's context to be an Activity.
            SdkActivityManager.openAllBoardsActivity((Activity) mContext);
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        // The helper writes the cache only after at least one load has finished.
        if(indexHelper != null){
        	indexHelper.saveCache();
        }
    }
    
    private void refresh(boolean showRefresh) {
        if (indexHelper != null) {
            indexHelper.refresh(showRefresh);
        }
    }
    
    @Override
    protected void onFailedReLoad() {
        // Retries with showRefresh true, so an empty list goes through the loader's first-load
        // path.
        refresh(true);
    }
    
    @Override
    public void onReceiveSocialMessage(int messageCount) {
        // Called by SocialDispatcher, which the helper feeds with the count parsed from the first
        // page of the index response.
        setMessageCount(messageCount);
    }
}
