/*
 * Builds signed JSON POST requests for the SDK and sends them through one shared AsyncHttpClient.
 * Each public post method first assembles a parameter map: common fields come from
 * createBaseRequestMap, and user requests also get session and device fields. The encoded body
 * goes under "reqdata", and "sign" is added last so it is computed over the finished map. The map
 * then goes to doPost, which serializes it, registers the url and body on the handler, and posts
 * it. Ad and event requests first wait for OriginalIdManager to deliver its id; resend posts an
 * already-serialized body again, and cancelAll stops requests by context or all at once.
 */
package com.ixriza.sdk.common.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.ixriza.sdk.DeviceIdManager;
import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.SDKConstants;
import com.ixriza.sdk.common.utils.TimeUtil;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.data.base.EventReporter.SignedRequest;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * Http请求处理类
 */

public class ApiHttpClient {
    private static final String TAG = ApiHttpClient.class.getName();

    /**
     * Passed as both code and message to onServerError when a request cannot be built locally, so
     * a handler can tell it apart from a code returned by the server.
     */
    public static final String LOCAL_SYSTEM_ERROR = "LOCAL_SYSTEM_ERROR";

    private static final String HEADER_USER_AGENT = "User-Agent";
    private static final String HEADER_CONNECTION = "Connection";
    private static final String VALUE_CLOSE = "close";
    /**
     * Twenty seconds in milliseconds, used as the connect, response and overall timeout and as the
     * retry delay.
     */
    private static final int TIME_OUT = 20 * 1000;

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed client.
     */
    private static volatile ApiHttpClient apiHttpClient;
    private AsyncHttpClient requestClient;
    /**
     * Static but assigned in the constructor, so it is set once, when getInstance first builds the
     * singleton; every post and resend sends these two headers.
     */
    private static Header[] headers;

    /**
     * Creates the client lazily; the second null check inside the lock stops two threads that both
     * saw null from building two clients.
     */
    public static ApiHttpClient getInstance() {
        if (apiHttpClient == null) {
            synchronized(ApiHttpClient.class) {
                if (apiHttpClient == null) {
                    apiHttpClient = new ApiHttpClient();
                }
            }
        }
        return apiHttpClient;
    }

