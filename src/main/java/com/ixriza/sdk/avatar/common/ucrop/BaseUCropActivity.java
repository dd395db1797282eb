/*
 * Hosts an image crop screen. It reads input and output Uris plus styling and limit options from
 * intent extras, loads the image into a gesture crop view with an overlay, and can write the
 * cropped bitmap back to the output Uri. initLayout drives setup in a fixed order: the logo color
 * is read, setupContent looks up the views, then processIntent applies options and loads the
 * image, so each later step can use gestureCropView and overlayView. The transform listener fades
 * the crop view in once loading succeeds, or closes the screen with an error result. setupHeader,
 * which is protected and not invoked from this class, performs the crop and save.
 */
package com.ixriza.sdk.avatar.common.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixriza.sdk.avatar.R;
import com.ixriza.sdk.avatar.common.ucrop.util.IoUtils;
import com.ixriza.sdk.avatar.common.ucrop.view.GestureCropImageView;
import com.ixriza.sdk.avatar.common.ucrop.view.OverlayView;
import com.ixriza.sdk.avatar.common.ucrop.view.TransformImageListener;
import com.ixriza.sdk.avatar.common.ucrop.view.UCropView;
import com.ixriza.sdk.im.base.component.BaseImActivity;

import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 图片裁剪
 */

public class BaseUCropActivity extends BaseImActivity {

    /**
     * Used when the intent has no quality extra; it is passed to Bitmap.compress, which takes 0 to
     * 100.
     */
    public static final int DEFAULT_COMPRESS_QUALITY = 80;
    /**
     * Used when the format extra is missing or empty.
     */
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG;

    public static final int MODE_NONE = 0;
    public static final int MODE_SCALE = 1;
    public static final int MODE_ROTATE = 2;
    public static final int MODE_ALL = 3;

    private static final String TAG = "BaseUCropActivity";

    protected GestureCropImageView gestureCropView;
    private OverlayView overlayView;
    protected FrameLayout contentLayout;

    /**
     * Read before setupContent runs, because setupContent tints the logo with it.
     */
    private int logoColor;


