package com.ixriza.sdk.gamco.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A custom view of the older generation: every constructor calls onCreate(), where the subclass
 * inflates its layout with setContentView.
 */
public class BaseLayout extends FrameLayout {
    protected Context mContext;

    public BaseLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        onCreate();
    }

    protected void onCreate() {
    }

    public void setContentView(int layoutResId) {
        removeAllViews();
        LayoutInflater.from(mContext).inflate(layoutResId, this, true);
    }
}
