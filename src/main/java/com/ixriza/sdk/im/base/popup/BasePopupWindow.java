/*
 * Base for popups sized to wrap their content, which showAnchored places below or above an anchor
 * view. showAnchored reads the content's measured size, so measureContent must run after the
 * content view is set. clampToScreen centres the popup horizontally on the anchor's centre and
 * keeps it inside the window's visible frame. Vertically, the popup is shown only when it fits on
 * the chosen side. Subclasses supply the item handling from PopupView.
 */
package com.ixriza.sdk.im.base.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class BasePopupWindow<T> extends PopupWindow implements PopupView<T> {
    protected Context context;

    private Popup.Position position = Popup.Position.Bottom;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void measureContent() {
        if (getContentView() != null) {
            // A spec of 0 is UNSPECIFIED in both directions, so the content takes its natural
            // size.
            getContentView().measure(0, 0);
        }
    }

    public void setPosition(Popup.Position position) {
        this.position = position;
    }

    /**
     * Fills rect and offset as outputs and returns the anchor's location in its window.
     */
    public int[] getAnchorLocation(View anchor, Rect rect, Point offset) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        if (offset.x < 0 || offset.y < 0) { //默认将PopupView放置在anchor中心(anchor需要尺寸不为0)
            offset.set(anchor.getWidth() >> 1, anchor.getHeight() >> 1);
        }

        // Falls back to the visible display frame when no bounds were given or the anchor point
        // lies outside them.
        if (rect.isEmpty() || !rect.contains(offset.x + location[0], offset.y + location[1])) {
            anchor.getWindowVisibleDisplayFrame(rect);
        }
        return location;
    }

    public void showAnchored(View anchor) {
        // (-1,-1) and an empty rect make getAnchorLocation use the anchor centre and the visible
        // frame.
        Point offset = new Point(-1, -1);
        Rect rect = new Rect();
        int[] location = getAnchorLocation(anchor, rect, offset);
        int x = location[0];
        int y = location[1];
        int anchorHeight = anchor.getHeight();
        int dropBelowWidth = getContentView().getMeasuredWidth();
        int dropBelowHeight = getContentView().getMeasuredHeight();
        Rect decorGlobal = new Rect(x, y + anchorHeight, x + dropBelowWidth, y + anchorHeight + dropBelowHeight);

        // Only the x shift is used; the y placement comes from the chosen side.
        Point adjustOffect = clampToScreen(rect, decorGlobal, x + offset.x, y + offset.y);

        // If there is no room on the chosen side, the popup is not shown; it does not switch
        // sides.
        if (position == Popup.Position.TOP) {//top
            if (y - dropBelowHeight > rect.top) {
                // showAsDropDown places the popup below the anchor, so this yoff lifts it by the
                // anchor height plus the popup height.
                showAbove(anchor, offset, adjustOffect.x, -anchorHeight - dropBelowHeight);
            }
        } else { //bottom
            if (y + anchorHeight + dropBelowHeight < rect.bottom) {
                showBelow(anchor, offset, adjustOffect.x, 0);
            }
        }
    }

    /**
     * Returns how far the popup must move from decorGlobal so it is centred on the target point
     * and stays inside rect. Example: decorGlobal (100,300)-(300,400) with target x 150 puts left
     * at 50, giving x -50. With rect.right at 200, the right edge at 250 is pulled back by 50,
     * giving -100. The top and left checks run last, so they win when both sides overflow.
     */
    private Point clampToScreen(Rect rect, Rect decorGlobal, int targetX, int targetY) {
        Rect frame = new Rect(decorGlobal);

        int xSlack = 0;
        int ySlack = 0;

        int cX = frame.centerX();
        int cY = frame.centerY();

        frame.offset(targetX - cX, targetY - cY);  //首先将frame中心点设置为用户指定的touch world;

        if (!rect.contains(frame)) { //出现有部分出现在屏幕之外内容
            if (frame.bottom > rect.bottom) {
                ySlack = rect.bottom - frame.bottom;
            }

            if (frame.top < rect.top) {
                ySlack = rect.top - frame.top;
            }

            if (frame.right > rect.right) {
                xSlack = rect.right - frame.right;
            }

            if (frame.left < rect.left) {
                xSlack = rect.left - frame.left;
            }

            frame.offset(xSlack, ySlack);
        }
        return new Point(frame.left - decorGlobal.left, frame.top - decorGlobal.top);
    }

    /**
     * Show popup view above anchor view
     *
     * @param anchor  Anchor view
     * @param offset  adjust position (arrow)
     * @param xoff    horizontal offset
     * @param yoff    vertical offset
     */
    public void showAbove(View anchor, Point offset, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Show popup view below anchor view
     *
     * @param anchor   Anchor view
     * @param offset   adjust position (arrow)
     * @param xoff    horizontal offset
     * @param yoff    vertical offset
     */
    public void showBelow(View anchor, Point offset, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }
}
