package com.ixriza.sdk.gamco.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Text checks and templates of the older generation. */
public class StringUtil {
    /** The placeholder of the string templates that documentReplace fills in. */
    public static final String PLACEHOLDER = "${1}";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");
    private static final Pattern EMAIL_VCODE = Pattern.compile("^[A-Za-z0-9]{4,8}$");
    private static final Pattern URL = Pattern.compile("((https?://|www\\.)[^\\s]+)", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

    public static String documentReplace(String template, int value) {
        return documentReplace(template, String.valueOf(value));
    }

    public static String documentReplace(String template, long value) {
        return documentReplace(template, String.valueOf(value));
    }

    public static String documentReplace(String template, String value) {
        return template == null ? null : template.replace(PLACEHOLDER, value);
    }

    public static boolean isEmailValid(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isUsernameValid(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    /** Passwords have 6 to 20 characters. */
    public static boolean isPasswordValid(String password) {
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isEmailVCodeValid(String vcode) {
        return vcode != null && EMAIL_VCODE.matcher(vcode).matches();
    }

    /** How often key occurs in text, case-insensitive (0 for null). */
    public static int numberOfOccurrences(String text, String key) {
        if (text == null || isEmpty(key)) {
            return 0;
        }
        String t = text.toLowerCase();
        String k = key.toLowerCase();
        int count = 0;
        int from = 0;
        while ((from = t.indexOf(k, from)) != -1) {
            count++;
            from += k.length();
        }
        return count;
    }

    /** The links (http://, https://, www.) in text, in order. */
    public static List<String> getUrlLink(String text) {
        List<String> links = new ArrayList<String>();
        if (text == null) {
            return links;
        }
        Matcher m = URL.matcher(text);
        while (m.find()) {
            links.add(m.group(1));
        }
        return links;
    }

    /** A link with its scheme: "www.x.com" becomes "http://www.x.com". */
    public static String getStandedUrl(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }
}
