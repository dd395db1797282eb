package com.ixriza.sdk.gamco.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A chat list that loads older messages when scrolled to its top. Its header shows a progress bar
 * while more can be loaded (head state 1) and nothing once all are there (head state 2).
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener {
    public static final int HEAD_STATE_MORE = 1;
    public static final int HEAD_STATE_END = 2;

    private OnScrollListener customScrollListener;
    private OnLoadMoreListener loadMoreListener;
    private ProgressBar header;
    private int headState = HEAD_STATE_END;
    private boolean loading;

    public ChatListView(Context context) {
        super(context);
        init(context);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        header = new ProgressBar(context);
        header.setVisibility(View.GONE);
        android.widget.FrameLayout frame = new android.widget.FrameLayout(context);
        frame.addView(header, new android.widget.FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addHeaderView(frame, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnCuntomScrollListener(OnScrollListener listener) {
        customScrollListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** 1: more messages can be loaded, 2: all are loaded. Ends a running load. */
    public void setHeadState(int state) {
        headState = state;
        loading = false;
        header.setVisibility(state == HEAD_STATE_MORE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (customScrollListener != null) {
            customScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (customScrollListener != null) {
            customScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (firstVisibleItem == 0 && headState == HEAD_STATE_MORE && !loading && loadMoreListener != null
                && totalItemCount > visibleItemCount) {
            loading = true;
            loadMoreListener.onLoadMore(view);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(AbsListView view);
    }
}
