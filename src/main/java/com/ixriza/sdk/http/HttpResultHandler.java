/*
 * Empty activity type inheriting RxLifecycle's lifecycle events, so an instance can be passed to
 * RequestManager.request as a LifecycleProvider.
 */
package com.ixriza.sdk.http;

public class HttpResultHandler extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity {
}
