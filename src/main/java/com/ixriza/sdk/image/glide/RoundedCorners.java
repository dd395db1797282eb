package com.ixriza.sdk.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.af;

import com.a.a.d.b.a.e;
import com.a.a.d.d.a.g;
import com.a.a.d.d.a.v;
import com.ixriza.sdk.image.DensityUtils;

import java.security.MessageDigest;

/**
 * @desc Changes the aspect ratio of an image to RoundedCorners.
 * <p>
 * <p/>
 */
public class RoundedCorners extends g {
    public static final int DEFAULT_RADIUS = 4;
    /**
     * Always replaced by the constructor with the dp2px result of the given radius.
     */
    private float radius = 1f;


    public RoundedCorners(Context context, float radius) {
        super(context);
        this.radius = DensityUtils.dp2px(context, radius);
    }

    /**
     * Uses DEFAULT_RADIUS, 4, which also goes through dp2px.
     */
    public RoundedCorners(Context context) {
        this(context, DEFAULT_RADIUS);
    }


    @Override
    protected Bitmap a(@af e pool, @af Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap transform = v.a(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, transform);
    }

    @Override
    public void a(MessageDigest messageDigest) {

    }

    /**
     * The output keeps the input size. The whole bitmap is drawn as one rectangle with equal x and
     * y corner radii. Null input gives null.
     */
    private Bitmap roundCorners(e pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // A pooled bitmap of the same size is reused when available; otherwise a new one is
        // created.
        Bitmap equalBitmap = pool.a(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (equalBitmap == null) {
            equalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(equalBitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(bitmap, BitmapShader.TileMode.CLAMP,
            BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);

        return equalBitmap;
    }
}
