/*
 * State page shown when there is no data: it inflates its own layout and routes the tip text and
 * color to a single text view.
 */
package com.ixriza.sdk.base.ui.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixriza.sdk.base.SdkResources;

public class EmptyPageView extends StatePageView {

    private TextView tipsView;

    public EmptyPageView(Context context) {
        super(context);
    }

    public EmptyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // inflate attaches the layout's views directly into this RelativeLayout.
        inflate(getContext(), SdkResources.LayoutRes.ixriza_base_load_page_empty, this);
        // Runs from the StatePageView constructor, so tipsView is set before any setTips call can
        // reach it.
        tipsView = findViewById(SdkResources.IdRes.load_empty_tv);
    }

    @Override
    public void setTips(String message) {
        tipsView.setText(message);
    }

    @Override
    public void setTips(int messageResId) {
      String message = getContext().getString(messageResId);
      // Sets the text by resource id, so the view resolves the string itself.
      tipsView.setText(messageResId);
    }

    @Override
    public void setTipsColor(int color) {
        tipsView.setTextColor(color);
    }
}
