/*
 * Placeholder shown when there is no content: initView inflates the empty-page layout into this
 * view and keeps its text view, and the setters write tip text or color into it.
 * LoadStateViewFactory creates it with a default tip.
 */
package com.ixriza.sdk.im.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.component.placeholder.BaseTipsLayout;
import com.ixriza.sdk.im.base.R;

public class EmptyStateView extends BaseTipsLayout {

    private TextView tipsView;

    public EmptyStateView(Context context) {
        super(context);
    }

    public EmptyStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.ixriza_im_base_load_page_empty, this);
        // tipsView is only assigned here, so the setters work only after initView has run.
        tipsView = (TextView) findViewById(R.id.load_empty_tv);
    }

    @Override
    public void setTips(String content) {
        tipsView.setText(content);
    }

    @Override
    public void setTips(int resId) {
        getContext().getString(resId);
        tipsView.setText(resId);
    }

    @Override
    public void setTipsColor(int color) {
        tipsView.setTextColor(color);
    }
}
