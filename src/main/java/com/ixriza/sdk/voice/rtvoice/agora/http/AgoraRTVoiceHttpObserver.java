/*
 * Turns each HTTP result into either a decoded success string or a single failure path. onNext
 * URL-decodes the response data on success and passes it to the subclass's onSuccess. A failed
 * result, a decode or onSuccess exception, and stream errors all go through dispatchError.
 * dispatchError offers connection errors and server codes to overridable hooks before falling back
 * to onFailed.
 */
package com.ixriza.sdk.voice.rtvoice.agora.http;

import android.text.TextUtils;

import io.reactivex.observers.DisposableObserver;

import java.net.ConnectException;
import java.net.URLDecoder;

public abstract class AgoraRTVoiceHttpObserver extends DisposableObserver<AgoraRTVoiceHttpResult> {

    private boolean showToast = true;

    public AgoraRTVoiceHttpObserver() {

    }

    public AgoraRTVoiceHttpObserver(boolean showToast) {
        this.showToast = showToast;
    }

    @Override
    protected void onStart () {
    }

    @Override
    public final void onNext(AgoraRTVoiceHttpResult baseRespose) {
        if (baseRespose.isSuccess()) { //success
            try {
                // A null rspdata becomes "" and skips decoding, so onSuccess receives "" rather
                // than null.
                String rspData = baseRespose.getRspdata() == null ? "" : String.valueOf(baseRespose.getRspdata());
                // URLDecoder also turns each '+' into a space, and a malformed percent escape
                // throws and lands in the catch below.
                String decodeRspData = TextUtils.isEmpty(rspData) ? "" : URLDecoder.decode(rspData, UTF8);
                onSuccess(decodeRspData);
            } catch (Exception e) {
                e.printStackTrace();
                //解析失败
                dispatchError(new ServerError(LOCAL_ERROR_CODE, LOCAL_ERROR_MESSAGE));
            }
        } else {
            dispatchError(new ServerError(baseRespose.getRtncode(), baseRespose.getRtnmsg()));
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (e != null) {
            e.printStackTrace();

        }
        dispatchError(e);
        onComplete();
    }

    private void dispatchError(Throwable e) {
        if (e == null) {
            onFailed(null);
            return;
        }
        // Only ConnectException and ServerError reach a hook; any other throwable goes straight to
        // onFailed.
        boolean handle = false;
        if (e instanceof ConnectException) { //网络不可用
            handle = handleNetworkUnavailableError(e);
        } else if (e instanceof ServerError) {
            handle = handleServerError(((ServerError) e).rtnCode);
        }

        // A hook that returns true consumes the error, and onFailed is skipped.
        if (!handle) {
            // 默认的处理
            onFailed(e);
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(String decodeRspData) throws Exception;

    protected void onFailed(Throwable e) {
    }

    protected boolean handleNetworkUnavailableError(Throwable e) {
        return false;
    }

    protected boolean handleServerError(String errorCode) {
        return false;
    }

    /**
     * Carries the server's return code, which handleServerError receives; the server message
     * becomes the throwable's message.
     */
    public class ServerError extends Throwable {
        String rtnCode;

        ServerError(String rtnCode, String rtnmsg) {
            super(rtnmsg);
            this.rtnCode = rtnCode;
        }
    }

    private static final String LOCAL_ERROR_CODE = "LocalError";
    private static final String LOCAL_ERROR_MESSAGE = "rspdata decryption failure";
    private static final String UTF8 = "UTF-8";
}
