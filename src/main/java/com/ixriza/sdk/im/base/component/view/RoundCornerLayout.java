/*
 * Gives a LinearLayout rounded corners by drawing it into an offscreen ARGB bitmap, erasing each
 * corner region outside a quarter-arc, and copying the bitmap onto the real canvas. The corner
 * paths are filled with a DST_OUT paint, which clears the destination pixels the path covers, so
 * the corners become transparent. A new bitmap is made and recycled on every draw.
 */
package com.ixriza.sdk.im.base.component.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixriza.sdk.util.DensityUtils;

public class RoundCornerLayout extends LinearLayout {
    private int radiusX;// 圆角的弧度
    private int radiusY;// 圆角的弧度
    private Paint cornerPaint;
    private Paint layerPaint;

    public RoundCornerLayout(Context context) {
        super(context);
        init();
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Both radii start equal, from DensityUtils.dip2px of 5.0, and nothing here changes them
     * later.
     */
    private void init() {
        radiusX = radiusY = DensityUtils.dip2px(getContext(), 5.0F);
        cornerPaint = new Paint();
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);
        // 用 DST_OUT 把四个角的区域从已绘制内容中擦除
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so the view needs a nonzero size
        // whenever it draws.
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Children and background render into the bitmap, so the corners can be erased without
        // touching what lies beneath the view.
        super.draw(c);
        drawTopLeftCorner(c);
        drawBottomLeftCorner(c);
        drawTopRightCorner(c);
        drawBottomRightCorner(c);
        // A null xfermode means normal source-over blending onto the parent's canvas.
        canvas.drawBitmap(bmp, 0, 0, layerPaint);
        bmp.recycle();
    }

    /**
     * For radius r the path runs (0,r) to (0,0) to (r,0), then follows the arc of the 2r box from
     * -90 degrees (top, at (r,0)) sweeping back to 180 (left, at (0,r)), then closes.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, radiusY);
        path.lineTo(0, 0);
        path.lineTo(radiusX, 0);
        RectF cornerRect = new RectF(0, 0, radiusX * 2, radiusY * 2);
        path.arcTo(cornerRect, -90, -90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, getHeight() - radiusY);
        path.lineTo(0, getHeight());
        path.lineTo(radiusX, getHeight());
        RectF cornerRect = new RectF(0, getHeight() - radiusY * 2, radiusX * 2, getHeight());
        // Starts at 90 degrees, the bottom of the box, and sweeps clockwise to 180 (left), which
        // meets the path's start.
        path.arcTo(cornerRect, 90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth() - radiusX, getHeight());
        path.lineTo(getWidth(), getHeight());
        path.lineTo(getWidth(), getHeight() - radiusY);
        RectF cornerRect = new RectF(getWidth() - radiusX * 2, getHeight() - radiusY * 2,
                getWidth(), getHeight());
        path.arcTo(cornerRect, 0, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        Path path = new Path();
        path.moveTo(getWidth(), radiusY);
        path.lineTo(getWidth(), 0);
        path.lineTo(getWidth() - radiusX, 0);
        RectF cornerRect = new RectF(getWidth() - radiusX * 2, 0,
                getWidth(), 0 + radiusY * 2);
        path.arcTo(cornerRect, -90, 90);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }
}
