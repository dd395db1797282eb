package com.ixriza.sdk.http.service;

import android.support.annotation.af;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.http.OkHttpClientFactory;

import d.a.a.h;
import d.g;
import d.t;

import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Singleton. Its one OkHttpClient is created when getInstance() is first called.
 */
public class RetrofitFactory {
    private static final ConcurrentHashMap<String, Object> SERVICE_CACHE = new ConcurrentHashMap<>();
    private OkHttpClient okHttpClient;
    private final Gson gson;

    private RetrofitFactory() {
        this.okHttpClient = new OkHttpClientFactory().createClient();
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
    }

    private static class InstanceHolder{
        private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    }

    public static RetrofitFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public <S> S createService(@af String baseUrl, @af Class<S> serviceClass) {
        return createService(baseUrl, serviceClass, null, null, null);
    }

    public <S> S createService(@af String baseUrl, @af Class<S> serviceClass, OkHttpClient client) {
        return createService(baseUrl, serviceClass, client, null, null);
    }

    /**
     * Services are cached by class name; null arguments fall back to the default client and factories.
     */
    public <S> S createService(@af String baseUrl, @af Class<S> serviceClass, OkHttpClient client,
                                            g.a_2 factory, d.d_2.a_2 callAdapterFactory) {
        S service;
        // Because only the class name is used as the key, baseUrl, client and factories take
        // effect only on first creation.
        final String key = serviceClass.getName();
        service = (S) SERVICE_CACHE.get(key);
        if (service == null) {
            // The map is read again under the class lock, so two threads cannot build the same
            // service.
            synchronized (serviceClass) {
                service = (S) SERVICE_CACHE.get(key);
                if (service == null) {
                    t.a_2 builder = new t.a_2();
                    builder.a(baseUrl)
                            .a((client == null) ? okHttpClient : client)
                            .a((factory == null) ? d.b.a.a_2.a(gson) : factory);

                    builder.a((callAdapterFactory == null) ? h.a() : callAdapterFactory);
                    t retrofit = builder.c();
                    service = (S) retrofit.a(serviceClass);
                    SERVICE_CACHE.putIfAbsent(key, service);
                }
            }
        }
        return service;
    }
}
