/*
 * Footer view for loading more, showing a progress bar while loading and an optional message once
 * loading stops.
 */
package com.ixriza.sdk.im.base.component.b;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixriza.sdk.im.base.R;

/**
 * ClassName: LoadMoreView
 * Function: 加载更多View
 */

public class LoadMoreView extends InflatingFrameLayout {
    /**
     * Field initialisers run after the superclass constructor has inflated the layout, so these
     * lookups find the inflated children.
     */
    private ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
    private TextView messageView = (TextView) findViewById(R.id.message_tv);
    private boolean showWhenNoMore = true;

    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LoadMoreView(Context context) {
        this(context, null, 0);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public int getContentResId() {
        return R.layout.ixriza_im_chat_base_load_more_default;
    }

    @Override
    public void setLoading(boolean isLoading) {
        // With showWhenNoMore true, setLoading(false) hides the bar and shows the message; with it
        // false, both are hidden when not loading.
        progressBar.setVisibility(isLoading ? VISIBLE : GONE);
        messageView.setVisibility(showWhenNoMore && !isLoading ? VISIBLE : GONE);
    }

    public void setNoMoreTips(String msg) {
        // An empty or null message leaves the current text unchanged.
        if (TextUtils.isEmpty(msg) || messageView == null) {
            return;
        }
        messageView.setText(msg);
    }

    public void setVisiableIfNoMore(boolean visiableIfNoMore) {
        this.showWhenNoMore = visiableIfNoMore;
    }
}
