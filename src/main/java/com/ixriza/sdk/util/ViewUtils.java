/*
 * View helpers: one adds a view that fills and centres in a RelativeLayout or LinearLayout, one
 * computes a view's offset from a chosen ancestor, and one sets a view's width.
 */
package com.ixriza.sdk.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * View操作工具类
 * 
 */

public class ViewUtils {

    /**
     * 这个方法要求contentView的子类必须是RelativeLayout或LinearLayout
     */
    public static void addCenteredView(View contentView, View view) {
        // A null container is a no-op, and any container other than a RelativeLayout or
        // LinearLayout throws.
        if (contentView != null) {
            if (contentView instanceof RelativeLayout) {
                ((RelativeLayout) contentView).addView(view);
                // addView gives the view default layout params when it has none, so
                // getLayoutParams is non-null for the copy.
                RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
                newLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                newLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                newLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(newLayoutParams);
            }
            else if (contentView instanceof LinearLayout) {
                ((LinearLayout) contentView).addView(view);
                LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(view.getLayoutParams());
                // RelativeLayout.LayoutParams.MATCH_PARENT is inherited from
                // ViewGroup.LayoutParams, so it is the same value a LinearLayout uses.
                newLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                newLayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                newLayoutParams.gravity = Gravity.CENTER;
                view.setLayoutParams(newLayoutParams);
            }
            else {
                throw new IllegalArgumentException("contentView must be a RelativeLayout or LinearLayout!!!");
            }
        }
    }


    /**
     * 获取view相对parent的位置，注意，它的相对parent是传入的parent而不是直接的。
     * 
     * @return float[] [0]左边距 [1]上面距当前parentView的距离
     */
    public static float[] getRelativePosition(View view, View parent) {
        float x = 0;
        float y = 0;
        if (view != null && parent != null) {
            try {
                // Each level adds its position (getX includes translation) minus its scroll.
                // Example: a view at x=10 inside a parent at x=20 scrolled by 5, whose own parent
                // is the target, gives 10 + 20 - 5 = 25.
                x = view.getX() - view.getScrollX();
                y = view.getY() - view.getScrollY();
                ViewGroup viewParent = (ViewGroup) view.getParent();
                // If the given parent is not an ancestor, the walk climbs to the top, where a
                // parent that is not a ViewGroup makes the cast throw. The exception is caught and
                // the sums so far are returned.
                while (viewParent != null && !viewParent.equals(parent)) {
                    x = x + viewParent.getX() - viewParent.getScrollX();
                    y = y + viewParent.getY() - viewParent.getScrollY();
                    viewParent = (ViewGroup) viewParent.getParent();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        float[] position = { x, y };
        return position;
    }


    public static boolean setWidth(View view, int width) {
        if (view == null) {
            return false;
        }
        try {
            // Returns false when the view has no layout params yet, because the resulting
            // exception is caught.
            view.getLayoutParams().width = width;
            view.requestLayout();
            return true;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
