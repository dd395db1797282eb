/*
 * Placeholder for a failed load: initView inflates the failure layout into this view and keeps its
 * message text view, which the tip setters write to. LoadStateViewFactory builds it as the error
 * view with a default tip.
 */
package com.ixriza.sdk.im.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.component.placeholder.BaseTipsLayout;
import com.ixriza.sdk.im.base.R;

public class LoadFailedView extends BaseTipsLayout {

    private TextView tipsView;

    public LoadFailedView(Context context) {
        super(context);
    }

    public LoadFailedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.ixriza_im_base_load_failed, this);
        // The setters below dereference tipsView, so they need initView to have run first.
        tipsView = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    public void setTips(String msg) {
        tipsView.setText(msg);
    }

    @Override
    public void setTips(int resId) {
        tipsView.setText(resId);
    }

    @Override
    public void setTipsColor(int color) {
        tipsView.setTextColor(color);
    }
}
