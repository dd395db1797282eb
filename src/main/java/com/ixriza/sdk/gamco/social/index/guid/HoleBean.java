package com.ixriza.sdk.gamco.social.index.guid;

import android.graphics.RectF;
import android.view.View;

/** A view the guide overlay leaves uncovered; type 1 a rectangle, any other type an oval. */
public class HoleBean {
    public static final int TYPE_RECTANGLE = 1;

    private final View view;
    private final int type;

    public HoleBean(View view, int type) {
        this.view = view;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The view's bounds on screen. */
    public RectF getRectF() {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
