/*
 * Process-wide factory that builds Retrofit service proxies and caches one per interface. Its
 * single OkHttpClient is created when the instance is first requested, reading HttpConfig at that
 * moment, and Gson parses dates in the yyyy-MM-dd HH:mm:ss pattern. Unless overridden per call,
 * services use that client, a Gson converter and an RxJava2 call adapter.
 */
package com.ixriza.sdk.http.service;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.http.OkHttpClientFactory;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

public class RetrofitFactory {
    /**
     * The cache is static and keyed only by interface name, so the first createService call for an
     * interface fixes its base URL, client and factories. Later calls with other arguments get
     * that same instance.
     */
    private static final ConcurrentHashMap<String, Object> SERVICE_CACHE = new ConcurrentHashMap<>();
    private OkHttpClient okHttpClient;
    private final Gson gson;

    private RetrofitFactory() {
        this.okHttpClient = new OkHttpClientFactory().createClient();
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    private static class InstanceHolder{
        private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    }

    public static RetrofitFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public <S> S createService(@NonNull String baseUrl, @NonNull Class<S> serviceClass) {
        return createService(baseUrl, serviceClass, null, null, null);
    }

    public <S> S createService(@NonNull String baseUrl, @NonNull Class<S> serviceClass, OkHttpClient client) {
        return createService(baseUrl, serviceClass, client, null, null);
    }

    /**
     * Services are cached by class name; null arguments fall back to the default client and factories.
     */
    public <S> S createService(@NonNull String baseUrl, @NonNull Class<S> serviceClass, OkHttpClient client,
                                            Converter.Factory factory, CallAdapter.Factory callAdapterFactory) {
        S service;
        final String key = serviceClass.getName();
        service = (S) SERVICE_CACHE.get(key);
        if (service == null) {
            // The second lookup under the lock on the interface's class object stops two threads
            // that both missed from building separate proxies for the same interface.
            synchronized (serviceClass) {
                service = (S) SERVICE_CACHE.get(key);
                if (service == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(baseUrl)
                            .client((client == null) ? okHttpClient : client)
                            .addConverterFactory((factory == null) ? GsonConverterFactory.create(gson) : factory);

                    builder.addCallAdapterFactory((callAdapterFactory == null) ? RxJava2CallAdapterFactory.create() : callAdapterFactory);
                    Retrofit retrofit = builder.build();
                    service = (S) retrofit.create(serviceClass);
                    // putIfAbsent keeps any entry already present under the key.
                    SERVICE_CACHE.putIfAbsent(key, service);
                }
            }
        }
        return service;
    }
}
