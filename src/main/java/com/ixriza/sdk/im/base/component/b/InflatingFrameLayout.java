/*
 * Base FrameLayout that inflates its child content during construction, from the layout resource
 * its subclass returns. Every constructor funnels into the three-argument one, which sets
 * match-parent width and wrap-content height and then inflates into itself.
 */
package com.ixriza.sdk.im.base.component.b;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class InflatingFrameLayout extends FrameLayout implements LoadingView {

    public InflatingFrameLayout(Context context) {
        this(context, null, 0);
    }

    public InflatingFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InflatingFrameLayout(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs inside the superclass constructor, before subclass fields are initialised, so
        // getContentResId must not depend on them.
        inflateContent();
    }

    private void inflateContent() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), getContentResId(), this);
    }

    protected abstract int getContentResId();
}
