/*
 * Drives the community home list for IndexFragment. It builds the adapter and a PageDataLoader
 * that requests the index endpoint, parses each page with Gson and flattens it into mixed list
 * items. It also keeps the list in step with board and post events from BoardManager and
 * PostManager. Callers must set the RecyclerView and SwipeRefreshLayout before init, which creates
 * the adapter and loader and registers the listeners. On page 0 the parser also publishes the
 * social and support message counts. Once a load has completed, saveCache stores the adapter's
 * items in the per-user main cache, which the fragment later passes back through refresh.
 */
package com.ixriza.sdk.gamco.social.index;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;
import com.ixriza.sdk.gamco.base.recyclerview.IPageDataParser;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataLoader;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabelSeeAllBoards;
import com.ixriza.sdk.gamco.social.IndexAdapter;
import com.ixriza.sdk.gamco.social.SocialDispatcher;
import com.ixriza.sdk.gamco.social.board.BoardManager;
import com.ixriza.sdk.gamco.social.board.model.BoardBriefInfo;
import com.ixriza.sdk.gamco.social.board.model.BoardInfo;
import com.ixriza.sdk.gamco.social.manager.MainCacheManager;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;
import com.ixriza.sdk.gamco.support.SupportDispatcher;

import java.util.ArrayList;
import java.util.List;