    /**
     * applyOptions overwrites this field and the next one from the intent, and setupHeader passes
     * both to Bitmap.compress.
     */
    private Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    private int compressQuality = DEFAULT_COMPRESS_QUALITY;
    private int[] allowedGestures = {MODE_SCALE, MODE_ROTATE, MODE_ALL};
    private UCropView cropView;
    /**
     * Kept from the intent so setupHeader can open it for writing and return it in the result.
     */
    private Uri outputUri;

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // Runs the base setup before any of the view lookups below.
        super.initLayout(savedInstanceState);
        Intent intent = getIntent();
        // readLogoColor also calls setupContent, so it must come before processIntent, which uses
        // the views setupContent finds.
        readLogoColor(intent);
        processIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when the views were never looked up; the guard avoids a NullPointerException.
        if (gestureCropView != null) {
            gestureCropView.cancelAllAnimations();
        }
    }

    private void processIntent(@NonNull Intent intent) {
        Uri inputUri = intent.getParcelableExtra("android.support.compat.InputUri");
        outputUri = intent.getParcelableExtra("android.support.compat.OutputUri");
        // Runs before the null check, so options are applied even when the screen is about to
        // close.
        applyOptions(intent);
        if (inputUri == null || outputUri == null) {
            setResultError(new NullPointerException(getString(R.string.ucrop_error_input_data_is_absent)));
            // finish() only schedules the close, so the aspect ratio and size steps below still
            // run.
            finish();
        } else {

            try {
                // A failure thrown here becomes an error result; failures reported later arrive
                // through transformListener.onLoadFailure.
                gestureCropView.setImageUri(inputUri);
            } catch (Exception e) {
                setResultError(e);
                finish();
            }

        }
        // Applied only when the flag is set. For example, X 16 and Y 9 give a target ratio of
        // 16/9, about 1.78, while a zero or negative side passes 0 instead.
        if (intent.getBooleanExtra("android.support.compat.AspectRatioSet", false)) {
            float aspectRatioX = intent.getFloatExtra("android.support.compat.AspectRatioX", 0);
            float aspectRatioY = intent.getFloatExtra("android.support.compat.AspectRatioY", 0);
            if (aspectRatioX > 0 && aspectRatioY > 0) {
                gestureCropView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
            } else {
                gestureCropView.setTargetAspectRatio(0);
            }
        }

        // Both sides must be positive; otherwise only a warning is logged and the view keeps its
        // current limits.
        if (intent.getBooleanExtra("android.support.compat.MaxSizeSet", false)) {
            int maxSizeX = intent.getIntExtra("android.support.compat.MaxSizeX", 0);
            int maxSizeY = intent.getIntExtra("android.support.compat.MaxSizeY", 0);
            if (maxSizeX > 0 && maxSizeY > 0) {
                gestureCropView.setMaxResultImageSizeX(maxSizeX);
                gestureCropView.setMaxResultImageSizeY(maxSizeY);
            } else {
                Log.w(TAG, "EXTRA_MAX_SIZE_X and EXTRA_MAX_SIZE_Y must be greater than 0");
            }
        }

    }

    private void applyOptions(@NonNull Intent intent) {
        // The name must match a Bitmap.CompressFormat constant exactly, such as JPEG or PNG. An
        // unknown name makes valueOf throw IllegalArgumentException, which is not caught here.
        final String compressionFormatName = intent.getStringExtra("android.support.compat.CompressionFormatName");
        final Bitmap.CompressFormat compressFormat = TextUtils.isEmpty(compressionFormatName) ? null :
                Bitmap.CompressFormat.valueOf(compressionFormatName);
        this.compressFormat = (compressFormat == null) ? DEFAULT_COMPRESS_FORMAT : compressFormat;
        // Quality defaults to 80 when the extra is absent.
        this.compressQuality = intent.getIntExtra("android.support.compat.CompressionQuality", DEFAULT_COMPRESS_QUALITY);


        // Bitmap maximum size
        gestureCropView.setMaxBitmapSize(intent.getIntExtra("android.support.compat.MaxBitmapSize", 0));

        // Scale multiplier
        gestureCropView.setMaxScaleMultiplier(intent.getFloatExtra("android.support.compat.MaxScaleMultiplier", 10.0f));

        // Animation duration
        gestureCropView.setImageToWrapCropBoundsAnimDuration(intent.getIntExtra("android.support.compat.ImageToCropBoundsAnimDuration", 500));


        //dimmed alpha layer
        overlayView.setDimmedColor(intent.getIntExtra("android.support.compat.DimmedLayerColor", getResources().getColor(R.color.ixriza_im_avatar_ucrop_color_default_dimmed)));
        // Oval dimming is off unless the extra turns it on.
        overlayView.setOvalDimmedLayer(intent.getBooleanExtra("android.support.compat.OvalDimmedLayer", false));

        // The crop frame is shown by default, and its color and stroke width fall back to resource
        // values.
        overlayView.setShowCropFrame(intent.getBooleanExtra("android.support.compat.ShowCropFrame", true));
        overlayView.setCropFrameColor(intent.getIntExtra("android.support.compat.CropFrameColor", getResources().getColor(R.color.ixriza_im_avatar_ucrop_color_default_crop_frame)));
        overlayView.setCropFrameStrokeWidth(intent.getIntExtra("android.support.compat.CropFrameStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ixriza_im_avatar_ucrop_default_crop_frame_stoke_width)));

        // The grid is hidden by default and uses 2 rows and 2 columns unless the extras say
        // otherwise.
        overlayView.setShowCropGrid(intent.getBooleanExtra("android.support.compat.ShowCropGrid", false));
        overlayView.setCropGridRowCount(intent.getIntExtra("android.support.compat.CropGridRowCount", 2));
        overlayView.setCropGridColumnCount(intent.getIntExtra("android.support.compat.CropGridColumnCount", 2));
        overlayView.setCropGridColor(intent.getIntExtra("android.support.compat.CropGridColor", getResources().getColor(R.color.ixriza_im_avatar_ucrop_color_default_crop_grid)));
        overlayView.setCropGridStrokeWidth(intent.getIntExtra("android.support.compat.CropGridStrokeWidth", getResources().getDimensionPixelSize(R.dimen.ixriza_im_avatar_ucrop_default_crop_grid_stoke_width)));
    }

    private void readLogoColor(@NonNull Intent intent) {
        // Falls back to the resource logo color when no extra is given.
        this.logoColor = intent.getIntExtra("android.support.compat.UcropLogoColor", ContextCompat.getColor(this, R.color.ixriza_im_avatar_ucrop_color_default_logo));
        setupContent();
    }

    private void setupContent() {
        // The layout from getContentLayoutId must contain ucrop_content, ucrop and
        // image_view_logo. A view of another type fails the cast, and a missing one causes a
        // NullPointerException on first use.
        contentLayout = (FrameLayout) findViewById(R.id.ucrop_content);
        cropView = (UCropView) findViewById(R.id.ucrop);
        gestureCropView = cropView.getCropImageView();
        overlayView = cropView.getOverlayView();

        // transformListener is a field initializer, so it already exists by the time initLayout
        // reaches this line.
        gestureCropView.setTransformImageListener(transformListener);

        ImageView logo = (ImageView) findViewById(R.id.image_view_logo);
        // SRC_ATOP recolors the logo's opaque pixels with logoColor while keeping its shape.
        logo.setColorFilter(logoColor, PorterDuff.Mode.SRC_ATOP);
    }

    protected void addViewToContent(View view, FrameLayout.LayoutParams params) {

        // Does nothing before setupContent has run, or when the view is null.
        if (contentLayout != null && view != null)
            contentLayout.addView(view, params);
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.ixriza_im_avatar_ucrop_base;
    }

    public void initData() {

    }

    private TransformImageListener.Listener transformListener = new TransformImageListener.Listener() {
        @Override
        public void onLoadComplete() {
            final View view = findViewById(R.id.ucrop);
            Animation fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ixriza_im_avatar_ucrop_fade_in);
            fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The view is made visible as the fade begins, so it shows from the first
                    // animation frame.
                    cropView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(fadeInAnimation);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            // A load failure closes the screen, with the exception as the error result.
            setResultError(e);
            finish();
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }
    };

    protected void setupHeader() {

        OutputStream outputStream = null;
        try {

            // On a null bitmap the error result is set but the activity is not finished, so the
            // screen stays open.
            Bitmap croppedBitmap = gestureCropView.cropImage();
            if (croppedBitmap == null) {
                setResultError(new NullPointerException("CropImageView.cropImage() returned null."));
                return;
            }

            // Writing goes through the content resolver, so outputUri may be a file or a content
            // Uri.
            outputStream = getContentResolver().openOutputStream(outputUri);
            croppedBitmap.compress(compressFormat, compressQuality, outputStream);
            // The bitmap is recycled only after compress has written its pixels.
            if (!croppedBitmap.isRecycled()) {
                croppedBitmap.recycle();
            }
            // The result carries the target aspect ratio in use at crop time.
            setResultUri(outputUri, gestureCropView.getTargetAspectRatio());
            finish();

        } catch (Exception e) {
            // Any failure while opening, compressing or writing ends the screen with an error
            // result.
            setResultError(e);
            finish();
        } finally {

            // Runs on every path, including the early null return, when outputStream is still
            // null.
            IoUtils.closeQuietly(outputStream);
        }
    }

    protected void setResultUri(Uri uri, float resultAspectRatio) {

        setResult(Activity.RESULT_OK, new Intent()
                .putExtra("android.support.compat.OutputUri", uri)
                .putExtra("android.support.compat.CropAspectRatio", resultAspectRatio));
    }

    protected void setResultError(Throwable throwable) {

        // Uses result code 96 rather than RESULT_OK, so callers can tell failure from success; the
        // Throwable travels as a Serializable extra.
        setResult(96, new Intent().putExtra("android.support.compat.Error", throwable));
    }

    @Override
    protected boolean hasHeader() {
        return false;
    }

    @Override
    protected boolean hasCloseButton() {
        return false;
    }

    /**
     * SOURCE retention keeps the annotation out of class files, so it cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyAnnotation {
    }

}
