/*
 * Loads a paginated list over HTTP into a RecyclerView and keeps appending pages as the user
 * scrolls. The view must already have a BaseAdapter and a LinearLayoutManager, and the constructor
 * adds a load-more footer and a scroll listener to it. firstLoad, refresh and scroll-triggered
 * loadMore all go through doRequest, which writes the page index and snap id into the shared
 * parameter map and posts it. Each accepted response is parsed into a PageDataWrapper that becomes
 * the current paging state: page 0 replaces the accumulated list and later pages append to it. A
 * sequence counter makes success and finish handling ignore responses from requests that a newer
 * one has replaced.
 */
package com.ixriza.sdk.gamco.base.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.base.load.ILoadStateHandler;
import com.ixriza.sdk.gamco.common.view.LoadMoreFooterView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * @Description 分页加载工具类(减少不必要的模板代码)
 */
public class PageDataLoader<T> {
    /**
     * Keys that doRequest writes into mExtraParams on every request, overwriting any builder
     * parameter with the same name.
     */
    private static final String NAME_PAGE_INDEX = "pageIndex";
    private static final String NAME_SNAP_ID = "snapId";
    private final String mRequestUrl;
    private RecyclerView mRecyclerView;
    private WeakReference<Context> mContextWeakReference;
    /**
     * Set true at the start of doRequest and cleared only in onFinish of the latest request; only
     * the scroll listener checks it, so firstLoad and refresh can start a request while another is
     * still running.
     */
    private boolean isLoading = false;
    /**
     * doRequest increments this and each callback captures its own value; for example, firstLoad
     * takes seq 1 and a refresh before that reply takes seq 2, so reply 1 is ignored in
     * onRealSuccess and onFinish.
     */
    private int mRequestSeq = 0;           // 最近一次请求的序号
    private BaseAdapter mAdapter;
    private String mRequestOption;         //数据加载时的提示信息
    private PageDataWrapper mPageDataWrapper;
    /**
     * This is the Builder's own map, not a copy, so every request mutates the same instance.
     */
    private Map<String, Object> mExtraParams;
    private IPageDataParser mPageDataParser;
    /**
     * Accumulated across pages and passed whole to the adapter after every non-empty page.
     */
    private List<T> mDatas;  //所有的列表数据
    private LinearLayoutManager mLayoutManager;
    private LoadMoreFooterView mLoadMoreFooterView;
    private SwipeRefreshLayout mSwipeRefreshLayout;  //RecycleView的下拉刷新
    private OnLoadCompleteListener mOnLoadCompleteListener; // 每次加载完成时的回调
    private ILoadStateHandler mLoadStateHandler;
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int totalItemCount = mLayoutManager.getItemCount();
            int visibleItemCount = recyclerView.getChildCount();
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
            // Fires when the last visible child reaches the end of the list, e.g. 20 items, 8
            // visible and first visible 12 gives 12 <= 12; the non-idle check means layout passes
            // that report a scroll while idle do not trigger a load.
            if (totalItemCount - visibleItemCount <= firstVisibleItem
                    && mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                // No paging state exists before the first reply, and none is requested once the
                // server marks the last page.
                if (mPageDataWrapper != null && !mPageDataWrapper.isEnd()) {
                    if (!isLoading) {
                        loadMore();
                    }
                }
            }
        }
    };

    /**
     * The casts on the layout manager and, in initLoadMoreFooter, the adapter require both to be
     * set on the RecyclerView before build() is called.
     */
    private PageDataLoader(Options options) {
        mContextWeakReference = options.contextWeakReference;
        mRecyclerView = options.recyclerView;
        mRequestUrl = options.requestUrl;
        mRequestOption = options.requestMsg;
        mPageDataParser = options.dataParser;
        mExtraParams = options.extraParams;
        mSwipeRefreshLayout = options.swipeRefreshLayout;
        mLoadStateHandler = options.loadStateHandler;
        mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mDatas = new ArrayList<T>();
        initLoadMoreFooter();
        initListeners();
    }

    private void initLoadMoreFooter() {
        mLoadMoreFooterView = new LoadMoreFooterView(mContextWeakReference.get());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadMoreFooterView.setLayoutParams(lp);
        mAdapter = (BaseAdapter) mRecyclerView.getAdapter();
        // The footer is added once here and stays hidden until loadMore shows a loading text or
        // the last page is reached.
        mAdapter.addFooter(mLoadMoreFooterView);
        mLoadMoreFooterView.hide();
    }

    private void initListeners() {
        mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    /**
     * 开始首次加载
     */
    public void firstLoad() {
        if (mLoadStateHandler != null) {
            mLoadStateHandler.onLoadStart();
        }
        // The first page is always index 0 with an empty snap id.
        doRequest(0, "");
    }

    /**
     * 刷新请求
     */
    public void refresh() {
        // Shows the swipe spinner instead of the load-state UI; the swipe layout is used without a
        // null check, so it must be bound through the Builder.
        mSwipeRefreshLayout.setRefreshing(true);
        doRequest(0, "");
    }

    /**
     * 首次加载数据时，如果已经预制了数据，不抢占loading界面
     *
     * @param prePopulatedDatas 预制数据
     */
    public void firstLoad(List<T> prePopulatedDatas) {
        // 预制数据
        if (prePopulatedDatas != null && !prePopulatedDatas.isEmpty()) {
            // Pre-filled items appear at once but are not copied into mDatas, so the page-0 reply
            // replaces them in the adapter.
            mAdapter.setDatas(prePopulatedDatas);
            mSwipeRefreshLayout.setRefreshing(true);
        } else {
            if (mLoadStateHandler != null) {
                mLoadStateHandler.onLoadStart();
            }
        }
        doRequest(0, "");
    }


    private void loadMore() {
        mLoadMoreFooterView.setText(R.string.sdk_loading_list_linkbutton);
        mLoadMoreFooterView.show();
        // Asks for the page after the last one received, e.g. page 3 after page 2, and sends back
        // the snap id from the previous reply.
        doRequest(mPageDataWrapper != null ? mPageDataWrapper.getPageIndex() + 1 : 0,
                mPageDataWrapper != null ? mPageDataWrapper.getSnapId() : "");
    }

    /**
     * 执行网络数据请求
     *
     * @param pageIndex 页数
     * @param snapId    标识
     */
    @SuppressWarnings("unchecked")
    private void doRequest(final int pageIndex, String snapId) {
        isLoading = true;
        final int requestSeq = ++mRequestSeq;
        mExtraParams.put(NAME_PAGE_INDEX, pageIndex);
        mExtraParams.put(NAME_SNAP_ID, snapId);
        ApiHttpClient.getInstance().post(mContextWeakReference.get(), mRequestUrl, mExtraParams, new
                SdkResponseHandler(mRequestOption) {
                    @Override
                    protected void onRealSuccess(String result) {
                        super.onRealSuccess(result);
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // Replaced by every accepted reply, even an empty one, so isEnd and the
                        // page index always describe the latest page.
                        mPageDataWrapper = mPageDataParser.getPageWrapper(result);
                        List<T> list = (List<T>) mPageDataWrapper.getList();
                        // The server's page index from the reply decides whether to replace or
                        // append, not the index that was requested.
                        int pageIndex = mPageDataWrapper.getPageIndex();
                        // 有数据回来的情况
                        if (list != null && !list.isEmpty()) {
                            if (pageIndex == 0) {
                                mDatas.clear();
                            }
                            mDatas.addAll(list);
                            mAdapter.setDatas(mDatas);
                            if (mLoadStateHandler != null) {
                                mLoadStateHandler.onLoadSuccess();
                            }
                        } else if (pageIndex == 0) {
                            mDatas.clear();
                            mAdapter.clearData();
                            if (mLoadStateHandler != null) {
                                mLoadStateHandler.onLoadEmpty();
                            }
                        }
                        // Called for every accepted reply, with the full accumulated list rather
                        // than just the new page.
                        if (mOnLoadCompleteListener != null) {
                            mOnLoadCompleteListener.onLoadComplete(mPageDataWrapper, mDatas);
                        }

                    }


                    @Override
                    protected void onServerError(String errorCode, String errorMsg) {
                        super.onServerError(errorCode, errorMsg);
                        // Errors reach the load-state handler only for page 0; a failed later page
                        // only resets the footer in onFinish, and these error callbacks do not
                        // check the request sequence.
                        if (pageIndex == 0) {
                            if (mLoadStateHandler != null) {
                                mLoadStateHandler.onLoadFailed();
                            }
                        }
                    }


                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (pageIndex == 0) {
                            if (mLoadStateHandler != null) {
                                mLoadStateHandler.onLoadFailed();
                            }
                        }
                    }

                    @Override
                    protected void onNetworkUnAvailable() {
                        super.onNetworkUnAvailable();
                        if (pageIndex == 0) {
                            if (mLoadStateHandler != null) {
                                mLoadStateHandler.onLoadNetWorkUnvailable();
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Only the newest request clears the spinner and the loading flag, so a
                        // stale finish cannot end a request that is still running.
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                        // After a failure this uses whatever wrapper the last successful reply
                        // left behind.
                        refreshFooterView(mPageDataWrapper);
                    }
                });
    }


    /**
     * Shows the no-more-content text only when the last page is beyond page 0, so a list that fits
     * on one page hides the footer; the parameter shadows the field of the same name.
     */
    private void refreshFooterView(PageDataWrapper mPageDataWrapper) {
        if (mPageDataWrapper != null && mPageDataWrapper.isEnd() && mPageDataWrapper.getPageIndex() != 0) {
            mLoadMoreFooterView.setText(R.string.sdk_no_more_content_tooltip);
            mLoadMoreFooterView.show();
        } else {
            mLoadMoreFooterView.hide();
        }
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        mOnLoadCompleteListener = onLoadCompleteListener;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public PageDataWrapper getPageDataWrapper() {
        return mPageDataWrapper;
    }

    /**
     * The loader stores this as a raw type, so the element type of totalDatas is not checked
     * against T.
     */
    public interface OnLoadCompleteListener<T> {
        public void onLoadComplete(PageDataWrapper pageDataWrapper, List<T> totalDatas);
    }

    /**
     * Carries the Builder's values into the private constructor.
     */
    private static class Options {
        WeakReference<Context> contextWeakReference;    // 上下文对象
        RecyclerView recyclerView;                      // recycleView
        String requestUrl;                              // 请求地址
        String requestOption;                           // 请求message
        String requestMsg;                              // 请求message
        IPageDataParser dataParser;                     // 页面分页数据解析
        Map<String, Object> extraParams;                // 其他额外请求参数
        ILoadStateHandler loadStateHandler;             // 状态处理
        SwipeRefreshLayout swipeRefreshLayout;          //RecycleView的下拉刷新
    }

    /**
     * Collects the loader's dependencies; nothing is checked until build() runs the constructor,
     * which needs the RecyclerView at once.
     */
    public static class Builder {
        private WeakReference<Context> contextWeakReference;    // 上下文对象
        private RecyclerView recyclerView;                      // recycleView
        private String requestUrl;                              // 请求地址
        private String requestMsg;                              // 请求message
        private IPageDataParser dataParser;                     // 页面分页数据解析
        private Map<String, Object> extraParams;                // 其他额外请求参数
        private ILoadStateHandler loadStateHandler;             // 状态处理
        private SwipeRefreshLayout swipeRefreshLayout;          //RecycleView的下拉刷新

        public Builder(Context context) {
            // Only a weak reference to the context is kept; the loader reads it for the footer
            // view and for each request.
            contextWeakReference = new WeakReference<Context>(context);
            extraParams = new HashMap<String, Object>();
        }

        public Builder setRequestUrl(String requestUrl) {
            this.requestUrl = requestUrl;
            return this;
        }

        public Builder bindRecycleView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }

        public Builder bindLoadStateHandler(ILoadStateHandler loadStateHandler) {
            this.loadStateHandler = loadStateHandler;
            return this;
        }

        public Builder bindSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
            this.swipeRefreshLayout = swipeRefreshLayout;
            return this;
        }

        /**
         * Parameters added here are sent with every page request, alongside the pageIndex and
         * snapId that the loader writes.
         */
        public Builder addExtraRequestParams(String key, Object value) {
            extraParams.put(key, value);
            return this;
        }

        public Builder setRequestMsg(String requestMsg) {
            this.requestMsg = requestMsg;
            return this;
        }

        public Builder setDataParser(IPageDataParser dataParser) {
            this.dataParser = dataParser;
            return this;
        }

        /**
         * Returns a raw PageDataLoader, so callers must assign it to a typed variable themselves.
         */
        public PageDataLoader build() {
            Options options = new Options();
            options.contextWeakReference = contextWeakReference;
            options.recyclerView = recyclerView;
            options.requestUrl = requestUrl;
            options.requestMsg = requestMsg;
            options.dataParser = dataParser;
            options.extraParams = extraParams;
            options.loadStateHandler = loadStateHandler;
            options.swipeRefreshLayout = swipeRefreshLayout;
            PageDataLoader pageDataLoader = new PageDataLoader(options);
            return pageDataLoader;
        }
    }

}
