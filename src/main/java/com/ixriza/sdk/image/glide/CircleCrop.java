package com.ixriza.sdk.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.af;

import com.a.a.d.b.a.e;
import com.a.a.d.d.a.g;
import com.a.a.d.d.a.v;

import java.security.MessageDigest;

/**
 * @desc Changes the aspect ratio of an image to Circle Crop.
 * <p>
 * <p/>
 */
public class CircleCrop extends g {
    public CircleCrop(Context context) {
        super(context);
    }

    @Override
    protected Bitmap a(@af e pool, @af Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = v.a(pool, toTransform, outWidth, outHeight);
        return cropCircle(pool, transform);
    }

    @Override
    public void a(MessageDigest messageDigest) {

    }

    /**
     * Cuts the largest centred square and paints a circle of diameter min onto a min by min
     * bitmap. Null input gives null.
     */
    private Bitmap cropCircle(e pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // For 200x120: min 120, x 40, y 0, so the middle 120x120 block is kept.
        int x = (bitmap.getWidth() - min) / 2;
        int y = (bitmap.getHeight() - min) / 2;

        // A pooled bitmap is reused when available; otherwise a new one is created.
        Bitmap equalBitmap = pool.a(min, min, Bitmap.Config.ARGB_8888);
        if (equalBitmap == null) {
            equalBitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        }

        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, x, y, min, min);
        Canvas canvas = new Canvas(equalBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(cropBitmap, BitmapShader.TileMode.CLAMP,
            BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float radius = min / 2f;
        canvas.drawCircle(radius, radius, radius, paint);

        return equalBitmap;
    }
}
