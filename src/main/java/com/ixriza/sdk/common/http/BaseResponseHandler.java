/*
 * Turns a successful HTTP text response into the SDK's result callbacks. The body is parsed as
 * ApiResponse JSON: an ok response passes its URL-decoded rspdata to onParseSuccess, and any other
 * response passes its return code and message to onParseError, both supplied by subclasses.
 */
package com.ixriza.sdk.common.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;

/**
 * AsyncHttp实现发生http成功回调
 */

public abstract class BaseResponseHandler extends TextHttpResponseHandler {
    private static final String UTF8 = "utf-8";

    protected String mOption;
    public BaseResponseHandler(String option){
        mOption = option;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            // A null or empty body makes Gson return null, so isOk throws and the catch reports
            // LOCAL_RESPONSE_FORMAT_ERROR; an exception thrown inside onParseSuccess lands in the
            // same catch.
            ApiResponse apiResponse = new Gson().fromJson(responseString, ApiResponse.class);
            if (apiResponse.isOk()) {
                String data =  "";
                // Missing or empty rspdata is passed on as an empty string, never null.
                if (!TextUtils.isEmpty(apiResponse.getRspdata())) {
                    data = apiResponse.getRspdata();
                }
                // Decoding turns %XX escapes and '+' into characters, e.g. "a%20b+c" becomes "a b
                // c".
                onParseSuccess(URLDecoder.decode(data, UTF8));
            } else {
                onParseError(apiResponse.getRtncode(), apiResponse.getRtnmsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            onParseError("LOCAL_RESPONSE_FORMAT_ERROR", "LOCAL_RESPONSE_FORMAT_ERROR");
        }
    }


    protected abstract void onParseError(String rtncode, String rtnmsg);

    protected abstract void onParseSuccess(String data);
}
