/*
 * Holds the parsed form of a push's u payload: the raw custom string, the msginfo object kept as
 * JSON text, and an optional image address. The from and fromU factories build it from a whole
 * message, a bare u string or intent extras. getCustomInfo later turns custom into an action and
 * data pair and caches the result.
 */
package com.ixriza.sdk.push.base.model;

import android.os.Bundle;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.StringUtil;
import com.ixriza.sdk.push.bean.DeepLink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushInfo {
    public String custom;
    public String msgInfo;
    public String pushImage;

    public CustomInfo customInfo;

    /**
     * Expects the message to be a JSON object whose u member is itself JSON text; a missing u, bad
     * JSON or null message is logged together with the message and gives null.
     */
    public static PushInfo from(String pushMessage) {
        try {
            JSONObject jsonObject = new JSONObject(pushMessage);
            String uJsonString = jsonObject.getString("u");
            return fromU(uJsonString);
        }catch (Exception e) {
            Map<String, String> data = new HashMap<>();
            data.put("pushMessage", pushMessage);
            IxriZaLogger.logError(e, data);
        }
        return null;
    }

    /**
     * Returns null only for empty input; past that check a PushInfo is always returned. custom is
     * read first and is required, so when it is missing the exception skips pushImage and msginfo
     * and all three stay null. msginfo must be a JSON object and is stored re-serialized as a
     * string.
     */
    public static PushInfo fromU(String uJsonString) {
        if (StringUtil.isEmpty(uJsonString)) {
            return null;
        }

        PushInfo pushInfo = new PushInfo();
        try {
            JSONObject uJSONObject = new JSONObject(uJsonString);
            pushInfo.setCustom(uJSONObject.getString("custom"));

            if (uJSONObject.has("pushImage")) {
                pushInfo.setPushImage(uJSONObject.getString("pushImage"));
            }

            if (uJSONObject.has("msginfo")) {
                JSONObject msginfoJsonObj = uJSONObject.getJSONObject("msginfo");
                pushInfo.setMsgInfo(msginfoJsonObj.toString());
            }
        } catch (Exception e) {
            Map<String, String> data = new HashMap<>();
            data.put("uJsonString", uJsonString);
            IxriZaLogger.logError(e, data);
        }
        return pushInfo;
    }

    public static PushInfo from(Bundle extras) {
        if (extras != null && extras.containsKey("u")) {
            String uJsonString = extras.getString("u");
            return fromU(uJsonString);
        }
        return null;
    }

    public String getCustom() {
        return custom;
    }

    public CustomInfo getCustomInfo() {
        // Parsed on first use and cached. When parsing fails or yields no params, null is returned
        // and nothing is cached, so the next call tries again. For params {action=GameMall,
        // data=42} the result has action GameMall and data 42; a missing key leaves that field
        // null.
        if (customInfo == null && !StringUtil.isEmpty(custom)) {
            DeepLink pushResInfo = DeepLink.parse(custom);
            if (pushResInfo == null || pushResInfo.getParams() == null) {
                return customInfo;
            }
            Map<String, String> map = pushResInfo.getParams();
            CustomInfo customInfo = new CustomInfo();
            customInfo.setAction(map.get(CustomInfo.KEY_ACTION));
            customInfo.setData(map.get(CustomInfo.KEY_DATA));
            this.customInfo = customInfo;
        }
        return customInfo;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public String getPushImage() {
        return pushImage;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public void setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
    }

    public void setPushImage(String pushImage) {
        this.pushImage = pushImage;
    }

    public static class CustomInfo {
        private static String KEY_ACTION = "action";
        private static String KEY_DATA = "data";

        public String action;
        public String data;

        public String getAction() {
            return action;
        }

        public String getData() {
            return data;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
