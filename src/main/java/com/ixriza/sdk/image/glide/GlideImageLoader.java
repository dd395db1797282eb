/*
 * Implements ImageLoader on top of Glide. buildRequest turns an ImageRequest into a Glide
 * RequestBuilder with a result type and a source. load adds size, animation, scale and corner
 * options, then either puts the result into an ImageView and tells the request's RequestListener,
 * or hands it to a typed callback when there is no view. loadSync submits the same kind of request
 * and waits for it. pause, resume, start, stop and cancel use the RequestManager for the context
 * stored by init, so init must run first.
 */
package com.ixriza.sdk.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.ixriza.sdk.image.CornerModes;
import com.ixriza.sdk.image.DownloadCallback;
import com.ixriza.sdk.image.ImageLoader;
import com.ixriza.sdk.image.ImageRequest;
import com.ixriza.sdk.image.RequestListener;
import com.ixriza.sdk.image.ScaleTypes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 基于 Glide 对 {@link ImageLoader} 的实现。
 * <p>
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * Set by init and used by the lifecycle and cancel methods; each load uses its request's own
     * context instead.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The result type is chosen in the order bitmap, GIF, file, drawable, so a request flagged
     * both bitmap and GIF decodes as a bitmap. The source is the first of a non-empty url, a
     * non-empty file path, a positive resource id and a non-null tag; with none of these, load is
     * never called on the builder.
     */
    private RequestBuilder buildRequest(final ImageRequest request) {
        RequestManager requestManager = Glide.with(request.getContext());
        RequestBuilder requestBuilder;
        if (request.isBitmapRequest()) {
            requestBuilder = requestManager.asBitmap();
        } else if (request.isGifRequest()) {
            requestBuilder = requestManager.asGif();
        } else if (request.isFileRequest()) {
            requestBuilder = requestManager.asFile();
        } else {
            requestBuilder = requestManager.asDrawable();
        }

        if (!TextUtils.isEmpty(request.getUrl())) {
            requestBuilder = requestBuilder.load(request.getUrl());
        } else if (!TextUtils.isEmpty(request.getFilePath())) {
            requestBuilder = requestBuilder.load(request.getFilePath());
        } else if (request.getResId() > 0) {
            requestBuilder = requestBuilder.load(request.getResId());
        } else if (request.getTag() != null) {
            requestBuilder = requestBuilder.load(request.getTag());
        }
        return requestBuilder;
    }

    /**
     * 实现加载图片的方法，包括不同图片类型的加载。
     */
    @Override
    public void load(final ImageRequest request) {
        RequestBuilder requestBuilder = buildRequest(request); 
        if (requestBuilder == null) {
            return;
        }
        RequestOptions options = new RequestOptions();

        // Both dimensions must be positive for an override; for example, 100 by 0 applies no
        // override.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            options = options.override(request.getWidth(), request.getHeight());
        }

        // Turns off Glide's transitions for both branches below.
        options = options.dontAnimate();

        Transformation cornerTransform = buildCornerTransform(request); 
        // Besides returning a transformation, this may set a downsample strategy on the options
        // for some scale types.
        Transformation scaleTransform = applyScaleType(request, options);


        View view = request.getView();

        // A view that is not an ImageView ends the load without notifying any callback or
        // listener.
        if (view != null) {
            if (!(request.getView() instanceof ImageView)) {
                return;
            }

            // A positive resource id takes precedence. An id of 0 or less falls through to the
            // drawable, and with neither set no placeholder is used. The error image follows the
            // same rule.
            if (request.getPlaceholderResId() > 0) {
                options = options.placeholder(request.getPlaceholderResId());
            } else if (request.getPlaceholder() != null) {
                options = options.placeholder(request.getPlaceholder());
            }
            if (request.getErrorResId() > 0) {
                options = options.error(request.getErrorResId());
            } else if (request.getError() != null) {
                options = options.error(request.getError());
            }

            // Scaling comes before corner shaping because Glide runs the transforms in array
            // order. The image is first fitted, for example center-cropped, and then rounded or
            // circled.
            List<Transformation> list = new ArrayList<>();
            if (scaleTransform != null) {
                list.add(scaleTransform);
            }
            if (cornerTransform != null) {
                list.add(cornerTransform);
            }
            if (list.size() > 0) {
                Transformation[] array = new Transformation[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    array[i] = list.get(i);
                }
                options.transforms(array);
            }

            // Returning false from both methods lets Glide go on to set the result or error image
            // on the ImageView after the listener is told. Any boolean the request's
            // RequestListener returns is ignored.
            requestBuilder.listener(new com.bumptech.glide.request.RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                                 boolean isFirstResource) {
                    RequestListener listener = request.getListener();
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target,
                                 DataSource dataSource, boolean isFirstResource) {
                    RequestListener listener = request.getListener();
                    if (listener != null) {
                        listener.onSuccess(resource);
                    }
                    return false;
                }
            }).apply(options).into((ImageView) request.getView());
        } else {
            // Without a view, only corner shaping is applied; the scale type, placeholder and
            // error settings are not used here.
            if (cornerTransform != null) {
                options.transforms(new Transformation[]{cornerTransform});
            }
            SimpleTarget target;
            // The target is picked in the order GIF, bitmap, file, drawable, and only the callback
            // for that type is notified.
            if (request.isGifRequest()) {
                target = new SimpleTarget<GifDrawable>() {
                    @Override
                    public void onResourceReady(final GifDrawable resource, Transition<? super
                        GifDrawable> transition) {
                        ImageRequest.GifCallback gifCallback = request.getGifCallback();
                        if (gifCallback != null) {
                            gifCallback.onSuccess(resource);
                        }
                    }

                    // Each failure override calls super.onLoadFailed before notifying its callback.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ImageRequest.GifCallback gifCallback = request.getGifCallback();
                        if (gifCallback != null) {
                            gifCallback.onFailure();
                        }
                    }
                };
            }else if (request.isBitmapRequest()) {
                target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        ImageRequest.BitmapCallback bitmapCallback = request.getBitmapCallback();
                        if (bitmapCallback != null) {
                            bitmapCallback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ImageRequest.BitmapCallback bitmapCallback = request.getBitmapCallback();
                        if (bitmapCallback != null) {
                            bitmapCallback.onFailure();
                        }
                    }
                };
            } else if (request.isFileRequest()) {
                target = new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(final File resource, Transition<? super File> transition) {
                        ImageRequest.FileCallback fileCallback = request.getFileCallback();
                        if (fileCallback != null) {
                            fileCallback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ImageRequest.FileCallback fileCallback = request.getFileCallback();
                        if(fileCallback != null){
                            fileCallback.onFailure();
                        }
                    }
                };
            } else {
                target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(final Drawable resource, Transition<? super Drawable> transition) {
                        ImageRequest.DrawableCallback drawableCallback = request.getDrawableCallback();
                        if (drawableCallback != null) {
                            drawableCallback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        ImageRequest.DrawableCallback drawableCallback = request.getDrawableCallback();
                        if (drawableCallback != null) {
                            drawableCallback.onFailure();
                        }
                    }
                };
            }
            // Starts the asynchronous load; the result arrives through the target's methods.
            requestBuilder.apply(options).into(target);
        }
    }

    /**
     * 同步加载图片。
     * @return 如果成功则返回图片源数据，否则返回 null。
     */
    @Override
    public Object loadSync(ImageRequest request) {
        // Blocks the calling thread until Glide finishes. Any exception while waiting, including a
        // failed load, is printed and turned into a null result, so null stands for failure. No
        // view, placeholder, scale or corner settings apply here.
        RequestBuilder requestBuilder = buildRequest(request);
        if (requestBuilder == null) {
            return null;
        }

        FutureTarget fieldTarget;
        // Unless both dimensions are positive, submit() asks Glide for the image at its original
        // size.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            fieldTarget = requestBuilder.submit(request.getWidth(), request.getHeight());
        } else {
            fieldTarget = requestBuilder.submit();
        }
        Object data;
        try {
            data = fieldTarget.get();
        } catch (Exception exception) {
            exception.printStackTrace();
            data = null;
        }
        return data;
    }

    /**
     * 根据 ImageRequest 中的参数，返回对应的 Glide 转换器，如果没有则返回空。
     */
    private Transformation applyScaleType(ImageRequest request,RequestOptions options) {
        // Maps the three ScaleTypes codes to Glide transformations. Any other code returns null
        // and leaves the options alone. The center-crop and circle-crop codes also call downsample
        // on the passed options.
        Transformation scaleTransform;
        switch (request.getScaleType()) {
            case ScaleTypes.SCALE_CENTER_CROP:
                 scaleTransform = new CenterCrop();
                 options.downsample(DownsampleStrategy.CENTER_OUTSIDE);
                 return scaleTransform;
            case ScaleTypes.SCALE_FIT_CENTER:
                 scaleTransform = new CenterInside();
                 return scaleTransform;
            case ScaleTypes.SCALE_CIRCLE_CROP:
                 scaleTransform = new FitCenter();
                 options.downsample(DownsampleStrategy.FIT_CENTER);
                 return scaleTransform;
            default:
                return null;
        }
    }

    /**
     * 根据 ImageRequest 中的参数，返回对应的 Glide 转换器，如果没有则返回空。
     */
    private Transformation buildCornerTransform(ImageRequest request) {
        // Uses Glide's own CircleCrop and RoundedCorners rather than the classes of the same names
        // in this package. The stored radius goes to Glide's RoundedCorners without unit
        // conversion.
        Transformation cornerTransform;
        switch (request.getCropMode()) {
            case CornerModes.MODE_NONE:
                return null;
            case CornerModes.MODE_CIRCLE:
                cornerTransform = new com.bumptech.glide.load.resource.bitmap.CircleCrop();
                return cornerTransform;
            case CornerModes.MODE_ROUNDED:
                cornerTransform = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(request.getRadius());
                return cornerTransform;
            default:
                return null;
        }
    }

    @Override
    public void pause() {
        // Pauses the requests of the RequestManager for the context given to init, until resume is
        // called.
        RequestManager  requestManager = Glide.with(context);
        requestManager.pauseRequests();
    }

    @Override
    public void resume() {
        RequestManager  requestManager = Glide.with(context);
        requestManager.resumeRequests();
    }

    @Override
    public void start() {
        // Passes the start lifecycle event straight to the RequestManager, which resumes its
        // requests; stop passes the matching event, which pauses them.
        Glide.with(context).onStart();
    }

    @Override
    public void stop() {
        Glide.with(context).onStop();
    }

    @Override
    public void cancel(View view) {
        // Clears any Glide load aimed at the view and releases its resource.
        RequestManager  requestManager = Glide.with(context);
        requestManager.clear(view);
    }

    @Override
    public void trimMemory(int level) {

    }

    @Override
    public void prefetch(String url) {

    }

    @Override
    public void download(String url, DownloadCallback downloadCallback) {

    }

    @Override
    public void remove(String url) {

    }

    @Override
    public File getCacheFile(String url) {
        return null;
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public boolean isCached(String url) {
        return false;
    }


    @Override
    public long getCacheSize() {
        return 0;
    }

    /**
     * Fixed at 250 MiB: 250 × 1024 × 1024 = 262,144,000 bytes, which still fits in an int.
     */
    public int getDiskCacheSize() { 
        return 250 * 1024 * 1024;
    }
}
