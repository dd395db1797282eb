package com.ixriza.sdk.core.util;

import java.util.Locale;

public class LanguageUtil {

    /**
     * The device language as a code, with the region for Chinese ("zh-TW" for traditional scripts,
     * "zh" otherwise), like gamecore.Language's codes.
     */
    public static String getDeviceLanguage(Locale locale) {
        if (locale == null) {
            return "";
        }
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) || "Hant".equals(locale.getScript()) ? "zh-TW" : "zh";
        }
        if ("in".equals(language)) {
            return "id";
        }
        return language;
    }
}
