/*
 * State page shown when there is no network connection: it inflates its layout and sends the tip
 * text and color to one text view.
 */
package com.ixriza.sdk.base.ui.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.SdkResources;

public class NetworkErrorPageView extends StatePageView {

    private TextView tipsView;

    public NetworkErrorPageView(Context context) {
        super(context);
    }

    public NetworkErrorPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkErrorPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Runs from the StatePageView constructor before any setter can be called.
        inflate(getContext(), SdkResources.LayoutRes.ixriza_base_load_page_network_error, this);
        // Uses the same tv_message id as the failed page, but looks it up in this page's own
        // layout.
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
