/*
 * Drives the post detail screen for PostDetailActivity. It fetches the post first and shows it as
 * the adapter header; only after that does it refresh the paged comment list through a
 * PageDataLoader. A reply is sent with the current target comment id, raises the post's comment
 * count, puts the new comment at the top and broadcasts a change through the PostManager
 * singleton. This helper also listens there for changes and deletions of the same post. All
 * setters must be called before init, and the activity calls removeListener when it is destroyed.
 */
package com.ixriza.sdk.gamco.social.post;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixriza.sdk.R;
import com.ixriza.sdk.base.utils.TelephoneUtil;
import com.ixriza.sdk.common.http.GsonDataHandler;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.base.recyclerview.BaseAdapter;
import com.ixriza.sdk.gamco.base.recyclerview.IPageDataParser;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataLoader;
import com.ixriza.sdk.gamco.base.recyclerview.PageDataWrapper;
import com.ixriza.sdk.gamco.social.manager.SocialManager;
import com.ixriza.sdk.gamco.social.post.comment.CommentAdapter;
import com.ixriza.sdk.gamco.social.post.comment.CommentInfo;
import com.ixriza.sdk.gamco.social.post.comment.CommentWrapper;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

import java.util.ArrayList;
import java.util.List;

public class PostDetailHelper implements PostManager.OnPostActionListener {

    private PostDetailActivity postDetailActivity;

    private long postId;
    private String source;
    private boolean showKeyboard;

    private RecyclerView mRecycleView;
    private CommentAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PageDataLoader mPageDataLoader;

    /**
     * Set only by a successful detail load or by a matching change event. While it is null, load
     * errors show the full-screen error states.
     */
    private PostInfo post;
    /**
     * Replaced with the adapter's data after each comment page load. addComment prepends to it and
     * sets it back on the adapter.
     */
    private List<CommentInfo> datas = new ArrayList<>();
    /**
     * Id of the tapped comment being replied to. It is 0 when no comment is targeted and is reset
     * to 0 after a successful reply.
     */
    private long commentId;

    public PostDetailHelper(PostDetailActivity postDetailActivity) {
        this.postDetailActivity = postDetailActivity;
    }

    public void setRecycleView(RecyclerView _recycleView) {
        mRecycleView = _recycleView;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout _swipeRefreshLayout) {
        mSwipeRefreshLayout = _swipeRefreshLayout;
    }

    public void setPostId(long _postId) {
        postId = _postId;
    }

    public void setSource(String _source) {
        source = _source;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    /**
     * initData must run first, because initListener attaches a click listener to the adapter that
     * initData creates.
     */
    public void init() {
        initData();
        initListener();
    }

    private void onLoadCommentData() {
        // Opens the keyboard after the first completed comment load, and only when the intent
        // asked for it. Clearing the flag keeps later refreshes from reopening it.
        if (showKeyboard) {
            postDetailActivity.showKeyboard();
            showKeyboard = false;
        }
        postDetailActivity.stopCommentButton();
    }

    private void initData() {
        mAdapter = new CommentAdapter(postDetailActivity);
        mRecycleView.setAdapter(mAdapter);

        // postId is read here when the loader is built, so setPostId has no effect after init.
        // Each response is parsed into a CommentWrapper with Gson, and load states are reported to
        // the activity.
        mPageDataLoader = new PageDataLoader.Builder(postDetailActivity).bindLoadStateHandler(postDetailActivity)
                .bindRecycleView(mRecycleView)
                .bindSwipeRefreshLayout(mSwipeRefreshLayout)
                .setRequestMsg("获取帖子回复列表")
                .addExtraRequestParams("postId", postId)
                .setRequestUrl(HttpConstants.POST_GET_COMMENTLIST)
                .setDataParser(new IPageDataParser() {
                    @Override
                    public PageDataWrapper getPageWrapper(String requestResult) {
                        CommentWrapper commentWrapper = new Gson().fromJson(requestResult, CommentWrapper.class);
                        return commentWrapper;
                    }
                }).build();
        mPageDataLoader.setOnLoadCompleteListener(new PageDataLoader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(PageDataWrapper pageDataWrapper, List datas) {
                // Keeps the local list in step with what the adapter now holds, so a later reply
                // is inserted into the current comments.
                PostDetailHelper.this.datas = mAdapter.getDatas();
                onLoadCommentData();
            }
        });
    }

