package com.ixriza.sdk.component.http;

import io.reactivex.Observable;

/**
 * Makes a request's observable when the request runs.
 */
public interface IAsyncObservableGenerator<T> {
    Observable<T> generateObservable();
}
