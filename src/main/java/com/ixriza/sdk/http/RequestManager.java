/*
 * Singleton entry point that sets up HTTP configuration and subscribes Retrofit observables, with
 * optional retries and lifecycle binding. init only stores values into HttpConfig, and those
 * values are read when OkHttpClientFactory builds a client, so init must run before the first
 * RetrofitFactory.getInstance(). Every request overload ends in the four-argument request, which
 * returns the subscriber as a Disposable.
 */
package com.ixriza.sdk.http;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixriza.sdk.http.callback.DownloadObserver;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.http.util.HttpScheduler;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public class RequestManager {

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void init(Context context, String requestCacheDir, boolean trustAllCerts) {
        HttpConfig.appContext = context;
        HttpConfig.cacheDir = requestCacheDir;
        HttpConfig.trustAllCerts = trustAllCerts;
    }

    public Disposable request(Observable<HttpResponse> observable, HttpResultSubscriber subscriber) {
        return request(null, observable, null, subscriber);
    }

    public Disposable request(@NonNull LifecycleProvider adapter, Observable<HttpResponse> observable,
                              HttpResultSubscriber subscriber) {
        return request(adapter, observable, null, subscriber);
    }

    public Disposable request(Observable<HttpResponse> observable, RetryConfig retryConfig,
                              HttpResultSubscriber subscriber) {
        return request(null, observable, retryConfig, subscriber);
    }

    /**
     * The retry is wrapped first and the lifecycle binding after it, so disposal at the bound
     * lifecycle event also stops pending retry timers. Work runs on HttpScheduler, and the
     * subscriber is called back on the Android main thread.
     */
    public Disposable request(LifecycleProvider adapter, Observable<HttpResponse> observable,
                              RetryConfig retryConfig, HttpResultSubscriber subscriber) {
        if (retryConfig != null && retryConfig.getRetryEnabled()) {
            observable = observable.retryWhen(new RetryFunction(retryConfig));
        }
        if (adapter != null) {
            observable = observable.compose(adapter.bindToLifecycle());
        }
        return observable
                .subscribeOn(HttpScheduler.getScheduler())
                .unsubscribeOn(HttpScheduler.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }

    /**
     * Unlike request, the observer here is also called on HttpScheduler rather than the main
     * thread, so reading the body stays off the UI thread. There is no retry or lifecycle binding.
     */
    public Disposable requestDownload(Observable<ResponseBody> downloadObservable, DownloadObserver downloadObserver) {
        return downloadObservable.subscribeOn(HttpScheduler.getScheduler())
                .unsubscribeOn(HttpScheduler.getScheduler())
                    .observeOn(HttpScheduler.getScheduler())
                    .subscribeWith(downloadObserver);
    }

    private static class SingletonHolder {
        private static RequestManager INSTANCE = new RequestManager();
    }
}
