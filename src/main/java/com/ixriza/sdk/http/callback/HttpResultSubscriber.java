/*
 * Turns each HttpResponse into either onSuccess with URL-decoded rspdata or an error routed
 * through dispatchError. A non-success response becomes an ApiException carrying the server code
 * and message. A decode failure becomes one with a local code. dispatchError may show a toast for
 * an ApiException and then asks overridable hooks whether onFailure should run. Both onError and
 * onComplete end with onFinish, so subclasses get exactly one finish call per terminal event.
 */
package com.ixriza.sdk.http.callback;

import android.text.TextUtils;
import android.util.Log;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.URLDecoder;

import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.util.ToastUtil;

public abstract class HttpResultSubscriber extends DisposableObserver<HttpResponse> {
    private static final String CHARSET = "UTF-8";
    private static final String LOCAL_ERROR_CODE = "LocalError";
    private static final String DECRYPT_ERROR_MESSAGE = "rspdata decryption failure";

    private CacheConfig options;

    public HttpResultSubscriber() {
        options = new CacheConfig(true);
    }

    public HttpResultSubscriber(CacheConfig options) {
        this.options = options;
    }

    public abstract void onSuccess(String rspData);

    @Override
    public void onNext(HttpResponse httpResponse) {
        onResult(httpResponse);
    }

    @Override
    public final void onError(Throwable e) {
        if (e != null) e.printStackTrace();
        handleError(e);
        onFinish();
    }

    public final void onResult(HttpResponse response) {
        if (response.isSuccess()) {
            try {
                // String.valueOf turns a null rspdata into the text "null", which is non-empty and
                // is therefore decoded.
                String rspData = String.valueOf(response.getRspdata());
                onSuccess(!TextUtils.isEmpty(rspData) ? URLDecoder.decode(rspData, CHARSET) : rspData);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from decoding or from the subclass's onSuccess lands here and is
                // reported as a LocalError ApiException.
                handleError(new ApiException(LOCAL_ERROR_CODE, DECRYPT_ERROR_MESSAGE));
            }
        } else {
            handleError(new ApiException(response.getRtncode(), response.getRtnmsg()));
        }
    }

    private void handleError(Throwable e) {
        dispatchError(e);
    }

    @Override
    public final void onComplete() {
        onFinish();
    }

    public void onFinish() {
    }

    public void onFailure(Throwable error) {
    }

    /**
     * set whether to handle ConnectException error
     *
     * @return false not handle exception exception, otherwise true.
     */
    public boolean shouldHandleConnectError() {
        return true;
    }

    /**
     * set whether to handle reply error code
     *
     * @return false not handle error code, otherwise true.
     */
    public boolean shouldHandleCode(String code) {
        return true;
    }

    /**
     * A null throwable goes straight to onFailure(null) without logging. A ConnectException is
     * gated by shouldHandleConnectError. An ApiException is first shown and then gated by
     * shouldHandleCode. Any other throwable always reaches onFailure.
     */
    private void dispatchError(Throwable e) {
        if (e == null) {
            onFailure(null);
            return;
        }
        Log.e("HttpResultSubscriber", e.toString());
        boolean notifyError = true;
        if (e instanceof ConnectException) {
            notifyError = shouldHandleConnectError();
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            showApiError(apiException);
            notifyError = shouldHandleCode(apiException.code);
        }
        if (notifyError) {
            onFailure(e);
        }
    }

    private void showApiError(ApiException apiException) {
        // The toast appears only when options is set, getCacheEnabled is true and the message is
        // non-empty.
        if (options != null && options.getCacheEnabled() && !TextUtils.isEmpty(apiException.getMessage())) {
            showErrorMessage(apiException.code, apiException.getMessage());
        }
    }

    /**
     * show api error message when api call failed.
     *
     * @param errorCode    failed error code
     * @param errorMessage failed error message in the response
     */
    protected void showErrorMessage(String errorCode, String errorMessage) {
        ToastUtil.showToast(errorMessage);
    }

    public CacheConfig getOptions() {
        return options;
    }

    public void setOptions(CacheConfig options) {
        this.options = options;
    }

    public class ApiException extends Throwable {
        String code;

        ApiException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
