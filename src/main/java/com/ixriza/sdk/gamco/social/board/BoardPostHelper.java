/*
 * Runs the post list screen of one board for BoardPostActivity. loadData() first fetches the board
 * details, and only when they parse to a non-null BoardInfo does it start the paged post list. The
 * page parser merges featured and latest posts under section labels. The helper also flips the
 * follow state and turns the board's permission string into a write-post action. As a PostManager
 * listener, it keeps the adapter's list in step with post change, delete and send events. The
 * setters must run before init(), because initData reads boardId and both views once.
 */
package com.ixriza.sdk.gamco.social.board;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.PackageUtil;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.base.recyclerview.IPageDataParser;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataLoader;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;
import com.ixriza.sdk.gamco.common.dialog.TipDialog;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.model.params.SkipParameter;
import com.ixriza.sdk.gamco.social.board.adapter.BoardPostAdapter;
import com.ixriza.sdk.gamco.social.board.model.BoardInfo;
import com.ixriza.sdk.gamco.social.board.strategy.BoardPostStrategy;
import com.ixriza.sdk.gamco.social.manager.SocialManager;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;
import com.ixriza.sdk.gamco.social.post.model.PostListWrapper;

import java.util.ArrayList;
import java.util.List;

public class BoardPostHelper implements PostManager.OnPostActionListener{
    private BoardPostActivity boardPostActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleView;
    private BoardPostAdapter mAdapter;
    private long boardId;
    private PageDataLoader mPageDataLoader;
    /**
     * Null until the board-detail request succeeds; page 0 of the post list hands it to the
     * activity, and checkPost guards against the null case.
     */
    private BoardInfo boardInfo;
    private String source;

    public BoardPostHelper(BoardPostActivity boardPostActivity) {
        this.boardPostActivity = boardPostActivity;
    }

    public BoardPostAdapter getAdapter() {
        return mAdapter;
    }

