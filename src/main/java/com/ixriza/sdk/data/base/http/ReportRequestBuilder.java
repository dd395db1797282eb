/*
 * Builds request bodies for the report endpoints in two forms. buildReportRequest merges caller
 * fields into the DeviceInfoBuilder JSON and URL-encodes the result. It then hands that string,
 * with a fixed set of client fields, to RequestBuilder.buildSignedRequest. buildEventRequest
 * instead flattens event data into a map, signs it with JsonSigner and sends it as a plain JSON
 * body. Identifiers come from IxriZaIdentifier and settings from GameConfig, both read at call
 * time.
 */
package com.ixriza.sdk.data.base.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.SdkVersion;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.network.JsonSigner;
import com.ixriza.sdk.base.network.RequestBuilder;
import com.ixriza.sdk.data.base.device.DeviceInfoBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.Language;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.util.TimeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequestBuilder {
    /**
     * Returns the URL-encoded JSON, or null if building or encoding fails. That null is still
     * passed to RequestBuilder.buildSignedRequest.
     */
    private static String encodeParams(Map<String, Object> params) {
        try {
            String content = buildParamsJson(params);
            content = URLEncoder.encode(content, "UTF-8");
            return content;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Caller entries are put after the device fields, so a caller key equal to a device key, such
     * as "deviceid", replaces it. A null value becomes "" so its key is kept. A JSONObject value,
     * like AdjustTracker's ext_deviceid, is nested as an object.
     */
    private static String buildParamsJson(Map<String, Object> params) throws JSONException {
        DeviceInfoBuilder builder = new DeviceInfoBuilder();
        JSONObject deviceInfo = builder.buildDeviceInfo(SdkContext.getContext());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            deviceInfo.put(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        return deviceInfo.toString();
    }

    public static RequestBody buildReportRequest(Map<String, Object> deviceParams, Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // When the caller passes a map, these four keys are written into that same map, so the
        // caller sees them afterwards and any same-named keys it set are overwritten. originalid
        // carries the SD id, while deviceid here carries getDeviceIdSync.
        params.put("clientversion", SdkVersion.getVersion());
        params.put("originalid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        params.put("deviceid", IxriZaIdentifier.getInstance(SdkContext.getContext()).getDeviceIdSync());
        params.put("gameversion", GameConfig.appVersion);
        // With null deviceParams the encoded JSON holds only the device info.
        if (deviceParams == null) {
            deviceParams = new HashMap<>();
        }
        return RequestBuilder.buildSignedRequest(params, encodeParams(deviceParams));
    }

    public static RequestBody buildDefaultRequest(Map<String, Object> deviceParams) {
        return buildReportRequest(deviceParams, null);
    }

    public static RequestBody buildEventRequest(String tablename, String eventname, Map<String, Object> eventargs,
                                                Map<String, Object> extras) {
        Map<String, Object> map = new HashMap<>();
        map.put("appid", GameConfig.appId);
        String adid = IxriZaIdentifier.getInstance(SdkContext.getContext()).getAdIdSync();
        // Here deviceid carries the ad id, not the SD id used as deviceid in the device info. An
        // empty or null id is sent as "".
        map.put("deviceid", TextUtils.isEmpty(adid) ? "" : adid);
        String ifid = IxriZaIdentifier.getInstance(SdkContext.getContext()).getIfIdSync();
        map.put("ifid", TextUtils.isEmpty(ifid) ? "" : ifid);
        String ltid = UserBridge.getUserId();
        map.put("ltid", TextUtils.isEmpty(ltid) ? "" : ltid);
        map.put("tablename", tablename);
        map.put("eventname", eventname);
        map.put("createtime", TimeUtils.getUnixTimestamp());
        map.put("platform", "android");
        map.put("appversion", TextUtils.isEmpty(GameConfig.appVersion) ? "" : GameConfig.appVersion);
        map.put("bundleid", SdkContext.getContext().getPackageName());
        Language language = GameConfig.language == null ? Language.ENGLISH : GameConfig.language;
        map.put("lang", language.getLang());
        map.put("sdkversion", SdkVersion.getVersion());
        map.put("securemode", "MD5");
        // eventargs is sent as a JSON string inside the body rather than a nested object, e.g.
        // {level=5} becomes "eventargs":"{\"level\":5}". A null or empty map leaves the key out,
        // and a failure while building it sends "".
        if (eventargs != null && eventargs.size() > 0) {
            try {
                JSONObject object = new JSONObject();
                for (Map.Entry<String, Object> entry : eventargs.entrySet()) {
                    object.put(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
                }
                map.put("eventargs", object.toString());
            } catch (Exception e) {
                map.put("eventargs", "");
            }
        }
        // Extras are added after the fixed fields and before signing, so they can replace any
        // fixed key and are included in what is signed.
        if (extras != null && extras.size() > 0) {
            map.putAll(extras);
        }
        // The signature is computed over the map before "sign" is added, so the sign key is not
        // covered by it. If signing throws, an empty sign is sent.
        try {
            String sign = JsonSigner.sign(map);
            map.put("sign", sign);
        } catch (Exception e) {
            map.put("sign", "");
        }

        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String json = gson.toJson(map);
        MediaType mediaType = MediaType.parse("application/json;charset=UTF-8");
        return RequestBody.create(mediaType, json);
    }


}
