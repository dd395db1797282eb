package com.ixriza.sdk.component.util;

import com.ixriza.sdk.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final Pattern PLACEHOLDER = Pattern.compile("%(\\d+\\$)?[sd]");

    /**
     * Fills a localized text's placeholders (%s, %d, %1$s ...) in order with the values given.
     */
    public static String documentReplace(String document, Object... values) {
        if (document == null) {
            return "";
        }
        Matcher m = PLACEHOLDER.matcher(document);
        StringBuffer sb = new StringBuffer();
        int next = 0;
        while (m.find()) {
            int index = m.group(1) != null ? Integer.parseInt(m.group(1).substring(0, m.group(1).length() - 1)) - 1 : next++;
            String value = values != null && index >= 0 && index < values.length ? String.valueOf(values[index]) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static boolean equals(String a, String b) {
        return StringUtils.isEqual(a, b);
    }

    public static boolean isEmpty(CharSequence str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isEmailValid(String email) {
        return com.ixriza.sdk.util.StringUtil.isValidEmail(email);
    }
}