    public void setBoardId(long boardId) {
        this.boardId = boardId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    public void setRecycleView(RecyclerView recycleView) {
        this.mRecycleView = recycleView;
    }

    /**
     * initData must come first: it builds mAdapter and mPageDataLoader from the values already
     * set, so a setBoardId call after init never reaches the list requests.
     */
    public void init() {
        initData();
        initListener();
    }

    public void initListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads only the post pages; the board details loaded by
                // loadBoadDetailData are not fetched again.
                mPageDataLoader.refresh();
            }
        });
        addListener();
    }

    /**
     * Registers this helper with PostManager so onPostAction receives post events; removeListener
     * takes it off the same singleton.
     */
    public void addListener() {
        PostManager.getInstance().addOnPostActionListener(this);
    }

    public void removeListener() {
        PostManager.getInstance().removeOnPostActionListener(this);
    }


    private void initData() {
        mAdapter = new BoardPostAdapter(boardPostActivity);
        mRecycleView.setAdapter(mAdapter);
        mPageDataLoader = new PageDataLoader.Builder(boardPostActivity)
                .bindLoadStateHandler(boardPostActivity)
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .setRequestMsg("获取频道帖子列表")
                .addExtraRequestParams("boardId", boardId)
                .setRequestUrl(HttpConstants.POST_GET_LIST_BY_BOARD)
                .setDataParser(new IPageDataParser() {
                    // Called for each page response. onLoadData replaces the wrapper's list before
                    // it is returned, so the loader receives the merged list with its section
                    // labels rather than the raw server lists.
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        PostListWrapper postListWrapper = new Gson().fromJson(requestResult, PostListWrapper.class);
                        onLoadData(postListWrapper);
                        return postListWrapper;
                    }
                }).build();

    }

    /**
     * Builds one flat list of labels and posts. For example, page 0 with 2 popular and 3 latest
     * posts gives [FEATURED, p1, p2, LATEST, l1, l2, l3], which is 7 items. Page 1 with the same
     * counts gives 5 items and no labels, so labels appear only once at the top. A null or empty
     * list adds nothing, and its label is skipped too.
     */
    private void onLoadData(PostListWrapper postListWrapper){
        List<PostInfo> popularPostList = postListWrapper.getPopularPostList();
        List<PostInfo> latestPostList = postListWrapper.getLatestPostList();

        int pageIndex = postListWrapper.getPageIndex();

        if (pageIndex == 0){
            // Only the first page refreshes the board header, using the boardInfo that
            // loadBoadDetailData stored before it started the loader.
            boardPostActivity.setBoardInfoView(boardInfo);
        }
        List<Object> list = new ArrayList<>();
        if (popularPostList != null && popularPostList.size() > 0) {
            if (pageIndex == 0){
                list.add(new CommunityMainLabel(CommunityMainLabel.LabelCatetory.FEATURED));
            }
            list.addAll(popularPostList);
        }
        if (latestPostList != null && latestPostList.size() > 0) {
            if (pageIndex == 0){
                list.add(new CommunityMainLabel(CommunityMainLabel.LabelCatetory.LATEST));
            }
            list.addAll(latestPostList);
        }

        postListWrapper.setList(list);


    }

    public void loadData() {
        loadBoadDetailData();
    }

    /**
     * The board details gate the whole screen. On success the post list's first load starts. On a
     * server or network error, failure is shown only while the adapter is empty, so posts already
     * on screen stay visible. Network unavailability is always passed to the activity.
     */
    private void loadBoadDetailData() {
        SdkResponseConfig sdkResponseConfig = new SdkResponseConfig();
        sdkResponseConfig.setToast(true);
        sdkResponseConfig.setSource(source);
        SdkResponseHandler sdkResponseHandler = new SdkResponseHandler("获取频道详情",sdkResponseConfig) {

            @Override
            protected void onRealSuccess(String jsonString) {
                // If the JSON parses to null, the loader never starts and the activity shows a
                // failed load instead.
                boardInfo = new Gson().fromJson(jsonString, new TypeToken<BoardInfo>() {}.getType());
                if (boardInfo != null) {
                    mPageDataLoader.firstLoad();
                } else {
                    boardPostActivity.onLoadFailed();
                }

            }
            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                super.onServerError(errorCode, errorMsg);
                if (mAdapter.getCount() ==0){
                    boardPostActivity.onLoadFailed();
                }
            }

            @Override
            protected void onNetWorkError() {
                if (mAdapter.getCount() ==0) {
                    boardPostActivity.onLoadFailed();
                }
            }
            @Override
            protected void onNetworkUnAvailable(){
                super.onNetworkUnAvailable();
                boardPostActivity.onLoadNetWorkUnvailable();
            }
        };
        SocialManager.getBoardDetail(boardPostActivity, boardId, sdkResponseHandler);
    }

    /**
     * The request is chosen from the follow flag at call time. On success the local flag is
     * toggled instead of being read from the response, the activity's button is updated, and the
     * new state is broadcast through BoardManager. A toast appears only for a new follow. onStart
     * and onFinish bracket the request with the activity's loading indicator.
     */
    public void updateFollow() {
        SdkResponseConfig config = new SdkResponseConfig(true);
        config.setSource("boardDetail");
        SdkResponseHandler sdkResponseHandler = new SdkResponseHandler("Follow操作", config) {
            @Override
            public void onStart() {
                super.onStart();
                boardPostActivity.startFollowLoading();
            }

            @Override
            protected void onRealSuccess(String jsonString) {
                if (boardInfo.getIsFollow()) {
                    boardInfo.setIsFollow(false);
                } else {
                    boardInfo.setIsFollow(true);
                    ToastUtil.showToastLong(boardPostActivity, R.string.sdk_board_followed_successfully_message);
                }
                boardPostActivity.setFollowState(boardInfo.getIsFollow());

                // 1: board followed, 2: board unfollowed
                if (boardInfo.getIsFollow()){
                    BoardManager.getInstance().dispatchOnBoardAction(1,boardInfo);
                }else {
                    BoardManager.getInstance().dispatchOnBoardAction(2,boardInfo);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                boardPostActivity.stopFollowLoading();
            }
        };
        if (!boardInfo.getIsFollow()) {
            SocialManager.followBoard(boardInfo.getId(), sdkResponseHandler);
        } else {
            SocialManager.cancelFollowBoard(boardInfo.getId(), sdkResponseHandler);
        }
    }


    /**
     * Does nothing until the board details have loaded. "open" opens the post editor with a
     * BoardPostStrategy for this board. "onlyApp" shows a dialog that opens or installs the
     * package named by PackageUtil.HAYYA_PACKAGE_NAME. "readOnly" shows a toast. Any other value
     * does nothing, but the click is still logged for every loaded board.
     */
    public void checkPost() {
        if (boardInfo != null) {
            if (boardInfo.getPermission().equals("open")) {
                SdkActivityManager.openWritePostActivity(boardPostActivity, new BoardPostStrategy(boardInfo));
            } else if (boardInfo.getPermission().equals("onlyApp")) {
                // Install state is read once, when the dialog is built. The button label and the
                // click branch both use this captured value, so they stay consistent with each
                // other.
                final boolean isInstall = PackageUtil.isPackageInstalled(boardPostActivity, PackageUtil.HAYYA_PACKAGE_NAME);
                int positiveBtnTextId = R.string.sdk_open_hayya_button;
                if (!isInstall) {
                    positiveBtnTextId = R.string.sdk_install_hayya_button;
                }
                new TipDialog.Builder(boardPostActivity)
                        .setMessage(R.string.sdk_hayya_guide_for_post_tooltip, R.color.ixriza_common_dialog_content)
                        .setPositiveButton(positiveBtnTextId, new TipDialog.OnPositiveButtonClickListener() {
                            @Override
                            public void onClick(View view) {
                                // When the package is installed, the current user and the board's
                                // id and name go to it through a SkipParameter. Otherwise the
                                // download link from GlobalManager is opened; each branch logs its
                                // own event.
                                if (isInstall) {
                                    SkipParameter parameter = new SkipParameter();
                                    parameter.setUserId(AccountManager.getInstance().getCurrentAccountUserId());
                                    parameter.setAction(2);
                                    parameter.setBoardId(boardInfo.getId());
                                    parameter.setBoardName(boardInfo.getName());
                                    PackageUtil.startAPK(boardPostActivity, PackageUtil.HAYYA_PACKAGE_NAME, parameter);
                                    EventManager.getInstance().logAppOpenClick("boardDetail");
                                } else {
                                    PackageUtil.goToGooglePlayByLink(boardPostActivity, GlobalManager.getInstance().getGamcoDownloadUrl());
                                    EventManager.getInstance().logAppDownloadClick("boardDetail");
                                }
                            }
                        })
                        .setNegativeButton(R.string.sdk_cancel_button, null)
                        .setCancelRequestIfDismiss(false)
                        .show();
            } else if (boardInfo.getPermission().equals("readOnly")) {
                ToastUtil.showToastShort(boardPostActivity, R.string.sdk_board_cannot_post_message);
            }
            EventManager.getInstance().logPostNewClick(boardInfo.getType(),boardInfo.getId());

        }
    }

    /**
     * Inserts the post right after the label whose name equals the latest-posts title and returns
     * that label's index, not the post's. For [FEATURED, a, b, LATEST, c] the label is at 3, the
     * post goes to 4, and 3 is returned. With no such label, a new label and the post are
     * appended; on an empty list they land at 0 and 1, and 0 is returned.
     */
    public int addPost(PostInfo locatePost) {
        List<Object> datas = mAdapter.getDatas();
        int locatindex = 0;
        boolean hasPost = false;
        for (Object data : datas) {
            if (data instanceof CommunityMainLabel){
                if (((CommunityMainLabel) data).getLabelName().equals(boardPostActivity.getString(R.string.sdk_latest_posts_group_title))){
                    locatindex = datas.indexOf(data);
                    datas.add(locatindex + 1 , locatePost);
                    mAdapter.setDatas(datas);
                    hasPost = true;
                    break;
                }
            }

        }
        if (!hasPost) {
            locatindex = datas.size();
            datas.add(new CommunityMainLabel(R.string.sdk_latest_posts_group_title));
            datas.add(locatePost);
            mAdapter.setDatas(datas);
        }
        return locatindex;
    }

    @Override
    public void onPostAction(int action, Object... args) {
        // 11: post changed, 33: post deleted, 22: post sent
        if (args != null) {
            if (action == PostManager.ACTION_POST_CHANGE) {
                onPostChange((PostInfo) args[0]);
            } else if (action == PostManager.ACTION_POST_DELETE) {
                onPostDelete((PostInfo) args[0]);
            } else if (action == PostManager.ACTION_POST_SEND){
                onPostSend((PostInfo) args[0]);
            }
        }
    }

    /**
     * The post is found first by contains/indexOf, which uses equals, and then by id through
     * getPostIndex. The row is removed only if found, but the loader refreshes in both cases so
     * the list is reloaded from the server.
     */
    private void onPostDelete(PostInfo postInfo){
        List<Object> datas = mAdapter.getDatas();
        if (datas != null && datas.size() > 0) {
            if (postInfo != null) {
                int index ;
                if (datas.contains(postInfo)){
                    index = datas.indexOf(postInfo);
                }else {
                    index = getPostIndex(postInfo);
                }
                if (index >= 0) {
                    mAdapter.removeData(index);
                }
                mPageDataLoader.refresh();
            }
        }
    }

    /**
     * Walks the adapter's list, skips labels and matches posts by id with ==. Returns -1 when the
     * list is null or empty or no id matches.
     */
    private int getPostIndex(PostInfo postInfo){
        List<Object> datas = mAdapter.getDatas();
        if (datas != null && datas.size() > 0) {
            for (int i = 0 ; i < datas.size() ; i++){
                Object object = datas.get(i);
                if (object instanceof PostInfo){
                    PostInfo item = (PostInfo) object;
                    if (item.getId() == postInfo.getId()){
                        return i;
                    }
                }
            }

        }
        return -1;
    }

    private void onPostSend(PostInfo postInfo){
        // Placing the new post in the list is left to the activity.
        boardPostActivity.locatePost(postInfo);
    }

    /**
     * If the list already holds this object, as judged by equals, nothing is copied. Otherwise the
     * entry with the same id gets the event's content, like flag, like count and comment count.
     * That entry is then written back at its position with setData.
     */
    private void onPostChange(PostInfo postInfo){

        List<Object> datas = mAdapter.getDatas();
        if (datas != null && datas.size() > 0) {
            if (!datas.contains(postInfo)){
                int index = getPostIndex(postInfo);
                if (index >= 0){
                    PostInfo item = (PostInfo) datas.get(index);
                    item.setContent(postInfo.getContent());
                    item.setIsLike(postInfo.getIsLike());
                    item.setLikeCount(postInfo.getLikeCount());
                    item.setCommentCount(postInfo.getCommentCount());
                    mAdapter.setData(index,item);
                }
            }
        }
    }

}
