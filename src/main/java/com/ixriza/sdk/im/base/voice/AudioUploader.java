/*
 * Uploads an audio file to the file service as a multipart request and returns the file id the
 * server assigns. A signature is built from the configured app id, the current time in
 * milliseconds and the app secret. The request is then sent through RequestManager. Its subscriber
 * forwards start and failure to the UploadCallback, and on success it parses the JSON result for
 * the id. One shared instance serves all callers.
 */
package com.ixriza.sdk.im.base.voice;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.service.RetrofitFactory;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.im.base.common.ServerUrls;
import com.ixriza.sdk.util.SignUtils;
import com.ixriza.sdk.util.StringUtils;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AudioUploader {

    protected static final String TAG = "UploadUtils";

    private static AudioUploader instance;

    private AudioUploader() {
    }

    /**
     * The instance is created on the first call and returned on every later one.
     */
    public static AudioUploader getInstance() {
        if (instance == null)
            instance = new AudioUploader();

        return instance;
    }

    public interface UploadCallback {

        void onStart();

        void onSuccess(String audioUrl);

        void onError(Throwable throwable);

        void onComplete();
    }


    public void uploadFile(final File sourceFile, final UploadCallback callback) {

        String appid = GameConfig.appId;
        String appSecret = GameConfig.appSecret;

        String timestamp = String.valueOf(System.currentTimeMillis());

        // Null values are signed as empty strings, but passed to the request unchanged
        StringBuilder sb = new StringBuilder();
        sb.append("appid=").append(appid != null ? appid : "");
        sb.append("&timestamp=").append(timestamp);

        // The secret is appended directly after the timestamp with no separator. For example,
        // appid "a1" and timestamp 123 sign "appid=a1&timestamp=123" followed by the secret.
        String sign = SignUtils.sign(sb.append(appSecret == null ? "" : appSecret).toString());

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), sourceFile);

        // The file goes in the form field "mFile" under its own file name, with the body typed
        // multipart/form-data.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("mFile", sourceFile.getName(), requestFile);

        Observable<HttpResponse> observable = RetrofitFactory.getInstance().createService(ServerUrls.fileUploadUrl,
                AudioApiService.class).upload(appid, timestamp, sign, body);
        RequestManager.getInstance().request(observable, new HttpResultSubscriber() {
            @Override
            public void onSuccess(String result) {
                JsonParser jsonParser = new JsonParser();

                // The success result must be a JSON object with a string "fileid"; that id, not a
                // URL, is passed to onSuccess.
                JsonObject jo = jsonParser.parse(result).getAsJsonObject();

                String fileid = jo.get("fileid").getAsString();

                if (!StringUtils.isEmpty(fileid)) {
                    callback.onSuccess(fileid);
                } else {
                    // An empty id is reported as onError with a null throwable, so callers must
                    // accept null there.
                    callback.onError(null);
                }
            }

            @Override
            public void onStart() {
                // The base handling runs first, and the callback is invoked only when it is
                // non-null.
                super.onStart();
                if (callback != null)
                    callback.onStart();
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                if (callback != null)
                    callback.onError(t);
            }
        });
    }

}
