package com.ixriza.sdk.avatar.common.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims everything outside the centred crop area and draws the crop frame and grid over it.
 */
public class OverlayView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dimmedColor;
    private boolean ovalDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid;
    private int gridRows = 2;
    private int gridColumns = 2;
    private float targetAspectRatio = 1f;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public void setTargetAspectRatio(float ratio) {
        targetAspectRatio = ratio > 0 ? ratio : 1f;
        invalidate();
    }

    private RectF cropRect() {
        float width = getWidth();
        float height = width / targetAspectRatio;
        if (height > getHeight()) {
            height = getHeight();
            width = height * targetAspectRatio;
        }
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect = cropRect();
        Path hole = new Path();
        if (ovalDimmedLayer) {
            hole.addOval(rect, Path.Direction.CW);
        } else {
            hole.addRect(rect, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(hole, Region.Op.DIFFERENCE);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropGrid) {
            for (int i = 1; i < gridRows + 1; i++) {
                float y = rect.top + rect.height() * i / (gridRows + 1);
                canvas.drawLine(rect.left, y, rect.right, y, gridPaint);
            }
            for (int i = 1; i < gridColumns + 1; i++) {
                float x = rect.left + rect.width() * i / (gridColumns + 1);
                canvas.drawLine(x, rect.top, x, rect.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            canvas.drawRect(rect, framePaint);
        }
    }

    public void setDimmedColor(int color) {
        dimmedColor = color;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean oval) {
        ovalDimmedLayer = oval;
        invalidate();
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
        invalidate();
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
        invalidate();
    }

    public void setCropGridRowCount(int rows) {
        gridRows = rows;
        invalidate();
    }

    public void setCropGridColumnCount(int columns) {
        gridColumns = columns;
        invalidate();
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
        invalidate();
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
        invalidate();
    }
}
