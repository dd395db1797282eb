package com.ixriza.sdk.gamco.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.gamco.base.load.ILoadStateHandler;

/**
 * Base of the older generation's screens: an optional header (back button and title) above the
 * layout of getContentLayoutResId(), and the load states of the view given to
 * setContentViewForLoading.
 */
public abstract class BaseActivity extends Activity implements ILoadStateHandler {

    protected Context mContext;
    protected View mDefaultBackBtn;
    private TextView mTitleTv;
    private View mContentView;
    private final LoadStateViews mLoadStates = new LoadStateViews(this);

    protected abstract int getContentLayoutResId();

    protected boolean needHeader() {
        return true;
    }

    protected boolean needBackBtn() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        GlobalManager.getInstance().addActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.color.ixriza_white);
        // The header (and so mDefaultBackBtn, which screens without it still bind) is always made.
        View header = createHeader();
        if (needHeader()) {
            root.addView(header, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        }
        FrameLayout body = new FrameLayout(this);
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        mContentView = LayoutInflater.from(this).inflate(getContentLayoutResId(), body, false);
        body.addView(mContentView);
        setContentView(root);
    }

    private View createHeader() {
        RelativeLayout header = new RelativeLayout(this);
        TextView back = new TextView(this);
        back.setText("<");
        back.setGravity(Gravity.CENTER);
        back.setTextSize(20);
        back.setTextColor(getResources().getColor(R.color.ixriza_common_dialog_title));
        back.setVisibility(needBackBtn() ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                (int) (48 * getResources().getDisplayMetrics().density), ViewGroup.LayoutParams.MATCH_PARENT);
        header.addView(back, backParams);
        mDefaultBackBtn = back;
        mTitleTv = new TextView(this);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setTextSize(18);
        mTitleTv.setTextColor(getResources().getColor(R.color.ixriza_common_dialog_title));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        header.addView(mTitleTv, titleParams);
        return header;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Global.notifyActivityAction(this, "activity_action_resume");
    }

    @Override
    protected void onPause() {
        Global.notifyActivityAction(this, "activity_action_pause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        GlobalManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** The view inflated from getContentLayoutResId(). */
    public View getContentView() {
        return mContentView;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    public void setTitle(String title) {
        setTitle((CharSequence) title);
    }

    public void setTitle(int titleId, int colorResId) {
        setTitle(titleId);
        if (mTitleTv != null) {
            mTitleTv.setTextColor(getResources().getColor(colorResId));
        }
    }

    /** The view whose place the loading, failed, empty and network-error views take. */
    public void setContentViewForLoading(View view) {
        mLoadStates.setContentView(view);
    }

    @Override
    public View onCreateLoadingView() {
        return StateViewFactory.loading(this);
    }

    @Override
    public View onCreateLoadFailedView() {
        return onCreateLoadFailedView(R.string.sdk_failed_to_retrieve_data_tooltip);
    }

    public View onCreateLoadFailedView(int textResId) {
        return StateViewFactory.text(this, textResId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFailedReLoad();
            }
        });
    }

    @Override
    public View onCreateLoadEmptyView() {
        return StateViewFactory.text(this, R.string.sdk_no_more_content_tooltip, null);
    }

    @Override
    public View onCreateNetWorkErrorView() {
        return onCreateLoadFailedView(R.string.sdk_internet_connection_error_tooltip);
    }

    /** Called when the failed view is tapped. */
    protected void onFailedReLoad() {
    }

    @Override
    public void onLoadStart() {
        mLoadStates.show(0);
    }

    @Override
    public void onLoadSuccess() {
        mLoadStates.show(-1);
    }

    @Override
    public void onLoadFailed() {
        mLoadStates.show(1);
    }

    @Override
    public void onLoadEmpty() {
        mLoadStates.show(2);
    }

    @Override
    public void onLoadNetWorkUnvailable() {
        mLoadStates.show(3);
    }
}