public class IndexHelper implements BoardManager.OnBoardActionListener,
        PostManager.OnPostActionListener {
    
    /**
     * Used as the context source, as the loader's load-state handler, and as the target told to
     * leave its empty state when a board is added.
     */
    private IndexFragment indexFragment;
    
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecycleView;
    private IndexAdapter mAdapter;
    
    private PageDataLoader mPageDataLoader;
    
    /**
     * Set by the loader's completion callback and never cleared afterwards. It keeps saveCache
     * from overwriting the cache with an empty list before any load has finished.
     */
    private boolean loadFinish;
    
    public IndexHelper(IndexFragment _indexFragment){
        this.indexFragment = _indexFragment;
    }
    
    public IndexAdapter getAdapter() {
        return mAdapter;
    }
    
    public void setRecycleView(RecyclerView recycleView) {
        this.mRecycleView = recycleView;
    }
    
    public void setSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }
    
    public void init(){
        initData();
        initListener();
    }
    
    private void initData(){
        // The adapter is attached to the recycler before the loader is built, because the loader
        // is bound to that recycler.
        mAdapter = new IndexAdapter(indexFragment.getContext());
        mRecycleView.setAdapter(mAdapter);
        mPageDataLoader = new PageDataLoader.Builder(indexFragment.getContext())
                .bindLoadStateHandler(indexFragment)
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .setRequestMsg("获取主页列表")
                .setRequestUrl(HttpConstants.MAIN_GETINDEX)
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        // The parser flattens the page in onLoadData before returning, so the
                        // loader receives the wrapper with its list already replaced by display
                        // items.
                        IndexWrapper indexWrapper = new Gson().fromJson(requestResult, IndexWrapper.class);
                        onLoadData(indexWrapper);
                        return indexWrapper;
                    }
                }).build();
        mPageDataLoader.setOnLoadCompleteListener(new PageDataLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(PageDataWrapper wrapper, List pageDatas) {
                loadFinish = true;
            }
        });
    }
    
    public void refresh(boolean showRefrsh){
        refresh(null, true, showRefrsh);
    }
    
    /**
     * Non-null data replaces the adapter's items at once. A load starts when isRefresh is true or
     * the data is null or empty. It is a first load only when showRefrsh is true and the adapter
     * has no items, and a plain refresh otherwise. For example, ten cached items with isRefresh
     * false are shown without a request, while an empty cache always triggers a load.
     */
    public void refresh(List<Object> _datas, boolean isRefresh, boolean showRefrsh){
        if(mAdapter != null && mPageDataLoader != null){
            if(_datas != null){
                mAdapter.setDatas(_datas);
            }
            if(isRefresh || (_datas == null || _datas.size() <= 0)){
                if(showRefrsh && mAdapter.getCount() == 0){
                    mPageDataLoader.firstLoad();
                }else{
                    mPageDataLoader.refresh();
                }
            }
        }
    }
    
    private void initListener(){
        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<Object>() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                IndexHelper.this.onItemClick(data);
            }
        });
        addListener();
    }
    
    public void addListener() {
        BoardManager.getInstance().addOnBoardActionListener(this);
        PostManager.getInstance().addOnPostActionListener(this);
    }
    
    public void removeListener() {
        BoardManager.getInstance().removeOnBoardActionListener(this);
        PostManager.getInstance().removeOnPostActionListener(this);
    }
    
    /**
     * Tapping a board clears its new-post badge and redraws the list before opening the board's
     * posts with the source "home". The see-all label opens the full board list. Posts and other
     * labels are ignored here.
     */
    private void onItemClick(Object data){
        if(data instanceof  BoardBriefInfo){
            BoardBriefInfo mInfo = (BoardBriefInfo) data;
            mInfo.setNewPostCount(0L);
            mAdapter.notifyDataSetChanged();
            SdkActivityManager.openBoardPostActivity(indexFragment.getActivity(), mInfo.getName(), mInfo.getId(),
                    "home");
        }else if(data instanceof  CommunityMainLabelSeeAllBoards){
            SdkActivityManager.openAllBoardsActivity(indexFragment.getActivity());
        }
    }

    /**
     * Builds the display list for one page. On page 0 with 3 boards and 5 posts, this gives 3
     * boards, the see-all label, the featured label and 5 posts, 10 items in all. Page 0 with no
     * boards gives only the posts, with neither label. Later pages add only posts. The message
     * counts are sent only for page 0.
     */
    private void onLoadData(IndexWrapper indexWrapper){
        int socialMsgCount = indexWrapper.getCommunityMsgCount();
        int supportMsgCount = indexWrapper.getSupportMsgCount();
        List<PostInfo> postList = indexWrapper.getPostList();
        List<BoardBriefInfo> boardList = indexWrapper.getBoardList();
        boolean hasPostData = (postList != null && !postList.isEmpty());
        boolean hasBoardData = (boardList != null && !boardList.isEmpty());
        List<Object> pageDatas = new ArrayList<>();
        if(indexWrapper.getPageIndex() == 0){
            SocialDispatcher.getInstance().dispathSocialMessage(socialMsgCount);
            SupportDispatcher.getInstance().dispathSupportMessage(supportMsgCount);
            if(hasBoardData){
                pageDatas.addAll(boardList);
                pageDatas.add(new CommunityMainLabelSeeAllBoards());
                if(hasPostData){
                    pageDatas.add(new CommunityMainLabel(CommunityMainLabel.LabelCatetory.FEATURED));
                }
            }
        }
        if(hasPostData){
            pageDatas.addAll(postList);
        }
        indexWrapper.setList(pageDatas);
    }

    @Override
    public void onPostAction(int action, Object... args) {
        // A null args array is ignored. For the two handled actions, args[0] must be a PostInfo or
        // the cast throws. Other actions are ignored.
        if(args != null) {
            if (action == PostManager.ACTION_POST_CHANGE) {
                onPostChange((PostInfo) args[0]);
            } else if (action == PostManager.ACTION_POST_DELETE) {
                onPostDelete((PostInfo) args[0]);
            }
        }
    }
    
    private void onPostDelete(PostInfo post) {
        List<Object> datas = mAdapter.getDatas();
        if(datas != null && datas.size() > 0){
            if(post!=null){
                int index;
                // Tries an equal element first and otherwise falls back to matching by post id, so
                // a different instance of the same post is still found.
                if (datas.contains(post)) {
                    index = datas.indexOf(post);
                } else {
                    index = getPostIndex(post);
                }
                if (index >= 0) {
                    mAdapter.removeData(index);
                }
                // Runs after every non-null delete, whether or not a matching item was found, and
                // shows no refresh indicator.
                refresh(false);
            }
        }
    }

    private void onPostChange(PostInfo postInfo) {
        List<Object> datas = mAdapter.getDatas();
        if(datas != null && datas.size() > 0){
            // Only acts when no element equals postInfo. It then copies the content, like state,
            // like count and comment count into the list's post with the same id and rebinds that
            // position.
            if(!datas.contains(postInfo)){
                int index = getPostIndex(postInfo);
                if (index >= 0) {
                    PostInfo item = (PostInfo) datas.get(index);
                    item.setContent(postInfo.getContent());
                    item.setIsLike(postInfo.getIsLike());
                    item.setLikeCount(postInfo.getLikeCount());
                    item.setCommentCount(postInfo.getCommentCount());
                    mAdapter.setData(index, item);
                }
            }
        }
    }
    
    /**
     * A linear scan over the adapter's items that skips anything that is not a post. It returns
     * the position of the first post whose id matches, or -1 when none does or the list is empty.
     */
    private int getPostIndex(PostInfo postInfo){
        List<Object> datas = mAdapter.getDatas();
        if(datas != null && datas.size() > 0){
            Object object;
            for(int  i = 0; i < datas.size(); i++){
                object = datas.get(i);
                if(object instanceof PostInfo){
                    PostInfo _postInfo = (PostInfo) object;
                    if(_postInfo.getId() == postInfo.getId()){
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onBoardAction(int action, Object object) {
        // Action 1 converts the added board to a brief item and puts it at the top, and the
        // fragment is told the load succeeded so its empty state is hidden. Action 2 removes the
        // first brief item with the same id as the given board.
        if (action == 1) {
            try {
                mAdapter.addData(0, BoardInfo.toChannelBrief((BoardInfo) object));
                indexFragment.onLoadSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == 2) {
            try {
                List<Object> datas = mAdapter.getDatas();
                if(datas != null && !datas.isEmpty()){
                    BoardBriefInfo channelBrief;
                    for(Object data : datas){
                        if(data instanceof BoardBriefInfo){
                            channelBrief = (BoardBriefInfo) data;
                            if (channelBrief.getId() == ((BoardInfo) object).getId()) {
                                mAdapter.removeData(data);
                                // Leaving the for-each loop right after the removal avoids the
                                // ConcurrentModificationException that the next iteration over the
                                // changed list would raise.
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every board action, including codes other than 1 and 2.
        refresh(false);
    }
    
    /**
     * Stores the adapter's current items for the logged-in user. That includes any changes made by
     * board and post events since the last load.
     */
    public void saveCache() {
        if(loadFinish){
            MainCacheManager.getInstance().setMaincache(mAdapter.getDatas(), AccountManager.getInstance().getCurrentAccountUserId());
        }
    }
}
