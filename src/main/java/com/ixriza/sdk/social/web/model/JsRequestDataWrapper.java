/*
 * Carries one request from the web page to native code and its reply back. fromJson reads
 * requestId, params and the encode flag from the request JSON. The native side then fills rspData
 * through setRspData. toJson serializes the reply, optionally transforming rspData when the
 * request asked for encoding.
 */
package com.ixriza.sdk.social.web.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.social.b.RspDataEncoder;

import java.util.HashMap;
import java.util.Map;

public class JsRequestDataWrapper {
    public String requestId;
    public String params;
    public boolean encode;
    public Map<String, Object> rspData;

    /**
     * Never returns null: missing or JSON-null fields keep their defaults (null, null, false), and
     * on a parse error the wrapper is returned with whatever fields were set before the exception.
     */
    public static JsRequestDataWrapper fromJson(String requestData) {
        JsRequestDataWrapper jsRequestData = new JsRequestDataWrapper();
        JsonParser jsonParser = new JsonParser();
        try {
            JsonObject requestJsonObject = jsonParser.parse(requestData).getAsJsonObject();
            JsonElement requestElement = requestJsonObject.get("requestId");
            if (requestElement != null && !requestElement.isJsonNull()) {
                String requestId = requestElement.getAsString();
                jsRequestData.requestId = requestId;
            }
            JsonElement paramsElement = requestJsonObject.get("params");
            if (paramsElement != null && !paramsElement.isJsonNull()) {
                // params must be a JSON object; it is stored as its serialized string, so a string
                // or array here throws and lands in the catch below.
                String params = paramsElement.getAsJsonObject().toString();
                jsRequestData.params = params;
            }
            JsonElement encodeElement = requestJsonObject.get("encode");
            if (encodeElement != null && !encodeElement.isJsonNull()) {
                boolean requestEncode = encodeElement.getAsBoolean();
                jsRequestData.encode = requestEncode;
            }
        } catch (Exception e) {
            Map<String, String> extraLogInfo = new HashMap<>();
            extraLogInfo.put("h5 request json info: ", requestData);
            IxriZaLogger.logError(e, extraLogInfo);
        }
        return jsRequestData;
    }

    public String getParams() {
        return params;
    }

    public String getRequestId() {
        return requestId;
    }

    public Map<String, Object> getRspData() {
        return rspData;
    }

    public boolean isEncode() {
        return encode;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRspData(Map<String, Object> rspData) {
        this.rspData = rspData;
    }

    /**
     * With encode true, the whole object is serialized first and its rspData member is then
     * overwritten with rspData converted to a JSON string, passed through
     * RspDataEncoder.toUtf8Bytes and then RspDataEncoder.toBase64. If the object cannot be turned
     * into a JsonObject, the plain Gson output is used instead.
     */
    public String toJson() {
        if (encode) {
            JsonObject jsonObject = GsonUtil.parseToJsonObject(this);
            if (jsonObject != null) {
                String originalData = GsonUtil.toJsonStr(rspData);
                byte[] byteData = RspDataEncoder.toUtf8Bytes(originalData);
                String encodeData = RspDataEncoder.toBase64(byteData);
                jsonObject.addProperty("rspData", encodeData);
                return jsonObject.toString();
            }
        }
        return new Gson().toJson(this);
    }
}
