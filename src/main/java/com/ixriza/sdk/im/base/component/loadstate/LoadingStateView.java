/*
 * Loading placeholder: initView inflates the loading layout, keeps its text and image views and
 * builds a spinning animation for the image. The spin runs only while the view is attached to a
 * window, started on attach and cleared on detach, and the tip setters write to the text view.
 */
package com.ixriza.sdk.im.base.component.loadstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriza.sdk.component.placeholder.BaseTipsLayout;
import com.ixriza.sdk.im.base.R;

public class LoadingStateView extends BaseTipsLayout {

    private TextView tipsView;
    private ImageView spinnerView;
    private Animation spinAnimation;

    public LoadingStateView(Context context) {
        super(context);
    }

    public LoadingStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.ixriza_im_base_load_page_loading, this);
        tipsView = (TextView) findViewById(R.id.loading_tv);
        spinnerView = (ImageView) findViewById(R.id.loadingIv);
        // Rotates a full turn around the image's centre, with the pivot at half its own width and
        // height.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // Linear interpolation keeps the speed constant, so the 500 ms turns repeat forever
        // without a visible pause; fillAfter holds the final angle.
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setDuration(500);
        spinAnimation.setFillAfter(true);
        spinAnimation.setRepeatCount(Animation.INFINITE);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // spinnerView comes from initView, which must have run before the view is attached.
        spinnerView.startAnimation(spinAnimation);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spinnerView.clearAnimation();
    }

    @Override
    public void setTips(String tips) {
        tipsView.setText(tips);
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