    private ApiHttpClient() {
        // The false flag leaves off the library's NoHttpResponseException workaround, and 80 and
        // 443 are the HTTP and HTTPS ports it uses.
        requestClient = new AsyncHttpClient(false, 80, 443) {
            // The library hands every request one shared HttpContext, where the running request
            // keeps its connection: with two requests at once, one could take the other's released
            // connection and fail ("Connection has been shut down"). Each request gets its own
            // context over the shared one.
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                    HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
                return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                        responseHandler, context);
            }
        };
        final Header userAgent = new BasicHeader(HEADER_USER_AGENT, SdkHttpUtils.getUAString());
        // Connection: close makes each request open a fresh connection instead of reusing a
        // kept-alive one.
        final Header contentAccept = new BasicHeader(HEADER_CONNECTION, VALUE_CLOSE);
        // Lets HttpClient follow a redirect chain that comes back to a URL it already visited
        // instead of failing with a circular-redirect error.
        requestClient.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects",true);
        headers = new Header[]{userAgent, contentAccept};
        // Zero retries, so the library never repeats a failed request by itself; any repeat goes
        // through the resend methods below.
        requestClient.setMaxRetriesAndTimeout(0, TIME_OUT);
        requestClient.setTimeout(TIME_OUT);
        requestClient.setConnectTimeout(TIME_OUT);
        requestClient.setResponseTimeout(TIME_OUT);
    }

    /**
     * 实例化基本的请求配置
     */
    public Map<String, Object> createNormalRequestMap(String sessionId, String source) {
        // Adds user and device fields to the base map; a null source or session id is sent as an
        // empty string, so both keys are always present.
        Map<String, Object> reqMap = createBaseRequestMap();

        reqMap.put("source", source == null ? "" : source);
        reqMap.put("sessionid", sessionId == null ? "" : sessionId);
        reqMap.put("deviceid", DeviceIdManager.getInstance().getCurrentDeviceId());
        reqMap.put("originalid",OriginalIdManager.getInstance().getOriginalId());
        reqMap.put("packagename",Global.appContext.getPackageName());
        reqMap.put("lang", GlobalManager.getInstance().getLanguageTwoDigits());
        return reqMap;
    }

    /**
     * 实例化上传文件请求
     */
    public Map<String, Object> createUploadRequestMap() {
        // Builds upload parameters signed with an empty reqdata and the current account's session;
        // any exception is printed and becomes a null return, so callers must check for null.
        try {
            Map<String, Object> reqMap = createBaseRequestMap();
            String sessionId = AccountManager.getInstance().getCurrentAccountSessionId();
            if (sessionId == null) {
                sessionId = "";
            }
            reqMap.put("sessionid", sessionId);
            reqMap.put("lang", GlobalManager.getInstance().getLanguageTwoDigits());
            // Replaces the base map's timestamp in seconds with one in milliseconds, so upload
            // requests carry a different unit than the others.
            reqMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
            reqMap.put("reqdata", "");
            // The sign is computed from the map as it stands, so it has to be the last key put in.
            reqMap.put("sign", SdkHttpUtils.generateSign(reqMap));
            return reqMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前登录用户
     */
    public synchronized void post(Context context, String url, Map<String, Object> bodyParams, SdkResponseHandler responseHandler) {
        // synchronized makes threads sharing the singleton build and dispatch one at a time; the
        // session id is read from the current account at call time, and any failure reaches the
        // handler as LOCAL_SYSTEM_ERROR.
        try {
            String sessionId = AccountManager.getInstance().getCurrentAccountSessionId();
            String source = "";
            if (responseHandler != null) {
                // The handler's source is sent as the "source" field; without a handler it stays
                // empty.
                source = responseHandler.getSource();
            }
            Map<String, Object> reqMap = createNormalRequestMap(sessionId, source);
            String reqData = SdkHttpUtils.encode(bodyParams);
            // reqdata is put before sign so the signature covers the encoded body.
            reqMap.put("reqdata", reqData);
            reqMap.put("sign", SdkHttpUtils.generateSign(reqMap));
            doPost(context, url, reqMap, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
            if (responseHandler != null) {
                responseHandler.onServerError(LOCAL_SYSTEM_ERROR, LOCAL_SYSTEM_ERROR);
            }
        }
    }

    /**
     * 使用指定的sessionId发送请求
     */
    public void postInOtherSessionId(Context context, String sessionId, String url, Map<String, Object> bodyParams, SdkResponseHandler responseHandler) {
        // Same steps as post, but with a session id chosen by the caller instead of the current
        // account's, and without the lock.
        try {
            String source = "";
            if (responseHandler != null) {
                source = responseHandler.getSource();
            }
            Map<String, Object> reqMap = createNormalRequestMap(sessionId, source);
            String reqData = SdkHttpUtils.encode(bodyParams);
            reqMap.put("reqdata", reqData);
            reqMap.put("sign", SdkHttpUtils.generateSign(reqMap));
            doPost(context, url, reqMap, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
            if (responseHandler != null) {
                responseHandler.onServerError(LOCAL_SYSTEM_ERROR, LOCAL_SYSTEM_ERROR);
            }
        }
    }

    /**
     * 推送请求（不需要用户状态）
     */
    public void postForPush(String url, Map<String, Object> bodyParams, SdkResponseHandler responseHandler) {
        try {
            // Sends only the base fields and the body, with no session, device id, package name or
            // language, and uses the app context, so cancelAll(context) for a screen does not
            // cancel it.
            Map<String, Object> baseRequestMap = createBaseRequestMap();
            String reqData = SdkHttpUtils.encode(bodyParams);
            baseRequestMap.put("reqdata", reqData);
            baseRequestMap.put("sign", SdkHttpUtils.generateSign(baseRequestMap));
            doPost(Global.appContext, url, baseRequestMap, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
            responseHandler.onServerError(LOCAL_SYSTEM_ERROR, LOCAL_SYSTEM_ERROR);
        }
    }

    /**
     * 广告请求（附带设备信息，不需要用户状态）
     */
    public void postForAd(final String url, final Map<String, Object> bodyParams, final SdkResponseHandler responseHandler) {
        // The request is built only after the original id has loaded; device details reach the
        // body through encodeWithDeviceInfo.
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String oid) {
                try {
                    Map<String, Object> baseRequestMap = createBaseRequestMap();
                    String reqData = SdkHttpUtils.encodeWithDeviceInfo(bodyParams);
                    baseRequestMap.put("reqdata", reqData);
                    baseRequestMap.put("sign", SdkHttpUtils.generateSign(baseRequestMap));
                    doPost(Global.appContext, url, baseRequestMap, responseHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseHandler.onServerError(LOCAL_SYSTEM_ERROR, LOCAL_SYSTEM_ERROR);
                }
            }
        });
    }

    /**
     * 事件上报
     */
    public void logEvent(final String name, final Map<String, Object> bodyMap) {
        // Waits for the original id, then posts to HttpConstants.DATA_REPORT with its own flat
        // body instead of the base map, signed by SignedRequest over app id, timestamp and encoded
        // event map.
        OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
            @Override
            public void onLoadComplete(String oid) {
                try {
                    // Writes the id into the caller's map, so the caller sees deviceId added once
                    // the callback has run.
                    bodyMap.put("deviceId",oid);
                    // One timestamp string goes into both the body and the signature so the two
                    // match.
                    String timeStamp = TimeUtil.getCurrentTimeBySecond();
                    Map<String, Object> bodyParams = new HashMap<String, Object>();
                    bodyParams.put("appid", GlobalManager.getInstance().getAppId());
                    bodyParams.put("name", name);
                    bodyParams.put("body", SdkHttpUtils.encode(bodyMap));
                    bodyParams.put("timestamp", timeStamp);
                    SignedRequest eventSign = new SignedRequest();
                    eventSign.setAppId(GlobalManager.getInstance().getAppId());
                    eventSign.setTimestamp(timeStamp);
                    // The event map is encoded a second time for the signer; both encodings see
                    // the same map, deviceId included.
                    eventSign.setBody(SdkHttpUtils.encode(bodyMap));
                    bodyParams.put("sign", eventSign.sign());
                    // Delivery is left to the handler, with resend on and a resend limit of 3; a
                    // local exception here is only printed and no callback runs.
                    SdkResponseConfig sdkResponseConfig = new SdkResponseConfig(false);
                    sdkResponseConfig.setResendMaxCount(3);
                    sdkResponseConfig.setResend(true);
                    SdkResponseHandler handler = new SimpleResponseHandler("社区事件" + name, sdkResponseConfig);
                    doPost(Global.appContext, HttpConstants.DATA_REPORT, bodyParams, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void doPost(final Context context, final String url, final Map<String, Object> reqMap, SdkResponseHandler responseHandler
    ) throws UnsupportedEncodingException, JSONException {
        // The map becomes one JSON string, and the same string is both registered on the handler
        // and sent, so the handler holds the exact signed body, timestamp included.
        String reqData = SdkHttpUtils.sortMapToJson(reqMap);
        responseHandler.setResendData(url, reqData);
        StringEntity entity = new StringEntity(reqData, "UTF-8");
        entity.setContentType("application/json;charset=utf-8");
        // No separate content type is passed, so the one set on the entity is sent; the context
        // groups the request for cancelAll(context).
        requestClient.post(context, url, headers, entity, null, responseHandler);
        LogUtil.v(TAG, "地址为:" + url
                + "|请求报文为：" + reqData);
    }

    /**
     * 创建基本请求信息
     */
    private Map<String, Object> createBaseRequestMap() {
        // Fields shared by every request except event reports; timestamp is whole seconds as a
        // string.
        Map<String, Object> baseRequestMap = new HashMap<String, Object>();
        baseRequestMap.put("clientversion", SDKConstants.SDK_VERSION);
        baseRequestMap.put("platform", "android");
        baseRequestMap.put("version", "1.0");
        baseRequestMap.put("appid", GlobalManager.getInstance().getAppId());
        baseRequestMap.put("timestamp", "" + TimeUtil.getCurrentTimeBySecond());
        baseRequestMap.put("securemode", "MD5");
        return baseRequestMap;
    }

    /**
     * 从缓存中读取数据重发
     */
    public void resend(String cacheKey, String url, String reqData, OneTimeResendHandler responseHandler){
        // Posts a cached body as is, without rebuilding or re-signing it; the cache key is set on
        // the handler first so its callbacks know which entry the request came from. Only
        // UnsupportedCharsetException is caught here.
        StringEntity entity = null;
        try {
            entity = new StringEntity(reqData, "UTF-8");
            responseHandler.setCacheKey(cacheKey);
            entity.setContentType("application/json;charset=utf-8");
            requestClient.post(Global.appContext, url, headers, entity, null, responseHandler);
            LogUtil.v(TAG, "缓存重发: Url=" + url + ", 请求报文=" + reqData);
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求失败后重发
     */
    public void resend(String url, String reqData, SdkResponseHandler responseHandler){
        // Posts a body that already failed again, unchanged, with the handler the caller passes
        // in.
        StringEntity entity = null;
        try {
            entity = new StringEntity(reqData, "UTF-8");
            entity.setContentType("application/json;charset=utf-8");
            requestClient.post(Global.appContext, url, headers, entity, null, responseHandler);
            LogUtil.v(TAG, "失败重发: Url=" + url + ", 请求报文=" + reqData);
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消指定Context的请求
     */
    public void cancelAll(Context context){
        // true lets requests for this context that are already running be interrupted, not only
        // those still queued.
        requestClient.cancelRequests(context, true);
    }

    /**
     * 取消所有请求
     */
    public void cancelAll(){
        requestClient.cancelAllRequests(true);
    }
}
