package com.ixriza.sdk.avatar.common.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * Shows the picture to crop; pinch zooms and a drag moves it. The crop area is the centred area
 * of the target aspect ratio, and cropImage cuts it out of the picture.
 */
public class GestureCropImageView extends ImageView {

    private Bitmap bitmap;
    private float targetAspectRatio;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private int maxBitmapSize;
    private float maxScaleMultiplier = 10f;
    private long wrapCropBoundsAnimDuration = 500;
    private boolean rotateEnabled = true;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;
    private TransformImageListener.Listener transformListener;
    private final ScaleGestureDetector scaleDetector;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(maxScaleMultiplier, scale * detector.getScaleFactor()));
                applyMatrix();
                if (transformListener != null) {
                    transformListener.onScale(scale);
                }
                return true;
            }
        });
    }

    public void setImageUri(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxBitmapSize > 0) {
            options.inJustDecodeBounds = true;
            decode(uri, options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > maxBitmapSize) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap decoded = decode(uri, options);
        if (decoded == null) {
            Exception e = new IllegalArgumentException("Cannot decode the picture " + uri);
            if (transformListener != null) {
                transformListener.onLoadFailure(e);
            }
            throw e;
        }
        bitmap = decoded;
        scale = 1f;
        offsetX = 0;
        offsetY = 0;
        setImageBitmap(decoded);
        applyMatrix();
        if (transformListener != null) {
            transformListener.onLoadComplete();
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() == 1) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float fit = fitScale();
                offsetX -= (event.getX() - lastX) / (fit * scale);
                offsetY -= (event.getY() - lastY) / (fit * scale);
                applyMatrix();
            }
            lastX = event.getX();
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            int remaining = event.getActionIndex() == 0 ? 1 : 0;
            lastX = event.getX(remaining);
            lastY = event.getY(remaining);
        }
        return true;
    }

    /** Scale that fits the whole picture into the view. */
    private float fitScale() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    private void applyMatrix() {
        if (bitmap == null) {
            return;
        }
        float s = fitScale() * scale;
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f - offsetX, -bitmap.getHeight() / 2f - offsetY);
        matrix.postScale(s, s);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    /**
     * The picture inside the crop area, at most maxResultImageSizeX x maxResultImageSizeY.
     */
    public Bitmap cropImage() {
        if (bitmap == null) {
            return null;
        }
        float ratio = targetAspectRatio > 0 ? targetAspectRatio : (float) bitmap.getWidth() / bitmap.getHeight();
        float width = bitmap.getWidth();
        float height = width / ratio;
        if (height > bitmap.getHeight()) {
            height = bitmap.getHeight();
            width = height * ratio;
        }
        width /= scale;
        height /= scale;
        float left = Math.max(0, Math.min(bitmap.getWidth() - width, (bitmap.getWidth() - width) / 2f + offsetX));
        float top = Math.max(0, Math.min(bitmap.getHeight() - height, (bitmap.getHeight() - height) / 2f + offsetY));
        Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(left), Math.round(top),
                Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
        if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0
                && (cropped.getWidth() > maxResultImageSizeX || cropped.getHeight() > maxResultImageSizeY)) {
            float down = Math.min((float) maxResultImageSizeX / cropped.getWidth(), (float) maxResultImageSizeY / cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * down)),
                    Math.max(1, Math.round(cropped.getHeight() * down)), true);
        }
        return cropped;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        this.wrapCropBoundsAnimDuration = duration;
    }

    public void cancelAllAnimations() {
        clearAnimation();
    }

    public void setTransformImageListener(TransformImageListener.Listener listener) {
        this.transformListener = listener;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }
}
