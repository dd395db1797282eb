/*
 * State page shown while loading: a text view for the tip and an icon that spins continuously.
 * initView inflates the layout and builds the animation, which runs only while the view is
 * attached to a window. PageManager detaches the page when it switches state, so the spinning
 * stops when the page is hidden.
 */
package com.ixriza.sdk.base.ui.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.base.SdkResources;

public class LoadingPageView extends StatePageView {
    /**
     * These fields have no initializers on purpose: initView assigns them during the super
     * constructor, and an initializer would run afterwards and overwrite them.
     */
    private TextView loadingText;
    private ImageView loadingIcon;
    private Animation spinAnimation;

    public LoadingPageView(Context context) {
        super(context);
    }

    public LoadingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        inflate(getContext(), SdkResources.LayoutRes.ixriza_base_load_page_loading, this);
        loadingText = findViewById(SdkResources.IdRes.loading_tv);
        loadingIcon = findViewById(SdkResources.IdRes.loadingIv);

        // Rotates a full turn around the icon's own center, since both pivots are 0.5 relative to
        // the view.
        spinAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(new LinearInterpolator());
        // One turn every 500 ms, at a constant speed because of the linear interpolator.
        spinAnimation.setDuration(500);
        spinAnimation.setFillAfter(true);
        // Repeats without end until cleared in onDetachedFromWindow.
        spinAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts spinning each time the view is attached, so a page that is removed and added
        // again resumes spinning.
        loadingIcon.startAnimation(spinAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animation once the view leaves the window.
        loadingIcon.clearAnimation();
    }


    @Override
    public void setTips(String message) {
        loadingText.setText(message);
    }

    @Override
    public void setTips(int messageResId) {
       loadingText.setText(messageResId);
    }

    @Override
    public void setTipsColor(int color) {
        loadingText.setTextColor(color);
    }
}
