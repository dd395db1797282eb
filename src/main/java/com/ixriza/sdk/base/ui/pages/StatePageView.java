/*
 * Base for the state pages: a full-size RelativeLayout that calls initView at the end of
 * construction.
 */
package com.ixriza.sdk.base.ui.pages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 状态页的抽象父类
 */

public abstract class StatePageView extends RelativeLayout implements TipsView{

    public StatePageView(Context context) {
        // Every constructor leads to the three-argument one, so initView runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public StatePageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs during the super constructor of each subclass, before the subclass's own field
        // initializers.
        initView();
    }

    protected abstract void initView();
}
