package com.ixriza.sdk.gamco.social.index.guid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/** The first-run guide overlay: a dimmed screen with holes over the views it points at. */
public class GuideView extends RelativeLayout {
    private final Paint dimPaint = new Paint();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<HoleBean> holes = new ArrayList<>();

    public GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        dimPaint.setColor(Color.argb(0xB0, 0, 0, 0));
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setHole(List<HoleBean> holes) {
        this.holes = new ArrayList<>(holes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), dimPaint);
        int[] origin = new int[2];
        getLocationOnScreen(origin);
        for (HoleBean hole : holes) {
            RectF r = hole.getRectF();
            r.offset(-origin[0], -origin[1]);
            if (hole.getType() == HoleBean.TYPE_RECTANGLE) {
                canvas.drawRect(r, holePaint);
            } else {
                canvas.drawOval(r, holePaint);
            }
        }
        super.onDraw(canvas);
    }

    /** Drops the holes (and so the views they point at) once the guide is gone. */
    public void recycler() {
        holes.clear();
    }
}
