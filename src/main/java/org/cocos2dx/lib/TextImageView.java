/*
 * Draws an optional single line of text centred over the image that ImageView renders. Each onDraw
 * reapplies the public style fields to the shared textPaint before drawing. The setters store a
 * value and call invalidate so the view redraws. Writing the public fields directly changes
 * nothing on screen until something else triggers a redraw.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * 带文字的ImageView
 */

public class TextImageView extends ImageView {

    public TextImageView(Context context) {
        this(context, null);
    }

    public TextImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Converts dp to pixels using the screen density, rounding to the nearest pixel by adding 0.5
     * before truncating. For example, 22 dp at density 2.75 gives 60.5 + 0.5 = 61 px.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int textColor = Color.rgb(255, 255, 255);
    public float textSize = 22;
    public int textStrokeWidth = 2;
    public String textString;
    public int offectX=0;
    public Paint textPaint = new Paint();

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(this.textString))
            return;

        textPaint.setColor(textColor);
        // textSize is treated as dp and scaled on every draw, while textStrokeWidth and offectX
        // are used as raw pixels.
        textPaint.setTextSize(dip2px(textSize));
        textPaint.setStrokeWidth(textStrokeWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // setFlags replaces every flag on the paint with anti-aliasing alone, rather than adding
        // to the existing flags.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Moves the baseline so the text box is centred vertically. With top -30 and bottom 8,
        // distance is 38/2 - 8 = 11, so on a 100 px canvas the baseline is at 50 + 11 = 61.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseLineY = canvas.getHeight() / 2 + distance;

        // With CENTER alignment the x coordinate is the horizontal midpoint of the text, shifted
        // by offectX pixels.
        canvas.drawText(textString, canvas.getWidth() / 2+offectX, baseLineY, textPaint);
    }

    public void setText(String textString) {
        this.textString = textString;
        this.invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        this.invalidate();
    }
    public void setTextOffect(int offect) {
        this.offectX = offect;
        this.invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        this.invalidate();
    }

    public void setTextStrokeWidth(int textStrokeWidth) {
        this.textStrokeWidth = textStrokeWidth;
        this.invalidate();
    }
}
