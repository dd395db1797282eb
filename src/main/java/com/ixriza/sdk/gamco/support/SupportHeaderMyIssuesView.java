package com.ixriza.sdk.gamco.support;

import android.app.Activity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.util.StringUtil;
import com.ixriza.sdk.gamco.support.cspost.strategy.CsPostStrategy;

/**
 * The FAQ tab header: "my issues" with their unread messages once the user has sent an issue,
 * else a "need help" row that starts the feedback flow.
 */
public class SupportHeaderMyIssuesView extends LinearLayout {
    private static final String ENTRY = "MyTickets";

    private final Activity mActivity;
    private final TextView mTitleTv;
    private final TextView mCountTv;
    private boolean isPosted;

    public SupportHeaderMyIssuesView(Activity activity, boolean isPosted) {
        super(activity);
        mActivity = activity;
        setOrientation(HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mTitleTv = new TextView(activity);
        mTitleTv.setTextColor(activity.getResources().getColor(R.color.ixriza_common_dialog_title));
        addView(mTitleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCountTv = new TextView(activity);
        mCountTv.setGravity(Gravity.END);
        mCountTv.setTextColor(activity.getResources().getColor(R.color.ixriza_orange));
        addView(mCountTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
        refreshStatus(isPosted);
        refreshMessageCount(0);
    }

    public void refreshStatus(boolean isPosted) {
        this.isPosted = isPosted;
        mTitleTv.setText(isPosted ? R.string.sdk_my_issues_view_title : R.string.sdk_need_help_tooltip);
    }

    public void refreshMessageCount(int messageCount) {
        if (messageCount <= 0) {
            mCountTv.setVisibility(GONE);
        } else {
            mCountTv.setVisibility(VISIBLE);
            mCountTv.setText(messageCount == 1 ? mActivity.getString(R.string.sdk_message_count_only_one_info)
                    : StringUtil.documentReplace(mActivity.getString(R.string.sdk_message_count_more_info), messageCount));
        }
    }

    /**
     * A tap opens the issues or the feedback flow. It is handled here rather than by a click listener:
     * the list adapter's holder (BaseAdapter.BaseViewHolder) puts its own click listener on every header view.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (isPosted) {
            SdkActivityManager.openMyIssuesActivity(mActivity, ENTRY);
        } else {
            SdkActivityManager.openFeedbackFlow(mActivity, ENTRY, new CsPostStrategy(ENTRY));
        }
        return true;
    }
}
