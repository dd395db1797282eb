/*
 * Builds and caches Retrofit API services, runs requests through them, and builds the signed JSON
 * body for the token request. getInstance hands out one lazily created manager. init must run
 * first to store the context and prepare the shared OkHttp and Retrofit builders, because
 * getApiService and request both throw ExceptionInInitializerError while the context is null.
 * createRequestBody is static and needs no init.
 */
package com.ixriza.sdk.voice.rtvoice.agora.http;

import android.content.Context;

import com.google.gson.GsonBuilder;

import com.ixriza.sdk.http.interceptor.UserAgentInterceptor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AgoraRTVoiceHttpRequestManager {

    /**
     * volatile, so the double-checked lock in getInstance never publishes a half-built manager.
     */
    private static volatile AgoraRTVoiceHttpRequestManager mInstance;

    /**
     * In milliseconds, so each of the connect, read and write timeouts is 30 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;

    /**
     * Also serves as the initialized flag that checkInitialize tests.
     */
    private Context context;

    private OkHttpClient.Builder okHttpClientBuilder;

    private Retrofit.Builder retrofitBuilder;

    private AgoraRTVoiceHttpRequestManager() {

    }

    public static AgoraRTVoiceHttpRequestManager getInstance() {
        if (mInstance == null) {
            synchronized (AgoraRTVoiceHttpRequestManager.class) {
                if (mInstance == null) {
                    mInstance = new AgoraRTVoiceHttpRequestManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Calling init again replaces both builders, but services already in createdServices keep the
     * client they were built with.
     */
    public void init(Context context) {
        this.context = context;
        okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClientBuilder.addInterceptor(new UserAgentInterceptor());

        retrofitBuilder = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()));
    }

    private void checkInitialize() {
        if (context == null) {
            throw new ExceptionInInitializerError("请先初始化AgoraRTVoice模块的网络模块后再调用");
        }
    }

    /**
     * Static, so the cache outlives any one init call. Each key is the base URL followed by the
     * interface's full class name.
     */
    private static final ConcurrentHashMap<String, Object> createdServices = new ConcurrentHashMap<>();

    /**
     * 获取指定url的api service
     *
     * @param baseUrl
     * @param apiService
     * @param <T>
     * @return
     */
    public synchronized <T> T getApiService(String baseUrl, Class<T> apiService) {
        checkInitialize();
        String key = baseUrl + apiService.getName();
        Object api = createdServices.get(key);
        if (api == null) {
            // retrofitBuilder is shared and changed here through baseUrl(baseUrl), so this method has to
            // stay synchronized.
            api = retrofitBuilder.baseUrl(baseUrl).client(okHttpClientBuilder.build()).build().create(apiService);
            createdServices.putIfAbsent(key, api);
        }
        return (T) api;
    }

    /**
     * 发起一个网络请求
     * 注意：
     * 外部需自行维护此返回结果的取消订阅
     *
     * @param observable
     * @param subscriber
     * @param <T>
     * @return
     */
    public <T> Disposable request(Observable<T> observable, DisposableObserver subscriber) {
        checkInitialize();
        // subscribeWith returns the given observer itself, so the caller cancels by disposing that
        // same object.
        return observable.compose(Util.io_main()).subscribeWith(subscriber);
    }

    /**
     * 创建请求体
     *
     * @param context     安卓上下文
     * @param appId       对应发行项目在各平台管网申请的appid
     * @param secretKey   对应发行项目在各平台管网申请的secretKey
     * @param channelName 房间名
     * @param voiceId     收听者的voiceId
     * @return 返回请求体
     */
    public static RequestBody createRequestBody(Context context, String appId, String secretKey, String channelName, String voiceId) {
        // The signature covers every entry put before the sign call, including reqdata and
        // securemode, but not sign itself, which is added afterwards.
        Map<String, Object> params = new HashMap();
        params.put("platform", "android");
        params.put("version", "1.0");
        params.put("appid", appId);
        params.put("timestamp", String.valueOf(Util.getCurrentTimeBySecond()));
        // context must be non-null here, or getPackageName throws.
        params.put("packagename", context.getPackageName());
        Map<String, Object> requestDataMap = new HashMap<>();
        requestDataMap.put("channelName", channelName);
        requestDataMap.put("voiceId", voiceId);
        // channelName and voiceId are encoded together into the single reqdata field.
        String requestData = Util.encode(requestDataMap);
        params.put("reqdata", requestData);
        params.put("securemode", "MD5");
        String sign = "";
        try {
            sign = Util.sign(params, secretKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sign", sign);
        // The whole map, sign included, is serialized to JSON and sent with a UTF-8 JSON media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Util.mapToJsonStr(params));
        return body;
    }
}
