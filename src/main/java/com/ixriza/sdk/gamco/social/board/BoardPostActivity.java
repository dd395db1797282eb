/*
 * Shows one board's posts, taking the board name, id and event source from intent extras and
 * handing loading to a BoardPostHelper. The helper calls back into setBoardInfoView,
 * setFollowState, startFollowLoading, stopFollowLoading, locatePost and the load-state methods.
 * Board info is added once as a list header. After that header exists, an empty board shows a "no
 * post" footer in the list instead of the base empty page. Follow and new-post clicks are
 * delegated to the helper.
 */
package com.ixriza.sdk.gamco.social.board;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.common.view.LoadingFrame;
import com.ixriza.sdk.gamco.social.board.model.BoardInfo;
import com.ixriza.sdk.gamco.social.board.view.BoardInfoView;
import com.ixriza.sdk.gamco.social.index.NoScrollLinearLayoutManager;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;

public class BoardPostActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backBtn;
    private TextView titleTv;
    private RecyclerView mRecycleView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadingFrame lfFollow;
    private BoardPostHelper boardPostHelper;
    private View loadingView;
    private TextView tvFollow;
    private String boardName;
    private long boardId;
    private BoardInfoView boardInfoView;
    private NoScrollLinearLayoutManager layoutManager;
    private View nopostView;
    private View editPostView;
    private String source;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_board_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent runs first because initView passes boardId and source to the helper. initData
        // runs last because it loads through that helper.
        initIntent();
        initView();
        initListener();
        initData();
    }

    protected void initIntent() {
        boardName = getIntent().getStringExtra("BoardName");
        // A missing BoardId extra gives 0.
        boardId = getIntent().getLongExtra("BoardId", 0);
        source = getIntent().getStringExtra("EventSource");
    }

    protected void initView() {
        loadingView = findViewById(R.id.loading_view);
        backBtn = (ImageView) findViewById(R.id.back_bt);
        titleTv = (TextView) findViewById(R.id.title);
        mRecycleView = (RecyclerView) findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        layoutManager = new NoScrollLinearLayoutManager(mContext);
        mRecycleView.setLayoutManager(layoutManager);
        lfFollow = (LoadingFrame) findViewById(R.id.lf_follow);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        editPostView = findViewById(R.id.view_edit_post);
        setContentViewForLoading(loadingView);
        boardPostHelper = new BoardPostHelper(this);
        boardPostHelper.setSwipeRefreshLayout(mSwipeRefreshLayout);
        boardPostHelper.setBoardId(boardId);
        boardPostHelper.setRecycleView(mRecycleView);
        boardPostHelper.setSource(source);
        boardPostHelper.init();
    }

    protected void initListener() {
        backBtn.setOnClickListener(this);
        lfFollow.setOnClickListener(this);
        editPostView.setOnClickListener(this);
    }

    protected void initData() {
        // The intent's board name is shown at once; setBoardInfoView later replaces it with the
        // name from the loaded board info.
        titleTv.setText(boardName);
        loadData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lf_follow) {
            onFollowClick();
        } else if (id == R.id.view_edit_post) {
            onPostClick();
        } else if (id == R.id.back_bt) {
            finish();
        }
    }

    private void loadData() {
        if (boardPostHelper != null) {
            boardPostHelper.loadData();
        }
    }

    /**
     * Followed shows the unfollow label in one color, and not followed shows the follow label in
     * another; the follow control is also made visible here.
     */
    public void setFollowState(boolean isFollowed) {
        Resources resources = getResources();
        if (isFollowed) {
            tvFollow.setText(getString(R.string.sdk_board_unfollow_button));
            tvFollow.setTextColor(resources.getColor(R.color.ixriza_bg_post_cannot_click));
        } else {
            tvFollow.setText(getString(R.string.sdk_board_follow_button));
            tvFollow.setTextColor(resources.getColor(R.color.ixriza_social_send_post));
        }
        lfFollow.setVisibility(View.VISIBLE);
    }

    private void onFollowClick() {
        if (boardPostHelper != null) {
            boardPostHelper.updateFollow();
        }
    }

    public void startFollowLoading() {
        lfFollow.start();
    }

    public void stopFollowLoading() {
        lfFollow.stop();
    }

    private void onPostClick() {
        if (boardPostHelper != null) {
            boardPostHelper.checkPost();
        }
    }

    /**
     * The header view is created and added to the adapter only on the first call; later calls
     * reuse it and only refresh its data, so reloads do not stack headers. boardInfo must not be
     * null, since its name and follow flag are read.
     */
    public void setBoardInfoView(BoardInfo boardInfo) {
        if (boardInfoView == null) {
            boardInfoView = new BoardInfoView(this);
            if (boardPostHelper != null) {
                boardPostHelper.getAdapter().addHeader(boardInfoView);
            }
        }
        boardInfoView.setData(boardInfo);
        titleTv.setText(boardInfo.getName());
        setFollowState(boardInfo.getIsFollow());
    }

    @Override
    protected void onFailedReLoad() {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the helper unregister whatever listener it holds, so nothing keeps calling back
        // into this destroyed activity.
        if (boardPostHelper != null)  {
            boardPostHelper.removeListener();
        }
    }

    @Override
    protected boolean needHeader() {
        return false;
    }

    @Override
    public void onLoadEmpty() {
        // Before board info has arrived, the base empty page is used. Afterwards the header is
        // already in the list, so content is shown with a no-post footer and the edit-post view.
        // The footer view is inflated once and reused.
        if (boardInfoView == null) {
            super.onLoadEmpty();
        } else {
            super.onLoadSuccess();
            if (nopostView == null) {
                nopostView = LayoutInflater.from(this).inflate(R.layout.ixriza_social_no_post, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                nopostView.setLayoutParams(layoutParams);
            }
            if (boardPostHelper != null) {
                boardPostHelper.getAdapter().addFooter(nopostView);
            }
            nopostView.setVisibility(View.VISIBLE);
            showEditPostView();
        }
    }

    @Override
    public void onLoadSuccess() {
        super.onLoadSuccess();
        // When posts arrive, the no-post footer, if one was ever created, is taken out of the list
        // and hidden.
        if (nopostView != null) {
            if (boardPostHelper != null) {
                boardPostHelper.getAdapter().removeFooter(nopostView);
            }
            nopostView.setVisibility(View.GONE);
        }
        showEditPostView();
    }

    /**
     * Example: addPost returns 0, and the list scrolls to adapter position 1, 30 px from the top;
     * the +1 steps past the single board info header. onLoadSuccess runs first, so any no-post
     * footer is removed before scrolling.
     */
    public void locatePost(PostInfo locatePost) {
        if (boardPostHelper != null && locatePost != null) {
            int position = boardPostHelper.addPost(locatePost);
            onLoadSuccess();
            layoutManager.scrollToPositionWithOffset(position + 1, 30);
        }
    }

    public void showEditPostView() {
        if (editPostView != null) {
            editPostView.setVisibility(View.VISIBLE);
        }
    }
}
