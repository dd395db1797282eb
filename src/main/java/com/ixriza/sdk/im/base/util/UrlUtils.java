/*
 * String helpers for URLs: adding game and session query parameters, testing image extensions by
 * suffix, and percent-encoding.
 */
package com.ixriza.sdk.im.base.util;

import android.net.Uri;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.StringUtils;

public class UrlUtils {

    public static String appendGameParams(String url, String session) {

        if (StringUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? "&" : "?");
        builder.append("game=").append(GameConfig.gameId).append("&").append("s=").append(session);

        return builder.toString();
    }

    public static boolean isPng(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        // The test is case-sensitive and sees any query string, so "a.png?v=2" is not PNG.
        return url.endsWith(ImageDownloader.PNG_EXT);
    }

    public static boolean isGif(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        return url.endsWith(ImageDownloader.GIF_EXT);
    }

    public static String encodeUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        try {
            // Uri.encode escapes everything except letters, digits and a few unreserved marks,
            // including "/" and ":", so a whole URL becomes one encoded component.
            return Uri.encode(new String(url.getBytes(), "UTF-8"));
        }catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
