package org.cocos2dx.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * An image in rich text: reserves width x height (raised by offsety) in the line and remembers where it
 * was laid out, so the engine can draw the named image there (see Cocos2dxBitmap.handleRectWithLayout).
 */
public class CustomReplaceSpan extends ReplacementSpan {
    private final int mWidth;
    private final int mHeight;
    private final int mOffsety;
    private final float mScale;
    private final int mOffsetcx;
    private final int mOffsetcy;
    private final String mName;
    private final String mParam;
    private final String mCustom;
    private int mStartX;

    public CustomReplaceSpan(int width, int height, int offsety, float scale, int offsetcx, int offsetcy,
                             String name, String param, String custom) {
        mWidth = width;
        mHeight = height;
        mOffsety = offsety;
        mScale = scale;
        mOffsetcx = offsetcx;
        mOffsetcy = offsetcy;
        mName = name;
        mParam = param;
        mCustom = custom;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = fm.top = -mHeight - mOffsety;
            fm.descent = fm.bottom = -mOffsety > 0 ? -mOffsety : 0;
        }
        return mWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The engine draws the image itself; only the position is kept.
        mStartX = (int) x;
    }

    public String getName() {
        return mName;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getStartX() {
        return mStartX;
    }

    public float getScale() {
        return mScale;
    }

    public int getOffsetcx() {
        return mOffsetcx;
    }

    public int getOffsetcy() {
        return mOffsetcy;
    }

    public String getParam() {
        return mParam;
    }

    public String getCustom() {
        return mCustom;
    }
}
