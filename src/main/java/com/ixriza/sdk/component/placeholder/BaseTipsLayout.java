/*
 * Abstract base for full-size placeholder layouts that show a tip. Every constructor funnels into
 * the three-argument one, which sets match-parent size and then lets the subclass build its views.
 */
package com.ixriza.sdk.component.placeholder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public abstract class BaseTipsLayout extends RelativeLayout implements TipsView {

    public BaseTipsLayout(Context context) {
        this(context, null, 0);
    }

    public BaseTipsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs inside the superclass constructor, before the subclass's own field initializers
        // have run.
        initView();
    }

    protected abstract void initView();
}
