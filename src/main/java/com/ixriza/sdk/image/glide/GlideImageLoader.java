package com.ixriza.sdk.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.ag;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.a.a.d.b.o;
import com.a.a.d.d.a.j;
import com.a.a.d.d.a.p;
import com.a.a.d.d.a.t;
import com.a.a.d.n;
import com.a.a.h.a.l;
import com.a.a.h.e;
import com.a.a.h.f;
import com.a.a.j_2;
import com.a.a.k;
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
     * Set by init and used by pause, resume, start, stop and cancel. load and loadSync use the
     * request's own context instead.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The builder type is chosen in fixed order: bitmap, then gif, then file, else the default. A
     * request with several flags gets the first match.
     */
    private j_2 buildRequest(final ImageRequest request) {
        k requestManager = com.a.a.c_2.c(request.getContext());
        j_2 requestBuilder;
        if (request.isBitmapRequest()) {
            requestBuilder = requestManager.j();
        } else if (request.isGifRequest()) {
            requestBuilder = requestManager.k();
        } else if (request.isFileRequest()) {
            requestBuilder = requestManager.n();
        } else {
            requestBuilder = requestManager.l();
        }

        // Model priority is url, file path, positive resId, then tag. Empty strings count as
        // unset, and with none of them set no model is given.
        if (!TextUtils.isEmpty(request.getUrl())) {
            requestBuilder = requestBuilder.a(request.getUrl());
        } else if (!TextUtils.isEmpty(request.getFilePath())) {
            requestBuilder = requestBuilder.a(request.getFilePath());
        } else if (request.getResId() > 0) {
            requestBuilder = requestBuilder.a(request.getResId());
        } else if (request.getTag() != null) {
            requestBuilder = requestBuilder.a(request.getTag());
        }
        return requestBuilder;
    }

    /**
     * 实现加载图片的方法，包括不同图片类型的加载。
     */
    @Override
    public void load(final ImageRequest request) {
        j_2 requestBuilder = buildRequest(request); 
        if (requestBuilder == null) {
            return;
        }
        f options = new f();

        // The size applies only when both sides are above zero. A zero or negative side leaves the
        // size unset.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            options = options.b(request.getWidth(), request.getHeight());
        }

        options = options.u();

        n cornerTransform = buildCornerTransform(request); 
        n scaleTransform = applyScaleType(request, options);


        View view = request.getView();

        if (view != null) {
            // A view that is not an ImageView ends the call silently: nothing loads and no
            // listener or callback runs.
            if (!(request.getView() instanceof ImageView)) {
                return;
            }

            // A positive resource id wins over a placeholder drawable. The error image follows the
            // same rule.
            if (request.getPlaceholderResId() > 0) {
                options = options.f(request.getPlaceholderResId());
            } else if (request.getPlaceholder() != null) {
                options = options.c(request.getPlaceholder());
            }
            if (request.getErrorResId() > 0) {
                options = options.h(request.getErrorResId());
            } else if (request.getError() != null) {
                options = options.e(request.getError());
            }

            // The scale transform is listed before the corner transform. An empty list leaves the
            // options untouched.
            List<n> list = new ArrayList<>();
            if (scaleTransform != null) {
                list.add(scaleTransform);
            }
            if (cornerTransform != null) {
                list.add(cornerTransform);
            }
            if (list.size() > 0) {
                n[] array = new n[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    array[i] = list.get(i);
                }
                options.a(array);
            }

            // Both listener methods return false, so the listener's own return value is never
            // used.
            requestBuilder.a(new e() {
                @Override
                public boolean a(@ag o e, Object model, com.a.a.h.a.n target,
                                 boolean isFirstResource) {
                    RequestListener listener = request.getListener();
                    if (listener != null) {
                        listener.onFailure();
                    }
                    return false;
                }

                @Override
                public boolean a(Object resource, Object model, com.a.a.h.a.n target,
                                 com.a.a.d.a_2 dataSource, boolean isFirstResource) {
                    RequestListener listener = request.getListener();
                    if (listener != null) {
                        listener.onSuccess(resource);
                    }
                    return false;
                }
            }).a(options).a((ImageView) request.getView());
        } else {
            // Without a view, scale type, placeholder, error and listener are ignored. Only the
            // corner transform is applied.
            if (cornerTransform != null) {
                options.a(new n[]{cornerTransform});
            }
            l target;
            // The target is picked gif first, then bitmap, file, else drawable. Each passes the
            // result to its matching callback when one is set.
            if (request.isGifRequest()) {
                target = new l<com.a.a.d.d.e.c_2>() {
                    @Override
                    public void a(final com.a.a.d.d.e.c_2 resource, com.a.a.h.b.f<? super com.a.a
                        .d.d.e.c_2> transition) {
                        ImageRequest.GifCallback gifCallback = request.getGifCallback();
                        if (gifCallback != null) {
                            gifCallback.onSuccess(resource);
                        }
                    }

                    // Each failure override calls super.c before notifying its callback.
                    @Override
                    public void c(@ag Drawable errorDrawable) {
                        super.c(errorDrawable);
                        ImageRequest.GifCallback gifCallback = request.getGifCallback();
                        if (gifCallback != null) {
                            gifCallback.onFailure();
                        }
                    }
                };
            }else if (request.isBitmapRequest()) {
                target = new l<Bitmap>() {
                    @Override
                    public void a(final Bitmap resource, com.a.a.h.b.f<? super Bitmap> transition) {
                        ImageRequest.BitmapCallback bitmapCallback = request.getBitmapCallback();
                        if (bitmapCallback != null) {
                            bitmapCallback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void c(@ag Drawable errorDrawable) {
                        super.c(errorDrawable);
                        ImageRequest.BitmapCallback bitmapCallback = request.getBitmapCallback();
                        if (bitmapCallback != null) {
                            bitmapCallback.onFailure();
                        }
                    }
                };
            } else if (request.isFileRequest()) {
                target = new l<File>() {
                    @Override
                    public void a(final File resource, com.a.a.h.b.f<? super File> transition) {
                        ImageRequest.FileCallback fileCallback = request.getFileCallback();
                        if (fileCallback != null) {
                            fileCallback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void c(@ag Drawable errorDrawable) {
                        super.c(errorDrawable);
                        ImageRequest.FileCallback fileCallback = request.getFileCallback();
                        if(fileCallback != null){
                            fileCallback.onFailure();
                        }
                    }
                };
            } else {
                target = new l<Drawable>() {
                    @Override
                    public void a(final Drawable resource, com.a.a.h.b.f<? super Drawable> transition) {
                        ImageRequest.DrawableCallback drawableCallback = request.getDrawableCallback();
                        if (drawableCallback != null) {
                            drawableCallback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void c(@ag Drawable errorDrawable) {
                        super.c(errorDrawable);
                        ImageRequest.DrawableCallback drawableCallback = request.getDrawableCallback();
                        if (drawableCallback != null) {
                            drawableCallback.onFailure();
                        }
                    }
                };
            }
            requestBuilder.a(options).a(target);
        }
    }

    /**
     * 同步加载图片。
     * @return 如果成功则返回图片源数据，否则返回 null。
     */
    @Override
    public Object loadSync(ImageRequest request) {
        // Only the type, model and size are used. View, placeholders, transforms, listener and
        // callbacks are ignored.
        j_2 requestBuilder = buildRequest(request);
        if (requestBuilder == null) {
            return null;
        }

        com.a.a.h.a_2 fieldTarget;
        // Same rule as load: a size is requested only when both sides are above zero.
        if (request.getWidth() > 0 && request.getHeight() > 0) {
            fieldTarget = requestBuilder.b(request.getWidth(), request.getHeight());
        } else {
            fieldTarget = requestBuilder.c();
        }
        Object data;
        // Any exception from get is printed and turned into null, so callers only see a null
        // result.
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
    private n applyScaleType(ImageRequest request,f options) {
        // Only CENTER_CROP and CIRCLE_CROP also call into options. Any other value, including
        // zero, returns null.
        n scaleTransform;
        switch (request.getScaleType()) {
            case ScaleTypes.SCALE_CENTER_CROP:
                 scaleTransform = new j();
                 options.b(com.a.a.d.d.a.n.b);
                 return scaleTransform;
            case ScaleTypes.SCALE_FIT_CENTER:
                 scaleTransform = new com.a.a.d.d.a.k();
                 return scaleTransform;
            case ScaleTypes.SCALE_CIRCLE_CROP:
                 scaleTransform = new p();
                 options.b(com.a.a.d.d.a.n.a);
                 return scaleTransform;
            default:
                return null;
        }
    }

    /**
     * 根据 ImageRequest 中的参数，返回对应的 Glide 转换器，如果没有则返回空。
     */
    private n buildCornerTransform(ImageRequest request) {
        n cornerTransform;
        switch (request.getCropMode()) {
            case CornerModes.MODE_NONE:
                return null;
            case CornerModes.MODE_CIRCLE:
                cornerTransform = new com.a.a.d.d.a.l();
                return cornerTransform;
            case CornerModes.MODE_ROUNDED:
                // The radius goes in as set on the builder, with no dp2px conversion.
                cornerTransform = new t(request.getRadius());
                return cornerTransform;
            default:
                return null;
        }
    }

    @Override
    public void pause() {
        k  requestManager = com.a.a.c_2.c(context);
        requestManager.d();
    }

    @Override
    public void resume() {
        k  requestManager = com.a.a.c_2.c(context);
        requestManager.f();
    }

    @Override
    public void start() {
        com.a.a.c_2.b(context).h();
    }

    @Override
    public void stop() {
        com.a.a.c_2.b(context).g();
    }

    @Override
    public void cancel(View view) {
        k  requestManager = com.a.a.c_2.c(context);
        requestManager.a(view);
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
     * 250 * 1024 * 1024 = 262,144,000 bytes, which still fits in an int. This method is not part
     * of ImageLoader.
     */
    public int getDiskCacheSize() { 
        return 250 * 1024 * 1024;
    }
}
