/*
 * Shows every board grouped by category in a vertical list, which an AllBoardsHelper fills from
 * cache and then from the network. The helper calls back into this activity's load-state methods
 * (onLoadStart, onLoadSuccess, onLoadEmpty, onLoadFailed). A footer with a download button is
 * added under the list when promotion is on and a given package is not installed. Any result
 * returned by a screen launched from here is passed on as this activity's own result.
 */
package com.ixriza.sdk.gamco.social.board;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.utils.PackageUtil;
import com.ixriza.sdk.gamco.base.BaseActivity;
import com.ixriza.sdk.gamco.event.EventManager;

public class AllBoardsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private LinearLayout loadingView;
    private AllBoardsHelper allBoardsHelper;
    private TextView footerContentTv;
    private Button footerHandleBtn;
    private View footerView;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.ixriza_social_all_boards;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initView creates allBoardsHelper and initData
        // calls it; reversing them throws a NullPointerException.
        initView();
        initData();
        initListener();
    }

    protected void initView() {
        setTitle(R.string.sdk_view_all_boards_view_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        loadingView = (LinearLayout) findViewById(R.id.loading_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Registers loadingView with the base activity, which swaps it against the content as the
        // helper reports load states.
        setContentViewForLoading(loadingView);
        allBoardsHelper = new AllBoardsHelper(this);
        // setRecycleView must come before init, because init builds the adapter and attaches it to
        // this RecyclerView; getAdapter returns null until init has run.
        allBoardsHelper.setRecycleView(recyclerView);
        allBoardsHelper.init();
        // The check runs once per creation, so installing the package while this screen is open
        // leaves the footer in place until the activity is recreated.
        if (GlobalManager.getInstance().isPromoteGamco() && !PackageUtil.isPackageInstalled(this, PackageUtil.HAYYA_PACKAGE_NAME)) {
            footerView = View.inflate(this, R.layout.ixriza_social_all_boards_footer, null);
            footerContentTv = (TextView) footerView.findViewById(R.id.content_tv);
            footerHandleBtn = (Button) footerView.findViewById(R.id.handle_bt);
            footerContentTv.setText(R.string.sdk_hayya_guide_for_all_boards_tooltip);
            footerHandleBtn.setText(R.string.sdk_install_hayya_button);
            footerHandleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PackageUtil.goToGooglePlayByLink(AllBoardsActivity.this, GlobalManager.getInstance().getGamcoDownloadUrl());
                    // The "allBoards" tag names this screen as the source of the download click.
                    EventManager.getInstance().logAppDownloadClick("allBoards");
                }
            });
            // Inflated with a null parent, the footer's root gets no layout params, so they are
            // set here to span the list width and wrap its height.
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            allBoardsHelper.getAdapter().addFooter(footerView);
        }
    }

    protected void initData() {
        allBoardsHelper.loadDataWithCache();
    }

    private void initListener() {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the child's result code and data unchanged, so whoever started this screen
        // receives them when it finishes; the activity itself does not finish here.
        setResult(resultCode, data);
    }
}
