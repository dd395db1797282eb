/*
 * Base RelativeLayout for one list row. It inflates a given layout into itself and records whether
 * the row sits on the left or the right.
 */
package com.ixriza.sdk.im.base.component.b;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * ClassName: ItemLayout
 * Function: 每个Item都对应其各自的Layout
 */

public abstract class ItemLayout<T> extends RelativeLayout implements ItemView<T> {
    protected Gravity gravity;

    public ItemLayout(Context context) {
        super(context);
    }

    public ItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setContentView(int resId) {
        inflate(getContext(), resId, this);
    }

    protected boolean isLeft() {
        return gravity == Gravity.LEFT;
    }

    /**
     * Only stores the new side. isLeft reads it, and it stays false while gravity is null, as for
     * rows never given a side.
     */
    public void setItemGravity(Gravity gravity) {
        if (this.gravity != null && this.gravity == gravity) {
            return;
        }
        this.gravity = gravity;
    }

    public enum Gravity {
        LEFT, RIGHT
    }
}
