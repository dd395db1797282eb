package com.ixriza.sdk.avatar.common.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * Starts the crop screen (PictureCropActivity) for a picture and hands over its result: the crop
 * screen keeps the cropped picture in ImageSaver, read with {@link #getCroppedPicture()} and
 * dropped with {@link #clearCroppedPicture()}.
 */
public class UCrop {

    /** Request code of the crop screen. */
    public static final int REQUEST_CROP = 69;

    private final Intent cropIntent = new Intent();
    private final Bundle cropOptions = new Bundle();

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    private UCrop(Uri source, Uri destination) {
        cropOptions.putParcelable("android.support.compat.InputUri", source);
        cropOptions.putParcelable("android.support.compat.OutputUri", destination);
    }

    public UCrop withAspectRatio(float x, float y) {
        cropOptions.putBoolean("android.support.compat.AspectRatioSet", true);
        cropOptions.putFloat("android.support.compat.AspectRatioX", x);
        cropOptions.putFloat("android.support.compat.AspectRatioY", y);
        return this;
    }

    public UCrop withOptions(Options options) {
        cropOptions.putAll(options.getOptionBundle());
        return this;
    }

    public void start(Activity activity) {
        cropIntent.setClass(activity, PictureCropActivity.class);
        cropIntent.putExtras(cropOptions);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    /** The picture the crop screen produced, or null. */
    public static Bitmap getCroppedPicture() {
        return ImageSaver.get();
    }

    /** Drops the cropped picture. */
    public static void clearCroppedPicture() {
        ImageSaver.clear();
    }

    public static class Options {
        private final Bundle optionBundle = new Bundle();

        Bundle getOptionBundle() {
            return optionBundle;
        }

        /** Whether the dimmed layer leaves an oval (round avatar) instead of a rectangle. */
        public void setOvalDimmedLayer(boolean oval) {
            optionBundle.putBoolean("android.support.compat.OvalDimmedLayer", oval);
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            optionBundle.putString("android.support.compat.CompressionFormatName", format.name());
        }
    }
}
