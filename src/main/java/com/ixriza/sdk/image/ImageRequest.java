/*
 * Immutable description of one image load, filled only through the nested Builder and read by an
 * ImageLoader. The builder collects the source (url, file path, resource id or any tag), a target
 * view or a typed callback, the size, placeholders, the scale type and the corner shaping. build
 * copies the builder's values into a new request through the private constructor. The as methods
 * set independent flags, so several result types can be flagged at once and the loader decides
 * which one wins.
 */
package com.ixriza.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

/**
 * 图片加载请求封装，将应用层传入的参数封装到 ImageRequest 中， ImageLoader 加载时如果需要，
 * 自行转换。
 * <p>
 */
public class ImageRequest {
    private Context context;
    private View view;
    private Object tag;
    private String url;

    private int resId;
    private int width;
    private int height;
    /**
     * The Glide loader prefers this id over the placeholder drawable when it is positive. The
     * error id and error drawable follow the same rule.
     */
    private int placeholderResId;
    private int errorResId;
    private Drawable placeholder;
    private Drawable error;
    /**
     * Holds one of the ScaleTypes codes; the default 0 selects no scale transformation.
     */
    private int scaleType; 

    /**
     * Read only when cropMode is MODE_ROUNDED, and passed to the rounded-corner transformation
     * without unit conversion.
     */
    private int radius;

    private String filePath;

    private DrawableCallback drawableCallback;
    /**
     * Each result-type flag below is independent; with none set, the Glide loader produces a
     * Drawable.
     */
    private boolean drawableRequest;

    private boolean gifRequest;
    private GifCallback gifCallback;

    private boolean bitmapRequest;
    private BitmapCallback bitmapCallback;

    private boolean fileRequest;
    private FileCallback fileCallback;

    private RequestListener listener;

    public Context getContext() {
        return context;
    }

    public View getView() {
        return view;
    }

