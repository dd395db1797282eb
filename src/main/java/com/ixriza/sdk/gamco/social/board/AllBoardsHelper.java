/*
 * Loads the board categories for AllBoardsActivity and turns them into one flat adapter list, with
 * a category label row followed by that category's boards. Cached JSON is shown first, then a
 * network request always follows and replaces both the list and the cache. The loading and failure
 * states are only shown when there was no usable cache, so a failed refresh leaves cached data on
 * screen. Callers must use setRecycleView, then init, then loadDataWithCache.
 */
package com.ixriza.sdk.gamco.social.board;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;
import com.ixriza.sdk.gamco.common.util.SPUtil;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.social.board.adapter.AllBoardsAdapter;
import com.ixriza.sdk.gamco.social.board.model.AllBoardsWrapper;
import com.ixriza.sdk.gamco.social.board.model.BoardInfo;
import com.ixriza.sdk.gamco.social.board.model.CategoryInfo;
import com.ixriza.sdk.gamco.social.manager.SocialManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AllBoardsHelper {
    private AllBoardsActivity allBoardsActivity;
    private RecyclerView mRecycleView;
    private AllBoardsAdapter mAdapter;
    /**
     * Holds the last parsed response, from either the cache or the network; each parse overwrites
     * it.
     */
    private AllBoardsWrapper wrapper;

    public AllBoardsHelper(AllBoardsActivity _allBoardsActivity) {
        this.allBoardsActivity = _allBoardsActivity;
    }

    public void setRecycleView(RecyclerView _recycleView) {
        mRecycleView = _recycleView;
    }

    public AllBoardsAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * setRecycleView must already have been called, since initData attaches the new adapter to
     * mRecycleView.
     */
    public void init() {
        initData();
        initListener();
    }

    private void initData() {
        mAdapter = new AllBoardsAdapter(allBoardsActivity);
        mRecycleView.setAdapter(mAdapter);
    }

    private void initListener() {
        // The adapter holds mixed items, CommunityMainLabel rows and BoardInfo rows; only
        // BoardInfo clicks open a board, and label clicks do nothing.
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<Object>() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                if (data instanceof BoardInfo) {
                    BoardInfo boardInfo = (BoardInfo) data;
                    SdkActivityManager.openBoardPostActivity(allBoardsActivity, boardInfo.getName(), boardInfo.getId(), "allBoards");
                }
            }
        });
    }

    /**
     * Example: the cache holds two categories, so they render at once, isShowLoading becomes
     * false, and loadData(false) refreshes silently. If the cache is empty, fails to parse to a
     * wrapper, or has zero categories, loadData(true) shows the loading view and reports failures.
     */
    public void loadDataWithCache() {
        boolean isShowLoading = true;
        String jsonString = getCache();
        if (!TextUtils.isEmpty(jsonString)) {
            wrapper = new Gson().fromJson(jsonString, new TypeToken<AllBoardsWrapper>() {
            }.getType());
            if (wrapper != null && wrapper.getCategoryList() != null && wrapper.getCategoryList().size() > 0) {
                isShowLoading = false;
                onLoadData(wrapper.getCategoryList());
            }
        }
        // The network request is made whether or not the cache hit.
        loadData(isShowLoading);
    }

    public void loadData(final boolean isShowLoading) {
        // isShowLoading is final so the anonymous handler can read it; it gates only the start and
        // failure callbacks, and success always updates the list.
        SocialManager.getAllBoardList(allBoardsActivity, new SdkResponseHandler("获取所有分类下频道列表") {
            @Override
            protected void onRealSuccess(String jsonString) {
               wrapper = new Gson().fromJson(jsonString, new TypeToken<AllBoardsWrapper>() {
                }.getType());
                // The raw response string becomes the cache read by the next loadDataWithCache,
                // whether or not it parsed to a wrapper.
                saveCache(jsonString);
                if (wrapper != null) {
                    onLoadData(wrapper.getCategoryList());
                } else {
                    // A null parse shows the empty state even if cached data was on screen.
                    allBoardsActivity.onLoadEmpty();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (isShowLoading) {
                    allBoardsActivity.onLoadStart();
                }
            }

            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                super.onServerError(errorCode, errorMsg);
                if (isShowLoading) {
                    allBoardsActivity.onLoadFailed();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (isShowLoading) {
                    allBoardsActivity.onLoadFailed();
                }
            }
        });
    }


    /**
     * Example: categories A(b1, b2) and B(b3) become [label A, b1, b2, label B, b3], which
     * replaces the adapter's data. A null or empty category list goes to the empty state instead.
     */
    private void onLoadData(List<CategoryInfo> channelCategories) {
        if (channelCategories != null && channelCategories.size() > 0) {
            List<Object> allChannelsList = new ArrayList<Object>();
            for (CategoryInfo channelCategory : channelCategories) {
                allChannelsList.add(new CommunityMainLabel(channelCategory.getName()));
                allChannelsList.addAll(channelCategory.getBoardList());
            }
            mAdapter.setDatas(allChannelsList);
            allBoardsActivity.onLoadSuccess();
        } else {
            allBoardsActivity.onLoadEmpty();
        }
    }

    private void saveCache(String jsonString) {
        SPUtil.saveAllBoardsToSp(allBoardsActivity, jsonString);
    }

    private String getCache() {
        return SPUtil.getAllBoardsFromSp(allBoardsActivity);
    }
}
