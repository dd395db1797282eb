/*
 * Shows one post with its comment list and a reply box. onCreate reads the post id, keyboard flag
 * and source from the intent and builds the view model. It then hands the model's recycler view
 * and refresh layout to a PostDetailHelper, which loads the post and the comments. The helper
 * calls back into this activity's public methods, and each of these forwards to the model only
 * when it exists. The last post passed to refreshView is kept here, so an empty result still
 * counts as success and the more menu has a post to act on.
 */
package com.ixriza.sdk.gamco.social.post;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.util.keyboard.KeyboardResizeHelper;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;
import com.ixriza.sdk.gamco.social.post.viewmodel.PostDetailModel;

public class PostDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, AbsListView.OnScrollListener {

    private long postId;
    private boolean showKeyboard;
    private String source;

    private PostDetailHelper postDetailHelper;
    private PostDetailModel model;
    private PostInfo post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyboardResizeHelper.assistActivity(this);
        // Order matters. initView needs the intent values, and initListener and initData use the
        // model and helper that initView creates.
        initIntent();
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (postDetailHelper != null) {
            // Unregisters the helper from the PostManager singleton, so it stops getting post
            // actions after the activity is destroyed.
            postDetailHelper.removeListener();
        }
    }

    @Override
    protected boolean needHeader() {
        return false;
    }

    protected void initIntent() {
        // A missing PostId extra gives 0, a missing ShowKeyBoard gives false, and a missing
        // PostSource gives null.
        postId = getIntent().getLongExtra("PostId", 0);
        showKeyboard = getIntent().getBooleanExtra("ShowKeyBoard", false);
        source = getIntent().getStringExtra("PostSource");
    }

    @SuppressLint("InflateParams")
    protected void initView() {
        model = new PostDetailModel(this, getContentView(), source);
        // The helper must get its views, id and source before init, because init builds the
        // adapter and the paged loader from them.
        setContentViewForLoading(model.getPostDetailMainView());
        postDetailHelper = new PostDetailHelper(this);
        postDetailHelper.setSource(source);
        postDetailHelper.setPostId(postId);
        postDetailHelper.setShowKeyboard(showKeyboard);
        postDetailHelper.setRecycleView(model.getRecycleView());
        postDetailHelper.setSwipeRefreshLayout(model.getSwipeRefreshLayout());
        postDetailHelper.init();
    }

    protected void initListener() {
        model.initListener(this);
        // The back button hides the keyboard before finishing.
        mDefaultBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
    }

    protected void initData() {
        loadData();
    }

    private void loadData() {
        if (postDetailHelper != null) {
            postDetailHelper.loadData();
        }
    }

    @Override
    public void onClick(View v) {
        // The send button checks the reply first. Empty text shows one toast and more than 500
        // characters shows another, so only 1 to 500 characters reach the helper; for example, 501
        // characters are rejected.
        if (v.getId() == R.id.sendreply) {
            String commentContent = model.getCommentContent();
            if (commentContent.equals("")) {
                ToastUtil.showToastShort(this, R.string.sdk_post_content_not_empty_message);
            } else if (commentContent.length() > 500) {
                ToastUtil.showToastShort(mContext, R.string.sdk_post_content_out_of_range_message);
            } else if (postDetailHelper != null) {
                postDetailHelper.comment(commentContent);
            }
        } else if (v.getId() == R.id.commentarea) {
            showKeyboard();
        } else if (v.getId() == R.id.more_iv) {
            onMoreClick();
        }
    }

    private void onMoreClick() {
        hideKeyboard();
        // Passes the post last set by refreshView, which is null until the detail has loaded.
        PostManager.getInstance().showHandleDialog(this, post);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the main area hands the post text to PostManager.paste and consumes the
        // event. Other views return false.
        if (v.getId() == R.id.mainarea) {
            PostManager.getInstance().paste(this, getTextContent());
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change, including going idle, hides the keyboard.
        hideKeyboard();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onFailedReLoad() {
        // Retrying from the failed view repeats the full load, starting with the loading state.
        loadData();
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_post_detail;
    }

    @Override
    public void onLoadEmpty() {
        // Once a post has been shown, an empty result counts as success and the post stays
        // visible. Before that, the empty view appears.
        if (post != null) {
            super.onLoadSuccess();
        } else {
            super.onLoadEmpty();
        }
    }

    @Override
    public View onCreateLoadEmptyView() {
        // The empty view reuses the failed-load layout with a post-not-found message.
        return onCreateLoadFailedView(R.string.sdk_post_not_exsit_tooltip);
    }

    public String getTextContent() {
        return model != null ? model.getTextContent() : null;
    }

    public void hideKeyboard() {
        if (model != null) {
            model.hideKeyboard();
        }
    }

    public void showKeyboard() {
        if (model != null) {
            model.showKeyboard();
        }
    }

    public void scrollToCommentListTop() {
        if (model != null) {
            model.scrollToCommentListTop();
        }
    }

    public void cleanCommentContent() {
        if (model != null) {
            model.clearCommentContent();
        }
    }

    public void startCommentButton() {
        if (model != null) {
            model.startCommentButton();
        }
    }

    public void stopCommentButton() {
        if (model != null) {
            model.stopCommentButton();
        }
    }

    public void showMoreIcon() {
        if(model != null) {
            model.showMoreIcon();
        }
    }

    public void setCommentHint(String hint) {
        if(model != null) {
            model.setCommentHint(hint);
        }
    }

    public void refreshView(PostInfo _post) {
        // The post is stored even when model is null, so onLoadEmpty and the more menu still see
        // it.
        post =  _post;
        if(model != null) {
            model.refreshView(_post);
            showMoreIcon();
        }
    }

    public View getPostInfoView() {
        return model != null ? model.getPostInfoView() : null;
    }
}
