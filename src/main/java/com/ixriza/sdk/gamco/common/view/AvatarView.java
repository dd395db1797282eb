package com.ixriza.sdk.gamco.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A frame holding a circular avatar picture. */
public class AvatarView extends FrameLayout {
    private CircleAvatarView circleView;

    public AvatarView(Context context) {
        super(context);
        init(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        circleView = new CircleAvatarView(context);
        circleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(circleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ImageView getCircleView() {
        return circleView;
    }
}
