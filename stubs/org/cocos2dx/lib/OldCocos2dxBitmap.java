// Stand-in for the Cocos2d-x engine's plain-text label renderer (the stock Cocos2dxBitmap, renamed in the
// project's engine to OldCocos2dxBitmap). It lays the text out with Android's text classes and draws it;
// there is no native engine to hand the size or pixels to, so the answer is whether there was text to show.
package org.cocos2dx.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.nio.charset.StandardCharsets;

public class OldCocos2dxBitmap {
    private static final int HORIZONTAL_ALIGN_RIGHT = 2;
    private static final int HORIZONTAL_ALIGN_CENTER = 3;

    private static StaticLayout layout(byte[] textBytes, String fontName, int fontSize, int alignment, int width, TextPaint paint) {
        String text = new String(textBytes, StandardCharsets.UTF_8);
        paint.setTextSize(fontSize);
        paint.setTypeface(Typeface.create(fontName, Typeface.NORMAL));
        int maxWidth = width > 0 ? width : (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        Layout.Alignment align = (alignment & 0x0F) == HORIZONTAL_ALIGN_CENTER ? Layout.Alignment.ALIGN_CENTER
                : (alignment & 0x0F) == HORIZONTAL_ALIGN_RIGHT ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
        return new StaticLayout(text, paint, Math.max(maxWidth, 1), align, 1.0f, 0.0f, false);
    }

    public static boolean calculateTextWidthHeight(byte[] textBytes, String fontName, int fontSize, int alignment,
                                                   int width, int height) {
        if (textBytes == null || textBytes.length == 0) return false;
        StaticLayout layout = layout(textBytes, fontName, fontSize, alignment, width, new TextPaint(TextPaint.ANTI_ALIAS_FLAG));
        int h = height > 0 ? height : layout.getHeight();
        return layout.getWidth() > 0 && h > 0;
    }

    public static boolean createTextBitmapShadowStroke(byte[] textBytes, String fontName, int fontSize, float fontTintR,
                                                       float fontTintG, float fontTintB, int alignment, int width, int height,
                                                       boolean shadow, float shadowDX, float shadowDY, float shadowBlur,
                                                       float shadowOpacity, boolean stroke, float strokeR, float strokeG,
                                                       float strokeB, float strokeSize) {
        if (textBytes == null || textBytes.length == 0) return false;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb((int) (255 * fontTintR), (int) (255 * fontTintG), (int) (255 * fontTintB)));
        if (shadow) {
            paint.setShadowLayer(shadowBlur, shadowDX, shadowDY, Color.argb((int) (255 * shadowOpacity), 0, 0, 0));
        }
        StaticLayout layout = layout(textBytes, fontName, fontSize, alignment, width, paint);
        int h = height > 0 ? height : layout.getHeight();
        if (layout.getWidth() <= 0 || h <= 0) return false;
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), h, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return true;
    }
}
