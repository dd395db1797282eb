/*
 * A FrameLayout base that keeps its context and runs an init hook from every constructor, after
 * the context field is set. It fills itself from a layout id or from a view, and reports each
 * setVisibility call to an optional listener.
 */
package com.ixriza.sdk.im.base.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 内容布局容器，便于快速设置布局
 */
public class ContentFrameLayout extends FrameLayout {
    protected Context context;
    private OnVisibilityChangeListener visibilityListener;

    public ContentFrameLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ContentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public ContentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * 当存在很多需要统一处理的地方时，可以用这个做基类
     */
    protected void init() {
    }


    /**
     * Inflates the layout with this view as parent and attaches it, so the layout's root lands
     * inside this container.
     */
    public void setContentView(int layoutId) {
        inflate(context, layoutId, this);
    }

    public void setContentView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The listener is called on every call, even if the visibility did not change, and INVISIBLE
     * and GONE both report false.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(this, true);
            }
        } else {
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(this, false);
            }
        }
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(View v, boolean visible);
    }
}
