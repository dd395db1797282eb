package com.ixriza.sdk.gamco.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A frame (e.g. a button) that shows a progress bar over its content while start() runs. */
public class LoadingFrame extends FrameLayout {
    private ProgressBar progressBar;

    public LoadingFrame(Context context) {
        super(context);
    }

    public LoadingFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (progressBar == null) {
            progressBar = new ProgressBar(getContext());
            addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == progressBar ? View.VISIBLE : View.INVISIBLE);
        }
        setEnabled(false);
    }

    public void stop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == progressBar ? View.GONE : View.VISIBLE);
        }
        setEnabled(true);
    }
}
