/*
 * Glide bitmap transformation that center-crops to the requested output size. It then takes the
 * centred square of that result and paints only the pixels inside the largest circle that fits
 * into a square output bitmap.
 */
package com.ixriza.sdk.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * @desc Changes the aspect ratio of an image to Circle Crop.
 * <p>
 * <p/>
 */
public class CircleCrop extends BitmapTransformation {
    public CircleCrop(Context context) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Center-cropping first makes the bitmap exactly the output size, so the circle is cut
        // from the already framed image.
        Bitmap transform = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return cropCircle(pool, transform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    private Bitmap cropCircle(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Example: a 300 by 200 bitmap gives min 200, x 50 and y 0, which is the centred 200 by
        // 200 square.
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - min) / 2;
        int y = (bitmap.getHeight() - min) / 2;

        // Reuses a pooled bitmap of the square size when one is available and allocates one
        // otherwise.
        Bitmap equalBitmap = pool.get(min, min, Bitmap.Config.ARGB_8888);
        if (equalBitmap == null) {
            equalBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        }

        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, x, y, min, min);
        Canvas canvas = new Canvas(equalBitmap);
        Paint paint = new Paint();
        // The shader's bitmap has the same size as the canvas, so it maps pixel for pixel and
        // CLAMP matters only at the edges.
        BitmapShader shader = new BitmapShader(cropBitmap, BitmapShader.TileMode.CLAMP,
            BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Half the side is used as both centre coordinates and as the radius, so the circle
        // touches all four edges of the square.
        float radius = min / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        return equalBitmap;
    }
}
