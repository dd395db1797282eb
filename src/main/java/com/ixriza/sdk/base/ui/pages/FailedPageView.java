/*
 * State page shown when a request fails: it inflates its layout and sends the tip text and color
 * to one text view.
 */
package com.ixriza.sdk.base.ui.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.SdkResources;

public class FailedPageView extends StatePageView {

    private TextView tipsView;

    public FailedPageView(Context context) {
        super(context);
    }

    public FailedPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FailedPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Called from the StatePageView constructor, so tipsView is assigned before any setter can
        // run.
        inflate(getContext(), SdkResources.LayoutRes.ixriza_base_load_failed, this);
        // Looks up the message view inside the layout that was just inflated into this view.
        tipsView = findViewById(SdkResources.IdRes.tv_message);
    }

    @Override
    public void setTips(String message) {
        tipsView.setText(message);
    }

    @Override
    public void setTips(int messageResId) {
        tipsView.setText(messageResId);
    }

    @Override
    public void setTipsColor(int color) {
        tipsView.setTextColor(color);
    }
}
