/*
 * Builds the OkHttpClient that RetrofitFactory uses, reading HttpConfig at creation time, so
 * RequestManager.init must have run first for the cache directory and the certificate flag to take
 * effect. Every client gets 10-second connect, write and read timeouts and a User-Agent
 * interceptor. A disk cache and a custom SSL socket factory are added only when they are
 * configured.
 */
package com.ixriza.sdk.http;

import android.text.TextUtils;

import com.ixriza.sdk.http.interceptor.UserAgentInterceptor;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {
    private static final long TIMEOUT_SECONDS = 10;

    public OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        builder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

        // 设置缓存
        if (!TextUtils.isEmpty(HttpConfig.getCacheDir())) {
            File cacheDir = new File(HttpConfig.getCacheDir());
            builder.cache(new Cache(cacheDir, 1024 * 1024 * 100));
        }

        // 处理https的问题
        if (createTrustAllSslSocketFactory() != null && HttpConfig.getTrustAllCerts()) {
            builder.sslSocketFactory(createTrustAllSslSocketFactory()).build();
        }

        // 添加宿主app的UA
        builder.addInterceptor(new UserAgentInterceptor());
        return builder.build();
    }

    /**
     * Builds a TLS socket factory whose trust manager wraps the platform default X509TrustManager
     * and hands every client check, server check and issuer lookup to it. Any exception during
     * setup is printed, and the method returns null.
     */
    private javax.net.ssl.SSLSocketFactory createTrustAllSslSocketFactory() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager platformTm = null;
            for (TrustManager candidate : tmf.getTrustManagers()) {
                if (candidate instanceof X509TrustManager) {
                    platformTm = (X509TrustManager) candidate;
                    break;
                }
            }
            // The exception is thrown inside the try, so it lands in the catch below and the
            // method returns null.
            if (platformTm == null) {
                throw new IllegalStateException("No X509TrustManager available");
            }
            final X509TrustManager defaultTm = platformTm;
            TrustManager[] trustAllCerts = new TrustManager[1];
            TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTm.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTm.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTm.getAcceptedIssuers();
                }
            };
            trustAllCerts[0] = tm;
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustAllCerts, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
