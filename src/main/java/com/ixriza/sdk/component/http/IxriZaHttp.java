package com.ixriza.sdk.component.http;

import android.app.Activity;

import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.http.service.RetrofitFactory;
import com.ixriza.sdk.http.util.HttpScheduler;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs the newer SDK parts' requests on the HTTP stack as RequestManager does: on the HTTP
 * scheduler, answered on the main thread; bound to the activity's lifecycle when it has one.
 */
public class IxriZaHttp {

    public static void execute(IAsyncObservableGenerator<SdkHttpResult> generator, SdkHttpResultObserver observer) {
        execute(null, generator, observer);
    }

    public static void execute(Activity activity, IAsyncObservableGenerator<SdkHttpResult> generator, SdkHttpResultObserver observer) {
        Observable<SdkHttpResult> observable;
        try {
            observable = generator.generateObservable();
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        if (activity instanceof LifecycleProvider) {
            observable = observable.compose(((LifecycleProvider<?>) activity).<SdkHttpResult>bindToLifecycle());
        }
        observable.subscribeOn(HttpScheduler.getScheduler())
                .unsubscribeOn(HttpScheduler.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public static <S> S getApiService(String baseUrl, Class<S> serviceClass) {
        return RetrofitFactory.getInstance().createService(baseUrl, serviceClass);
    }
}
