/*
 * Shrinks an activity's content view while something such as the soft keyboard reduces the visible
 * window. A global-layout listener on the first child of android.R.id.content measures the visible
 * height on each layout pass. When that height changes, the listener sets the child's height to
 * the space left, or back to the full height.
 */
package com.ixriza.sdk.util.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 键盘遮挡部分内容处理工具类
 * 
 */

public class KeyboardResizeHelper {

    private int maxHeight;
    private int initialVisibleHeight;

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;

    private int lastVisibleHeight;

    public static void assistActivity(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        // Call this after setContentView. The content needs a child whose layout params are
        // FrameLayout.LayoutParams, or the lookup or the cast fails.
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void possiblyResizeContent() {
        int newVisibleHeight = computeUsableHeight();

        if (initialVisibleHeight == 0) {
            initialVisibleHeight = newVisibleHeight;
        }

        if (newVisibleHeight != lastVisibleHeight) {
            // Because lastVisibleHeight starts at 0, maxHeight is fixed on the first layout pass,
            // as the smaller of the root height and the visible height.
            if (maxHeight == 0) {
                maxHeight = Math.min(contentView.getRootView().getHeight(), newVisibleHeight);
            }

            int bottom = initialVisibleHeight - newVisibleHeight;
            // A drop of more than a quarter of maxHeight counts as a keyboard. Example: with
            // maxHeight and initial height 1800 and a visible height of 1000, bottom is 800 > 450,
            // so the height becomes 1000; a 100 px drop restores 1800.
            if (bottom > maxHeight / 4) {
                int newHeight = maxHeight - bottom;
                contentLayoutParams.height = newHeight;
                contentView.setBottom(newHeight);
            } else {
                contentLayoutParams.height = maxHeight;
            }

            contentView.requestLayout();

            lastVisibleHeight = newVisibleHeight;
        }
    }

    private int computeUsableHeight() {
        Rect destRect = new Rect();
        contentView.getWindowVisibleDisplayFrame(destRect);
        return destRect.bottom - destRect.top;
    }

}
