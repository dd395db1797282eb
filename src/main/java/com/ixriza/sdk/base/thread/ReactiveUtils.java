/*
 * Builds an Observable that emits the single value 1, doing its subscription work on the IO
 * scheduler and delivering it on the Android main thread.
 */
package com.ixriza.sdk.base.thread;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReactiveUtils {

    public static Observable<Integer> createIoToMainObservable() {
        return Observable
                .just(1) // 随便给与一个可以返回的值
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
