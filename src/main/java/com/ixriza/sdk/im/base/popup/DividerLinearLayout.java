/*
 * Horizontal LinearLayout that draws a 3-px vertical line at the left edge of each child except
 * the first, using the color resource set by setDriverColorResId.
 */
package com.ixriza.sdk.im.base.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DividerLinearLayout extends LinearLayout {

    private int dividerColorResId;

    private Paint dividerPaint;

    public DividerLinearLayout(Context context) {
        this(context, null);
    }

    public DividerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        // A ViewGroup skips onDraw unless this flag is cleared.
        setWillNotDraw(false);
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(3.0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs; the layout is measured with no limits in either direction.
        super.onMeasure(0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        // The color resource is read on every draw, so it must be set before the first draw.
        dividerPaint.setColor(getResources().getColor(dividerColorResId));
        // Starts at 1, so n children get n-1 lines.
        for (int i = 1; i < childCount; i++) {
            View child = getChildAt(i);
            canvas.drawLine(child.getLeft(), 0, child.getLeft(), getMeasuredHeight(), dividerPaint);
        }
    }

    public void setDriverColorResId(int colorResId) {
        this.dividerColorResId = colorResId;
    }
}
