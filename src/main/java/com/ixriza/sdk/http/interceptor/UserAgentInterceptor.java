/*
 * OkHttp interceptor that replaces any User-Agent header with one built once from the device's
 * default WebView user agent. That value is kept in a static field for later requests.
 */
package com.ixriza.sdk.http.interceptor;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.ixriza.sdk.http.HttpConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {
    private static final String USER_AGENT_HEADER = "User-Agent";

    private static String cachedUserAgent ="";
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The empty initial value triggers the build on the first request. A result that is itself
        // empty is rebuilt on every call.
        if (TextUtils.isEmpty(cachedUserAgent)) {
            cachedUserAgent = buildUserAgent();
        }
        Request requestWithUserAgent =
                request
                        .newBuilder()
                        .removeHeader(USER_AGENT_HEADER)
                        .addHeader(USER_AGENT_HEADER, cachedUserAgent)
                        .build();
        return chain.proceed(requestWithUserAgent);
    }

    private static String buildUserAgent() {
        String userAgent;

        // WebSettings.getDefaultUserAgent exists from API 17. On older devices, or when it throws,
        // the JVM's http.agent system property is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(com.ixriza.sdk.http.HttpConfig.getAppContext());
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        // escape characters outside printable ASCII so the header value stays valid
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
