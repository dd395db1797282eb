package com.ixriza.sdk.core.http.observer;

import android.text.TextUtils;

import com.ixriza.sdk.core.http.model.SdkHttpResult;

import java.net.URLDecoder;

import io.reactivex.observers.DisposableObserver;

/**
 * Turns the server's reply into onSuccess with the URL-decoded rspdata, or into onFailed (a
 * BusinessError with the server's code and message, a LocalError when decoding or onSuccess fails,
 * or the transport error). doOnStart runs when subscribed, doOnComplete after success and failure.
 */
public abstract class SdkHttpResultObserver extends DisposableObserver<SdkHttpResult> {
    private static final String CHARSET = "UTF-8";
    public static final String LOCAL_ERROR_CODE = "LocalError";

    public abstract void onSuccess(String rspData) throws Exception;

    public void onFailed(Throwable e) {
    }

    public void doOnStart() {
    }

    public void doOnComplete() {
    }

    @Override
    protected final void onStart() {
        doOnStart();
    }

    @Override
    public final void onNext(SdkHttpResult result) {
        if (result.isSuccess()) {
            try {
                String rspData = result.getRspData() == null ? "" : result.getRspData();
                onSuccess(TextUtils.isEmpty(rspData) ? rspData : URLDecoder.decode(rspData, CHARSET));
            } catch (Exception e) {
                e.printStackTrace();
                onFailed(new BusinessError(LOCAL_ERROR_CODE, "rspdata decryption failure"));
            }
        } else {
            onFailed(new BusinessError(result.getRtnCode(), result.getRtnMsg()));
        }
    }

    @Override
    public final void onError(Throwable e) {
        onFailed(e);
        doOnComplete();
    }

    @Override
    public final void onComplete() {
        doOnComplete();
    }

    public static class BusinessError extends Exception {
        private final String rtnCode;

        public BusinessError(String rtnCode, String message) {
            super(message);
            this.rtnCode = rtnCode;
        }

        public String getRtnCode() {
            return rtnCode;
        }
    }
}
