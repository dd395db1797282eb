package com.ixriza.sdk.gamco.common.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewUtil {
    /**
     * 动态添加view到父view中
     *
     * @param contentView 父view，只能是RelativeLayout或LinearLayout布局
     * @param view        子view
     */
    public static void addViewInParentView(View contentView, View view) {
        // A null parent is silently ignored. Parents other than RelativeLayout or LinearLayout
        // throw.
        if (contentView != null) {
            if (contentView instanceof RelativeLayout) {
                RelativeLayout parent = (RelativeLayout) contentView;
                // The view is added first because addView gives it default layout params when it
                // has none. The copy constructor below then has params to copy.
                parent.addView(view);
                // 填满布局
                RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                        view.getLayoutParams());
                // -1 is the value RelativeLayout uses as TRUE for verb rules.
                l.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                l.width = ViewGroup.LayoutParams.MATCH_PARENT;
                l.height = ViewGroup.LayoutParams.MATCH_PARENT;
                view.setLayoutParams(l);
            } else if (contentView instanceof LinearLayout) {
                LinearLayout parent = (LinearLayout) contentView;
                parent.addView(view);
                // 填满布局
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                        view.getLayoutParams());
                l.width = ViewGroup.LayoutParams.MATCH_PARENT;
                l.height = ViewGroup.LayoutParams.MATCH_PARENT;
                l.gravity = Gravity.CENTER;
                view.setLayoutParams(l);
            } else {
                throw new IllegalArgumentException(
                        "contentView must be a RelativeLayout or LinearLayout!!!");
            }
        }
    }
    
    /**
     * 计算某个子view，相对于父view的X、Y坐标
     * @param relativeView 相对于relativeView的X、Y坐标
     * @return float[] 0、相对于relativeView的X坐标 1、相对于relativeView的Y坐标
     */
    public static float[] getRelativeXY(View subView, View relativeView) {
        // Returns {0, 0} when either view is null.
        float relativeX = 0;
        float relativeY = 0;
        if (subView != null && relativeView != null) {
            try {
                // Sums the view's getX/getY and each ancestor's getX/getY minus its own scroll,
                // walking up until relativeView
                // is reached. For example, a child at x 10 in a parent at x 30 with scrollX 5
                // gives 10 + 25 = 35. If relativeView is not an ancestor, the walk runs to the top
                // of the hierarchy.
                relativeX = subView.getX();
                relativeY = subView.getY();
                ViewGroup parentView = (ViewGroup)subView.getParent();
                while (parentView != null && !parentView.equals(relativeView)) {
                    relativeX += (parentView.getX() - parentView.getScrollX());
                    relativeY += (parentView.getY() - parentView.getScrollY());
                    parentView = (ViewGroup)parentView.getParent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new float[]{relativeX, relativeY};
    }
}
