// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): send() posts the RequestParams as multipart/form-data
// (GET: as a query) through okhttp3 and answers RequestCallBack on the main thread, as xUtils does.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                     final RequestCallBack<String> callBack) {
        Request.Builder builder = new Request.Builder();
        if (method == HttpRequest.HttpMethod.GET) {
            HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.getStringParams().entrySet()) {
                    urlBuilder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
            builder.url(urlBuilder.build()).get();
        } else {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.getStringParams().entrySet()) {
                    body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
                for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
                    File f = e.getValue();
                    body.addFormDataPart(e.getKey(), f.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), f));
                }
            }
            if (params == null || (params.getStringParams().isEmpty() && params.getFileParams().isEmpty())) {
                body.addFormDataPart("", "");
            }
            builder.url(url).post(body.build());
        }
        if (callBack != null) {
            callBack.onStart();
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                post(callBack, null, new HttpException(e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() == null ? "" : response.body().string();
                if (response.isSuccessful()) {
                    post(callBack, new ResponseInfo<String>(text, response.code()), null);
                } else {
                    post(callBack, null, new HttpException(response.code(), response.message()));
                }
            }
        });
    }

    private void post(final RequestCallBack<String> callBack, final ResponseInfo<String> info,
                      final HttpException error) {
        if (callBack == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callBack.onFailure(error, error.getMessage());
                } else {
                    callBack.onSuccess(info);
                }
            }
        });
    }
}
