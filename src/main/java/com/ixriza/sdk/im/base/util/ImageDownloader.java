/*
 * Downloads an image through Glide and copies it into a file chosen by the caller, with the
 * extension picked from how the URL ends. loadToFile wraps the blocking downloadToFile in an
 * RxJava Observable: the work runs on the io scheduler and the saved path is delivered on the
 * Android main thread. downloadToFile can also be called directly, but only off the main thread,
 * because it blocks on the Glide result.
 */
package com.ixriza.sdk.im.base.util;

import android.content.Context;

import com.ixriza.sdk.util.FileUtils;
import com.ixriza.sdk.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ImageDownloader {

    /**
     * These public strings are also read by UrlUtils, which classifies URLs with them.
     */
    public static String PNG_EXT = ".png";
    public static String GIF_EXT = ".gif";
    public static String JPG_EXT = ".jpg";
    public static String JPEG_EXT = ".jpeg";

    /**
     * Observable that loads an image from a url  into a file.
     *
     * @param context  Environment context.
     * @param url      URL to image.
     * @param destPath Directory to save the file in.
     * @param fileName Name to save the file as, without extension.
     * @return Observable that on subscribe downloads the image and emits the path of the saved file on the main thread.
     */
    public static Observable<String> loadToFile(final Context context,
                                                final Object url,
                                                final String destPath,
                                                final String fileName,
                                                final ProgressListener listener) {
        // Nothing runs until something subscribes. Any failure in the download or copy, checked or
        // not, goes through Exceptions.propagate and reaches the subscriber's onError.
        return Observable.just(url)
                .subscribeOn(Schedulers.io())
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object url) {
                        try {
                            return downloadToFile(context, url, destPath, fileName, listener);
                        } catch (Throwable e) {
                            throw Exceptions.propagate(e);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static String downloadToFile(final Context context,
                                        final Object url,
                                        final String destPath,
                                        final String fileName,
                                        final ProgressListener listener) throws Exception {

        // get() blocks until Glide has the file. The cast requires url to be a String; other types
        // throw ClassCastException here.
        File file = com.bumptech.glide.Glide.with(context).load((String) url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();

        return saveFile(file, url, destPath, fileName);
    }

    /**
     * 本地文件保存的路径
     *
     * @param file 源文件
     * @param url  图片URL
     * @return 目标文件路径
     */
    private static String saveFile(File file, Object url, String destPath, String fileName) throws java.io.IOException {
        // Examples: an empty or missing URL gives .png, a URL ending in ".gif" gives .gif, and one
        // ending in ".png" gives .png. Everything else gives .jpg, including ".jpeg", upper-case
        // ".PNG" and "a.png?x=1", because the suffix test is exact.
        String ext = PNG_EXT;
        if (url != null && url instanceof String) {
            String urlStr = (String) url;
            if (StringUtils.isEmpty(urlStr)) {
                ext = PNG_EXT;
            } else {
                if (UrlUtils.isGif(urlStr)) {
                    ext = GIF_EXT;
                } else if (UrlUtils.isPng(urlStr)) {
                    ext = PNG_EXT;
                } else {
                    ext = JPG_EXT;
                }
            }
        }

        File destFileDir = new File(destPath);
        if (!destFileDir.exists()) {
            // mkdirs creates every missing level of destPath, and its result is not checked.
            destFileDir.mkdirs();
        }
        // For example, destPath "/data/img", fileName "avatar" and a GIF URL give
        // "/data/img/avatar.gif".
        String destinationPath = new StringBuilder(destPath).append(File.separator).append(fileName).append(ext).toString();
        File destFile = new File(destinationPath);
        FileUtils.copyFile(file, destFile);

        return destFile.getPath();
    }

    public interface ProgressListener {

        void onProgress(long tatal, long downloaded, boolean done);

    }

}