    /**
     * Fallback source; the Glide loader uses it only when url and file path are empty and resId is
     * not positive.
     */
    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public int getResId() {
        return resId;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getError() {
        return error;
    }

    public int getScaleType() {
        return scaleType;
    }

    /**
     * Returns a CornerModes code, which stays 0 (MODE_NONE) unless asCircle or roundedCorners was
     * called.
     */
    public int getCropMode() {
        return cropMode;
    }

    public int getRadius() {
        return radius;
    }

    public boolean isDrawableRequest() {
        return drawableRequest;
    }

    public DrawableCallback getDrawableCallback() {
        return drawableCallback;
    }

    public boolean isGifRequest() {
        return gifRequest;
    }

    public GifCallback getGifCallback() {
        return gifCallback;
    }

    public boolean isBitmapRequest() {
        return bitmapRequest;
    }

    public BitmapCallback getBitmapCallback() {
        return bitmapCallback;
    }

    private int cropMode;

    public RequestListener getListener() {
        return listener;
    }

    /**
     * Copies the builder's values one by one. A field added to Builder must also be copied here,
     * or requests keep its default.
     */
    private ImageRequest(Builder builder) {
        this.context = builder.context;
        this.view = builder.view;
        this.tag = builder.tag;
        this.url = builder.url;
        this.resId = builder.resId;
        this.filePath = builder.filePath;
        this.width = builder.width;
        this.height = builder.height;
        this.placeholderResId = builder.placeholderResId;
        this.placeholder = builder.placeholder;
        this.errorResId = builder.errorResId;
        this.error = builder.error;
        this.scaleType = builder.scaleType;
        this.cropMode = builder.cropMode;
        this.radius = builder.radius;

        this.drawableRequest = builder.drawableRequest;
        this.drawableCallback = builder.drawableCallback;
        this.gifRequest = builder.gifRequest;
        this.gifCallback = builder.gifCallback;
        this.bitmapRequest = builder.bitmapRequest;
        this.bitmapCallback = builder.bitmapCallback;
        this.fileRequest = builder.fileRequest;
        this.fileCallback = builder.fileCallback;

        this.listener = builder.listener;
    }

    public boolean isFileRequest() {
        return fileRequest;
    }

    public FileCallback getFileCallback() {
        return fileCallback;
    }


    /**
     * These callbacks are used only when the request has no view. The Glide loader calls onSuccess
     * or onFailure on the callback for the result type it picked.
     */
    public interface FileCallback{
        void onSuccess(File file);
        void onFailure();
    }

    /**
     * Exposes Glide's GifDrawable type directly, so code that implements this callback depends on
     * Glide.
     */
    public interface GifCallback{
        void onSuccess(com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable);
        void onFailure();
    }

    public interface BitmapCallback{
        void onSuccess(Bitmap bitmap);
        void onFailure();
    }

    public interface DrawableCallback{
        void onSuccess(Drawable drawable);
        void onFailure();
    }

    public static final class Builder {
        private boolean enabled = false;

        private Context context;
        private View view;
        private Object tag;
        private String url;
        private int resId;
        private String filePath;
        private int width;
        private int height;
        private int placeholderResId;
        private int errorResId;
        private Drawable placeholder;
        private RequestListener listener;

        private Drawable error;
        private int scaleType;
        private int cropMode;
        private int radius;

        private boolean drawableRequest;
        private DrawableCallback drawableCallback;
        private boolean gifRequest;
        private GifCallback gifCallback;
        private boolean bitmapRequest;
        private BitmapCallback bitmapCallback;
        private boolean fileRequest;
        private FileCallback fileCallback;

        /**
         * The context is kept for the request and is also the one setSize uses for conversion.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder asDrawable(){
            this.drawableRequest = true;
            return this;
        }

        /**
         * Sets the drawable flag and stores the callback; a null callback leaves only the flag,
         * the same as asDrawable.
         */
        public Builder asDrawableWithCallback(DrawableCallback drawableCallback) {
            this.drawableRequest = true;
            this.drawableCallback = drawableCallback;
            return this;
        }

        /**
         * Does not clear the other type flags. setUrl and setFilePath can also set this flag on
         * their own.
         */
        public Builder asGif() {
            this.gifRequest = true;
            return this;
        }

        public Builder asGifWithCallback(GifCallback gifCallback) {
            this.gifRequest = true;
            this.gifCallback = gifCallback;
            return this;
        }

        public Builder asBitmap() {
            this.bitmapRequest = true;
            return this;
        }

        public Builder asBitmapWithCallback(BitmapCallback bitmapCallback) {
            this.bitmapRequest = true;
            this.bitmapCallback = bitmapCallback;
            return this;
        }



        public Builder asFile(){
            this.fileRequest = true;
            return this;
        }

        public Builder asFileWithCallback(FileCallback fileCallback) {
            this.fileRequest = true;
            this.fileCallback = fileCallback;
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;

            return this;
        }

        /**
         * Flags a GIF request only for the exact lowercase suffix .gif: "cat.gif" sets it, while
         * "cat.GIF" and "cat.gif?s=2" do not. This method never clears the flag, so a later
         * non-GIF url keeps it. A null url throws NullPointerException at endsWith.
         */
        public Builder setUrl(String url) {
            this.url = url;
            if (url.endsWith(".gif")) {
                this.gifRequest = true;
            }
            return this;
        }

        public Builder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        /**
         * Same .gif suffix rule and the same null behaviour as setUrl.
         */
        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            if (filePath.endsWith(".gif")) {
                this.gifRequest = true;
            }
            return this;
        }

        /**
         * Both values pass through DensityUtils.dp2px with the builder's context, so the request
         * stores the converted values rather than the arguments. The Glide loader applies a size
         * only when both stored values are positive.
         */
        public Builder setSize(int width, int height) {
            this.width = DensityUtils.dp2px(context, width);
            this.height = DensityUtils.dp2px(context, height);
            return this;
        }

        public Builder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        public Builder setPlaceholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setError(Drawable error) {
            this.error = error;
            return this;
        }

        /**
         * Expects a ScaleTypes code; any other value makes the Glide loader skip the scale
         * transformation.
         */
        public Builder setScaleType(int scaleType) {  // ScaleType
            this.scaleType = scaleType;
            return this;
        }

        /**
         * Replaces an earlier rounded mode, and a radius set before stays stored but is not read
         * for circles. Example: roundedCorners(8).asCircle() gives MODE_CIRCLE, and the radius of
         * 8 is not used.
         */
        public Builder asCircle() {
            this.cropMode = CornerModes.MODE_CIRCLE;
            return this;
        }

        /**
         * Sets both radius and mode; called after asCircle, it switches back to rounded corners.
         */
        public Builder roundedCorners(int radius) {
            this.radius = radius;
            this.cropMode = CornerModes.MODE_ROUNDED;
            return this;
        }

        /**
         * The Glide loader notifies this listener only for loads bound to a view.
         */
        public Builder setListener(RequestListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Each call builds a new request from the current builder state, so one builder can
         * produce several requests.
         */
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
