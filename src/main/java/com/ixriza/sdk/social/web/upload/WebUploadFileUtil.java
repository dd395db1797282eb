/*
 * Builds multipart upload requests for raw image bytes and sends them through an HTTP API service
 * from IxriZaHttp. The caller receives the reply as an RxJava Observable. The request carries one
 * file part, plus an optional JSON part taken from the headers string.
 */
package com.ixriza.sdk.social.web.upload;

import android.text.TextUtils;

import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.core.http.model.SdkHttpResult;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import io.reactivex.Observable;

public class WebUploadFileUtil {
    public static WebUploadFileApiService getUploadFileApiService() {
        return IxriZaHttp.getApiService("https://www.google.com/", WebUploadFileApiService.class);
    }

    public static Observable<SdkHttpResult> uploadFile(String url, String headers, byte[] imageBytes) {
        // The bytes go in a form part named media, whose file name is the current time in
        // milliseconds followed by .jpg, so two uploads in the same millisecond share a name.
        MultipartBody.Part requestFile = MultipartBody.Part.createFormData("media", System.currentTimeMillis()+ ".jpg",
                RequestBody.create(MediaType.parse("multipart/form-data"), imageBytes));
        RequestBody requestHeader = null;
        // An empty or null headers string produces no JSON part, and the service overload without
        // that part is chosen below.
        if (!TextUtils.isEmpty(headers)) {
            requestHeader = RequestBody.create(
                    MediaType.parse("application/json;charset=UTF-8"), headers);
        }

        if (requestHeader == null) {
            return getUploadFileApiService().uploadFile(url, requestFile);
        } else {
            return getUploadFileApiService().uploadFile(url, requestHeader, requestFile);
        }
    }

    public static Observable<SdkHttpResult> uploadMultiFile(String url, String headers, byte[] imageBytes) {
        // Builds exactly the same single-file request as uploadFile and calls the same service
        // methods.
        MultipartBody.Part requestFile = MultipartBody.Part.createFormData("media", System.currentTimeMillis()+ ".jpg",
                RequestBody.create(MediaType.parse("multipart/form-data"), imageBytes));
        RequestBody requestHeader = null;
        if (!TextUtils.isEmpty(headers)) {
            requestHeader = RequestBody.create(
                    MediaType.parse("application/json;charset=UTF-8"), headers);
        }

        if (requestHeader == null) {
            return getUploadFileApiService().uploadFile(url, requestFile);
        } else {
            return getUploadFileApiService().uploadFile(url, requestHeader, requestFile);
        }
    }
}
