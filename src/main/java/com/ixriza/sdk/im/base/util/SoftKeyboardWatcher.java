/*
 * Detects the soft keyboard by watching global layouts of one attached content view, and resizes
 * that view to the visible part of the window. On each layout whose visible height has changed, it
 * compares that height with the root view height. If more than a quarter is hidden, it treats the
 * keyboard as shown, shrinks the view to the visible height and notifies the listener; otherwise
 * it restores the full root height. The single shared instance keeps its state across attach and
 * detach.
 */
package com.ixriza.sdk.im.base.util;

import android.graphics.Rect;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private static SoftKeyboardWatcher instance;
    private FrameLayout.LayoutParams contentLayoutParams;
    private View contentView;
    private KeyboardVisibilityListener listener;
    private int lastHeight = 0;

    private SoftKeyboardWatcher() {

    }

    public static SoftKeyboardWatcher getInstance() {
        if (instance == null) {
            synchronized (SoftKeyboardWatcher.class) {
                if (instance == null) {
                    instance = new SoftKeyboardWatcher();
                }
            }
        }
        return instance;
    }

    public void attach(View contentView) {
        this.contentView = contentView;
        // The cast requires FrameLayout layout params; any other kind throws ClassCastException.
        contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private int getVisibleHeight(View view) {
        Rect visibleRect = new Rect();
        view.getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.bottom - visibleRect.top;
    }

    public KeyboardVisibilityListener getListener() {
        return listener;
    }

    public void setListener(KeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // After detach, or before any attach, layout callbacks do nothing.
        if (contentView == null) {
            return;
        }

        int currentHeight = getVisibleHeight(contentView);
        // The requestLayout below fires another global layout, and this check makes that pass
        // return early.
        if (currentHeight == lastHeight) {
            return;
        }

        // Example: root 1920 with visible 1100 hides 820, more than 480, so the keyboard counts as
        // shown and the height becomes 1100. Visible 1800 hides only 120, so the height returns to
        // 1920.
        int rootViewHeight = contentView.getRootView().getHeight();
        int heightDiff = rootViewHeight - currentHeight;
        // a hidden area larger than a quarter of the root view means the keyboard is shown
        if (heightDiff > rootViewHeight / 4) {
            contentLayoutParams.height = currentHeight;
            // setBottom applies the new bottom edge at once, before the requested layout pass
            // runs.
            contentView.setBottom(currentHeight);
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        } else {
            contentLayoutParams.height = rootViewHeight;
            if (listener != null) {
                listener.onVisibilityChanged(false);
            }
        }

        contentView.requestLayout();
        lastHeight = currentHeight;
    }

    /**
     * removeOnGlobalLayoutListener needs API 16. Nulling the view also makes any callback already
     * queued return early.
     */
    @RequiresApi(api = 16)
    public void detach() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            contentView = null;
        }
        listener = null;
    }


    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