    private void initListener() {
        // Pull-to-refresh reloads the post first. Comments refresh only if that succeeds, and the
        // loading state is skipped.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPostDetail();
            }
        });

        mAdapter.setOnItemClickLitener(new BaseAdapter.OnItemClickLitener<CommentInfo>() {
            @Override
            public void onItemClick(View view, int position, CommentInfo data) {
                // Tapping your own comment only shows a toast. Tapping any other comment opens the
                // keyboard, shows an @nickname hint and makes that comment the reply target.
                if (data.getIsOwnComment()) {
                    ToastUtil.showToastShort(postDetailActivity, R.string.sdk_comment_cannot_at_yourself);
                } else {
                    postDetailActivity.showKeyboard();
                    postDetailActivity.setCommentHint("@" + data.getNickname());
                    commentId = data.getId();
                }
            }
        });

        addListener();
    }

    public void addListener() {
        PostManager.getInstance().addOnPostActionListener(this);
    }

    public void removeListener() {
        PostManager.getInstance().removeOnPostActionListener(this);
    }

    public void loadData() {
        // Shows the activity's loading state before the request. This is the only path that does
        // so.
        postDetailActivity.onLoadStart();
        loadPostDetail();
    }

    private void loadPostDetail() {
        SdkResponseConfig config = new SdkResponseConfig(true);
        config.setSource(source);
        SocialManager.getPostDetail(postDetailActivity, postId, new GsonDataHandler<PostInfo>("获取帖子详情", config) {
            @Override
            protected void onRealSuccess(PostInfo _post) {
                // The header is set before comments are requested, so the comment list loads only
                // after a post has arrived.
                onLoadPost(_post);
                loadCommentList();
            }

            @Override
            protected void onServerError(String errorCode, String errorMsg) {
                super.onServerError(errorCode, errorMsg);
                // The activity treats this as success when a post is already shown, and as the
                // not-found view otherwise.
                postDetailActivity.onLoadEmpty();
                onLoadFinish();
            }

            @Override
            protected void onNetWorkError() {
                // Once a post is shown, a failed refresh leaves the old content visible and only
                // stops the refresh spinner.
                if (post == null) {
                    postDetailActivity.onLoadFailed();
                }
                onLoadFinish();
            }

            @Override
            protected void onNetworkUnAvailable() {
                super.onNetworkUnAvailable();
                // Same rule as for network errors: the no-network screen replaces the page only
                // before any post has been shown.
                if (post == null) {
                    postDetailActivity.onLoadNetWorkUnvailable();
                }
                onLoadFinish();
            }
        });
    }

    private void onLoadFinish() {
        // Every error path ends here, so the pull-to-refresh spinner always stops.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void onLoadPost(PostInfo _post) {
        if (_post != null) {
            // A null post is ignored, and the previous post and header stay.
            post = _post;

            postDetailActivity.refreshView(post);
            // Called on every successful detail load, refreshes included.
            mAdapter.addHeader(postDetailActivity.getPostInfoView());
        }
    }

    private void loadCommentList() {
        mPageDataLoader.refresh();
    }

    private void addComment(CommentInfo commentInfo) {
        // Index 0 puts the new comment first. The activity then scrolls to the top so it is
        // visible.
        datas.add(0, commentInfo);
        mAdapter.setDatas(datas);
        postDetailActivity.scrollToCommentListTop();
    }

    public void comment(final String commentContent) {
        SdkResponseConfig config = new SdkResponseConfig(true);
        config.setSource(source);
        SdkResponseHandler handler = new SdkResponseHandler("回复帖子", config) {
            @Override
            protected void onRealSuccess(String jsonString) {
                CommentInfo commentInfo = new Gson().fromJson(jsonString, CommentInfo.class);

                // The count is raised locally rather than fetched again, so 7 comments become 8 on
                // screen.
                post.setCommentCount(post.getCommentCount() + 1);
                postDetailActivity.cleanCommentContent();
                postDetailActivity.refreshView(post);
                // Reset so that the next reply goes to the post unless another comment is tapped.
                commentId = 0L;
                addComment(commentInfo);
                TelephoneUtil.closeInput(postDetailActivity.getWindow().getDecorView());

                // 11: post commented
                PostManager.getInstance().dispatchOnPostAction(PostManager.ACTION_POST_CHANGE, post);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The comment button is started when the request begins and stopped when it
                // finishes, whatever the outcome.
                postDetailActivity.startCommentButton();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                postDetailActivity.stopCommentButton();
            }
        };
        // Sends the current commentId, which is 0 unless a comment was tapped since the last
        // successful reply.
        SocialManager.replyPost(postId, commentId, commentContent, handler);
    }

    @Override
    public void onPostAction(int action, Object... args) {
        // A null args array is ignored. For both handled actions args[0] is cast to PostInfo, and
        // other action codes do nothing.
        if (args == null) {
            return;
        }
        // 11: post commented, 33: post deleted
        if (action == PostManager.ACTION_POST_CHANGE) {
            onPostChange((PostInfo) args[0]);
        } else if (action == PostManager.ACTION_POST_DELETE) {
            onPostDelete((PostInfo) args[0]);
        }
    }

    private void onPostDelete(PostInfo _post) {
        // Only the post shown here closes the screen. Ids are compared, so a different PostInfo
        // object for the same post also matches.
        if (_post != null && post != null && post.getId() == _post.getId()) {
            postDetailActivity.finish();
        }
    }

    private void onPostChange(PostInfo _post) {
        if (_post != null && post != null && post.getId() == _post.getId()) {
            // This also runs for this helper's own reply broadcast, which carries the same post
            // object.
            post = _post;
            postDetailActivity.refreshView(post);
        }
    }
}
