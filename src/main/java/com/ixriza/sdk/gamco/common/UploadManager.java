/*
 * Uploads one file as a multipart POST through xUtils HttpUtils to the file-upload endpoint. Each
 * upload adds a "request" body field built from ApiHttpClient's upload request map and serialized
 * with SdkHttpUtils.sortMapToJson. The inner callback reports start, failure and success to the
 * listener stored by the most recent uploadFile call. On success the reply's rspdata string is
 * URL-decoded, parsed as JSON, and its fileName array is returned as a list.
 */
package com.ixriza.sdk.gamco.common;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkHttpUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文件上传工具类
 *
 */
public class UploadManager {
    private HttpUtils http = new HttpUtils();
    /**
     * Each uploadFile call overwrites this, and callbacks read it when they fire, so an earlier
     * upload still in flight reports to the newest listener.
     */
    private UploadListener mListener;

    public void uploadFile(File file, UploadListener listener) {
        mListener = listener;
        RequestParams params = new RequestParams();
        params.addBodyParameter("media", file);
        setParams(params);
        http.send(HttpRequest.HttpMethod.POST, HttpConstants.FILE_UPLOAD, params, new UploadCallBack());
    }

    private void setParams(RequestParams params) {
        try {
            // If building this field throws, the error is only printed and the upload is still
            // sent without the request field.
            params.addBodyParameter("request", SdkHttpUtils.sortMapToJson(ApiHttpClient.getInstance().createUploadRequestMap()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class UploadCallBack extends RequestCallBack<String> {
        @Override
        public void onStart() {
            if (mListener != null) {
                mListener.onUploadStart();
            }
        }

        /**
         * Upload progress is not passed on to the listener.
         */
        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onFailure(HttpException e, String s) {
            LogUtil.e("HttpException", "upload failure");
            if (mListener != null) {
                mListener.onUploadFailure();
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            LogUtil.i("HttpException", "upload success");
            if (mListener != null) {
                List<String> fileNameList = new ArrayList<String>();
                try {
                    // Expects a reply such as {"rspdata": "<URL-encoded JSON>"}; a missing key,
                    // bad encoding or invalid JSON lands in the catch below and is reported as a
                    // failure instead of a success.
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String rspdata = jsonObject.getString("rspdata");
                    rspdata = URLDecoder.decode(rspdata, "UTF-8");
                    JSONObject rspdataObj = new JSONObject(rspdata);
                    JSONArray fileNameArray = rspdataObj.getJSONArray("fileName");
                    // Names are collected in array order, and an empty array still counts as a
                    // success with an empty list.
                    if (fileNameArray != null && fileNameArray.length() > 0) {
                        for (int i = 0; i < fileNameArray.length(); i++) {
                            fileNameList.add(fileNameArray.getString(i));
                        }
                    }
                    mListener.onUploadSuccess(fileNameList);
                } catch (Exception e) {
                    e.printStackTrace();
                    mListener.onUploadFailure();
                }
            }
        }
    }

    public static interface UploadListener {
        public void onUploadStart();

        public void onUploadSuccess(List<String> fileNameList);

        public void onUploadFailure();
    }
}
