/*
 * String helpers for URLs: adding the game query parameters, checking image suffixes and
 * percent-encoding values for UrlBuilder.
 */
package com.ixriza.sdk.base.util;

import android.net.Uri;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.StringUtils;

public class UrlUtils {
    public UrlUtils() {
    }

    public static String appendGameParams(String url, String sParam) {
        // Empty input yields "". Otherwise game and s are added after '?' or '&', depending on
        // whether the URL already has a query, and sParam is added as given.
        return StringUtils.isEmpty(url)?"":(new StringBuilder(url)).append(url.contains("?")?"&":"?").append("game=").append(GameConfig.gameId).append("&s=").append(sParam).toString();
    }

    public static boolean isPngUrl(String url) {
        // Case-sensitive suffix check, so a query or fragment after ".png" makes it false.
        return StringUtils.isEmpty(url)?false:url.endsWith(".png");
    }

    public static boolean isGifUrl(String url) {
        return StringUtils.isEmpty(url)?false:url.endsWith(".gif");
    }

    public static String encodeUrl(String strUrl) {
        if(StringUtils.isEmpty(strUrl)) {
            return "";
        } else {
            String encodedUrl = "";

            try {
                String utf8Url = new String(strUrl.getBytes(), "UTF-8");
                encodedUrl = Uri.encode(utf8Url);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return encodedUrl;
        }
    }
}
