/*
 * Posts named business-data reports from the IO thread pool. postReport adds shared session fields
 * to the caller's map through fillCommonParams and URL-encodes the map as JSON for the body. It
 * signs appid, body and timestamp with GameConfig.appSecret through SignedRequest, then sends the
 * request to ApiServiceFactory.businessDataService() with retries on and a no-op subscriber.
 * GameConfig values are read when the task runs, not when postReport is called.
 */
package com.ixriza.sdk.data.base;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.module.SocialBridge;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.network.JsonSigner;
import com.ixriza.sdk.base.network.RequestBuilder;
import com.ixriza.sdk.base.util.ThreadPools;
import com.ixriza.sdk.data.base.http.ApiServiceFactory;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.callback.NoopHttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.util.SignUtils;
import com.ixriza.sdk.util.TimeUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class EventReporter {
    /**
     * Holds the three values the signature covers; all setters must be called before sign, because
     * an unset field enters the text as "null".
     */
    public static class SignedRequest {
        private String appId;
        private String body;
        private String timestamp;

        /* Signs the request fields followed by the app secret. **/
        public String sign() throws Exception {
            // Field order and the literal keys are fixed; changing either changes the signature.
            // For example, appId "12", body "b" and timestamp "100" give
            // "appid=12&body=b&timestamp=100", and the secret is appended to that.
            String text = "appid=" + appId + "&body=" + body + "&timestamp=" + timestamp;
            String secret = GameConfig.appSecret;
            return SignUtils.sign(text + secret);
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }


    /**
     * Writes into the given map and overwrites any caller value under these keys; serverId is null
     * until UserSession.setServerId has run.
     */
    private static void fillCommonParams(Map<String, Object> params) {
        String serverId = UserSession.getInstance().getServerId();
        String userId = UserBridge.getUserId();
        params.put("appId", GameConfig.appId);
        params.put("userId", userId);
        params.put("serverId", serverId);
        params.put("lang", SdkContext.getLanguageCode());
        params.put("deviceId", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("appUserId", SocialBridge.getAppUserId());
        params.put("platform", "android");
    }

    /**
     * Returns at once: all work, including any exception, stays on the IO executor, where failures
     * are only printed. A non-null params map is modified in place.
     */
    public static void postReport(final String name, final Map<String, Object> params) {
        ThreadPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> def = params;
                    if (def == null) {
                        def = new HashMap<>();
                    }

                    /* Fill sdk-related parameters. **/
                    fillCommonParams(def);
                    // Replaces the deviceId that fillCommonParams just put, so the body carries
                    // getSdId rather than getDeviceIdSync.
                    def.put("deviceId", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdId());

                    String timestamp = TimeUtils.getUnixTimestamp();

                    /*  Construct request body. **/
                    Map<String, Object> requestParams = new HashMap<>();
                    // The appid sent here and the one signed below are both read from
                    // GameConfig.appId during this run.
                    requestParams.put("appid", GameConfig.appId);
                    requestParams.put("name", name);
                    requestParams.put("body", JsonSigner.urlEncodeJson(def));
                    requestParams.put("timestamp", timestamp);

                    SignedRequest signedRequest = new SignedRequest();
                    signedRequest.setAppId(GameConfig.appId);
                    signedRequest.setTimestamp(timestamp);
                    // The signature covers a second encoding of the same map, so def must stay
                    // unchanged between building the body and this call, or the signature won't
                    // match the body.
                    signedRequest.setBody(JsonSigner.urlEncodeJson(def));
                    requestParams.put("sign", signedRequest.sign());

                    RetryConfig retryConfig = new RetryConfig(true);
                    CacheConfig cacheConfig = new CacheConfig(false);
                    Observable<HttpResponse> observable = ApiServiceFactory.businessDataService().dateReport(
                            RequestBuilder.buildJsonRequest(requestParams)
                    );

                    RequestManager.getInstance()
                            .request(observable, retryConfig, new NoopHttpResultSubscriber(cacheConfig));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
