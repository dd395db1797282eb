/*
 * RecyclerView whose touch handling can be switched off. Over-scroll effects are disabled, and it
 * jumps to the first position when its height shrinks.
 */
package com.ixriza.sdk.im.base.component.b;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ClassName: TouchControlRecyclerView
 * Function: 可设置Touch事件开关的RecyclerView
 */

public class TouchControlRecyclerView extends RecyclerView {
    private boolean touchEnabled = true;
    private String identifier;

    public TouchControlRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public TouchControlRecyclerView(Context context) {
        this(context, null, 0);
    }

    public TouchControlRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When touch is disabled, the event reaches neither the list nor its children. Returning
        // true in both cases tells the parent the event was consumed.
        if (touchEnabled) {
            super.dispatchTouchEvent(ev);
        }
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a shrinking height on a visible list with at least one item scrolls to position 0;
        // growth or an empty adapter leaves the scroll untouched.
        if (h < oldh && getAdapter() != null && getVisibility() == View.VISIBLE && getAdapter()
                .getItemCount() > 0) {
            scrollToPosition(0);
        }
    }

    /**
     * 设置是否接受Touch事件
     *
     * @param touchEnabled 是否可以接受Touch事件
     */
    public void setCanTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * The identifier is only stored here and returned by the getter.
     */
    public void setIdentitier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentitier() {
        return identifier;
    }
}
