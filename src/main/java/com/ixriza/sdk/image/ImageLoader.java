/*
 * Contract an image backend fills so that ImageManager can swap backends. init supplies a context
 * before the other calls, load works asynchronously and loadSync returns the result directly. The
 * remaining methods control the lifecycle and the caches.
 */
package com.ixriza.sdk.image;

import android.content.Context;
import android.view.View;

import java.io.File;

/**
 * 图片加载器，在支持多图片框架的情况下，需要实现此基类。统一调用。
 * <p>
 */
public interface ImageLoader {
    void init(Context context);

    void load(ImageRequest request);

    void pause();

    void resume();

    void start();

    void stop();



    Object loadSync(ImageRequest request);

    void cancel(View view);
    void trimMemory(int level);
    void prefetch(String url);

    void download(String url, DownloadCallback downloadCallback);

    void remove(String url);
    File getCacheFile(String url);
    void clearMemory();
    boolean isCached(String url);


    long getCacheSize();

}
