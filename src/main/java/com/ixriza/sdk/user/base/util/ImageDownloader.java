/*
 * Static helpers that return cold RxJava Observables: nothing runs until subscription. The work
 * runs on the IO scheduler and the single String result arrives on the Android main thread. One
 * helper builds an android.resource URI for a drawable id. The other loads an image as a file
 * through ImageManager and copies it into a directory under a chosen name, picking the extension
 * from the URL.
 */
package com.ixriza.sdk.user.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;

import com.ixriza.sdk.base.util.ImageUrlUtil;
import com.ixriza.sdk.image.ImageManager;
import com.ixriza.sdk.util.FileUtil;
import com.ixriza.sdk.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class ImageDownloader {

    public static Observable<String> getResourceUri(final Context context, @DrawableRes final int resId) {
        return Observable.just(resId)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer resId) throws Exception {
                        Resources res = context.getResources();
                        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                                + res.getResourcePackageName(resId)
                                + '/'
                                + res.getResourceTypeName(resId)
                                + '/'
                                + res.getResourceEntryName(resId);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * imageUrl must be non-null, because RxJava 2's Observable.just rejects null with an exception
     * at call time. Any exception from loading or copying reaches the subscriber as onError. On
     * success the subscriber gets the path of the copied file.
     */
    public static Observable<String> cacheImage(final Context context, final String imageUrl, final String directory, final String fileName) {
        return Observable.just(imageUrl)
                .subscribeOn(Schedulers.io())
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object source) throws Exception {
                        return fetchImageFile(context, source, directory, fileName);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String fetchImageFile(Context context, Object source, String directory, String fileName) throws Exception {
        // The result of loadWithType is cast to File. This relies on TYPE_FILE returning a File;
        // anything else would throw ClassCastException inside map.
        File file = (File) ImageManager.getInstance(context).loadWithType(ImageManager.TYPE_FILE, context, source);
        return saveImageFile(file, source, directory, fileName);
    }

    private static String saveImageFile(File file, Object source, String directory, String fileName) {
        // ".png" is the default when source is not a String or is blank. A non-blank URL gets
        // ".gif" or ".png" when ImageUrlUtil recognises it, and ".jpg" otherwise.
        String imageExtension = ".png";
        if (source != null && source instanceof String) {
            String url = (String) source;
            if (!StringUtil.isBlank(url)) {
                if (ImageUrlUtil.isGifUrl(url)) {
                    imageExtension = ".gif";
                } else if (ImageUrlUtil.isPngUrl(url)) {
                    imageExtension = ".png";
                } else {
                    imageExtension = ".jpg";
                }
            }
        }
        // The target directory and any missing parents are created before the copy, so a new cache
        // folder works on first use.
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The target path is directory + separator + fileName + extension. For example, directory
        // "/d", fileName "a" and a URL seen as GIF give "/d/a.gif".
        File targetFile = new File(new StringBuilder(directory)
                .append(File.separator)
                .append(fileName)
                .append(imageExtension)
                .toString());
        FileUtil.copyFile(file, targetFile);
        return targetFile.getPath();
    }
}
