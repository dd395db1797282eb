/*
 * Application-facing entry point that holds one shared ImageLoader and passes every request to it.
 * The loader is Glide-backed unless setLoader replaces it. getInstance creates the single instance
 * lazily, and the loadWith methods turn a TYPE_ code and a size into an ImageRequest that they
 * wait on through loadSync.
 */
package com.ixriza.sdk.image;

import android.content.Context;
import android.widget.ImageView;

import com.ixriza.sdk.image.glide.GlideImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 调用入口，对应用层提供支持与扩展图片加载框架的能力。
 * <p>
 */
public class ImageManager {
    public static final int TYPE_DRAWABLE = 1;
    public static final int TYPE_BITMAP = 2;
    public static final int TYPE_GIF = 3;
    public static final int TYPE_FILE = 4;

    private ImageLoader loader;

    /**
     * Volatile, so a thread that skips the synchronized block still sees a fully built instance
     * published by another thread.
     */
    private static volatile ImageManager instance;

    private ImageManager(Context context) {
        loader = new GlideImageLoader();
        loader.init(context.getApplicationContext());
    }

    /**
     * Only the first caller's context is used, and the constructor passes its application context
     * to the loader. Later calls return the existing instance, whatever context they pass.
     */
    public static ImageManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageManager.class) {
                if (instance == null) {
                    instance = new ImageManager(context);
                }
            }
        }
        return instance;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType {
    }

    /**
     * A null loader is ignored and the current one stays. The new loader is initialised with the
     * context exactly as given, not with its application context.
     */
    public void setLoader(Context context, ImageLoader loader) {
        if (loader == null) {
            return;
        }
        this.loader = loader;
        this.loader.init(context);
    }

    /**
     * 使用 ImageLoader 加载。
     *
     * @param request 图片加载请求。
     */
    public void load(ImageRequest request) {
        loader.load(request);
    }

    /**
     * 调用 ImageLoader 加载。
     */
    public void display(String url, ImageView imageView) {
        // The request uses the view's own context. setUrl switches the request to GIF decoding for
        // a url ending in .gif, and it throws NullPointerException for a null url.
        ImageRequest request = new ImageRequest.Builder(imageView.getContext())
            .setUrl(url)
            .setView(imageView)
            .build();
        loader.load(request);
    }

    /**
     * 同步加载
     */

    public Object loadWithType(@ImageType int type, Context context, Object imageUrl) {
        return loadWithTypeAndSize(type, context, imageUrl, 0, 0);
    }

    /**
     * 同步加载
     */
    public Object loadUrlWithType(@ImageType int type, Context context, String imageUrl, int maxWidth, int maxHeight) {
        return loadWithTypeAndSize(type, context, imageUrl, maxWidth, maxHeight); 
    }

    /**
     * 同步加载
     */
    public Object loadWithTypeAndSize(@ImageType int type, Context context, Object imageUrl, int maxWidth, int maxHeight) {
        // The image source goes in as the tag, which the Glide loader uses only because no url,
        // file path or resource id is set. Both sizes pass through DensityUtils.dp2px, and the
        // Glide loader applies them only when both results are positive.
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(context).setTag(imageUrl)
            .setSize(maxWidth, maxHeight);
        // TYPE_DRAWABLE and any unknown code set no type flag, which the Glide loader treats as a
        // drawable load. TYPE_BITMAP with a null callback acts the same as asBitmap.
        switch (type) {
            case TYPE_DRAWABLE:
                break;
            case TYPE_BITMAP:
                requestBuilder.asBitmapWithCallback(null);
                break;
            case TYPE_GIF:
                requestBuilder.asGif();
                break;
            case TYPE_FILE:
                requestBuilder.asFile();
                break;
            default:
                break;
        }
        return loader.loadSync(requestBuilder.build());
    }

}
