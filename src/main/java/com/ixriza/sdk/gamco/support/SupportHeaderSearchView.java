package com.ixriza.sdk.gamco.support;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.ixriza.sdk.R;
import com.ixriza.sdk.gamco.SdkActivityManager;

/** The FAQ list header that opens the FAQ search (source tells where it was opened from). */
public class SupportHeaderSearchView extends TextView {
    private final Activity activity;
    private final String source;

    public SupportHeaderSearchView(final Activity activity, final String source) {
        super(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER_VERTICAL);
        setText(R.string.sdk_search_view_title);
        setTextColor(activity.getResources().getColor(R.color.ixriza_common_dialog_content));
        setBackgroundResource(R.color.ixriza_common_divider);
        this.activity = activity;
        this.source = source;
        setClickable(true);
    }

    /**
     * A tap opens the search. It is handled here rather than by a click listener: the list adapter's
     * holder (BaseAdapter.BaseViewHolder) puts its own click listener on every header view.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        SdkActivityManager.openFaqSearchActivity(activity, source);
        return true;
    }
}
