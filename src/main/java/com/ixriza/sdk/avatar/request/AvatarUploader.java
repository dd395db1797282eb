/*
 * Uploads a byte array as one multipart file part and reports start, success and error through an
 * UploadCallback. uploadFile stores the callback in a field, builds the part and a request body,
 * and passes the call to RequestManager. The subscriber reads that field, not the argument, on
 * each event. On success, the JSON response's fileName array is copied into a list of strings.
 */
package com.ixriza.sdk.avatar.request;

import com.ixriza.sdk.avatar.http.AvatarApiFactory;
import com.ixriza.sdk.avatar.http.RequestBuilder;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class AvatarUploader {

    /**
     * There is one callback per instance, and each uploadFile call overwrites it. An earlier
     * upload still in flight reports to the newest callback.
     */
    private UploadCallback callback;

    public void uploadFile(String url, byte[] bytes, final UploadCallback callback) {

        this.callback = callback;

        Map<String, Object> params = new HashMap<>();
        // The request body carries only an empty request value; the file travels in the separate
        // part.
        params.put("request", "");
        // The part's field name is media and its file name is the url argument; the bytes are
        // wrapped whole, in memory.
        MultipartBody.Part file = MultipartBody.Part.createFormData("media", url, RequestBody.create(MediaType.parse("multipart/form-data"), bytes));
        Observable<HttpResponse> observable = AvatarApiFactory.createService().uploadFile(RequestBuilder.buildRequestBody(params), file);
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String response) {
                // With a null callback, the response is ignored.
                if (AvatarUploader.this.callback != null) {
                    try {
                        List<String> fileNames = new LinkedList<>();
                        // For example, {fileName:[a.jpg,b.jpg]} gives [a.jpg, b.jpg] and an empty
                        // array gives an empty list. A missing key or a non-JSON body throws and
                        // becomes onUploadError.
                        JSONArray array = new JSONObject(response).getJSONArray("fileName");
                        if (array != null && array.length() > 0) {
                            for (int i=0;i<array.length();++i) {
                                fileNames.add(array.getString(i));
                            }
                        }
                        AvatarUploader.this.callback.onUploadSuccess(fileNames);

                    } catch (Exception e) {
                        // An exception thrown by onUploadSuccess itself also lands here, so the
                        // callback can then receive onUploadError as well.
                        e.printStackTrace();
                        AvatarUploader.this.callback.onUploadError();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (AvatarUploader.this.callback != null) {
                    AvatarUploader.this.callback.onUploadStart();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (AvatarUploader.this.callback != null) {
                    AvatarUploader.this.callback.onUploadError();
                }
            }
        });
    }

    public interface UploadCallback {

        void onUploadSuccess(List<String> fileName);
        void onUploadError();
        void onUploadStart();
    }
}
