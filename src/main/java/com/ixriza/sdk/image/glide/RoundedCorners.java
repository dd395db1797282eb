/*
 * Glide bitmap transformation that center-crops to the requested output size. It then paints the
 * image through a shader into a rectangle with rounded corners that covers the whole bitmap. The
 * radius is converted once in the constructor, and that same value is used for drawing and for the
 * disk cache key.
 */
package com.ixriza.sdk.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.ixriza.sdk.image.DensityUtils;

import java.security.MessageDigest;

/**
 * @desc Changes the aspect ratio of an image to RoundedCorners.
 * <p>
 * <p/>
 */
public class RoundedCorners extends BitmapTransformation {
    /**
     * Default radius that the one-argument constructor passes through dp2px.
     */
    public static final int DEFAULT_RADIUS = 4;
    private float radius = 1f;


    public RoundedCorners(Context context, float radius) {
        // Stores the dp2px result, so radius holds the converted value used both for drawing and
        // in the cache key.
        this.radius = DensityUtils.dp2px(context, radius);
    }

    public RoundedCorners(Context context) {
        this(context, DEFAULT_RADIUS);
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, transform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key text is the class name followed by the float radius; a radius of 12.0 appends
        // "12.0", so different radii are cached apart. CHARSET comes from Glide's Key interface.
        messageDigest.update((getClass().getName() + radius).getBytes(CHARSET));
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // The output has the same size as the cropped bitmap; a pooled bitmap is reused when one
        // of that size is available.
        Bitmap equalBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (equalBitmap == null) {
            equalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(equalBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP,
            BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Only the rounded rectangle is painted, so the four corner areas outside the arcs receive
        // no image pixels.
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);

        return equalBitmap;
    }
}
