/*
 * Holds the fields of a signed form query and writes them in the fixed order appid, entry, id,
 * lang, timestamp, userid. It then appends a sign computed over that exact string with the app
 * secret concatenated to its end. Values are written unencoded, and an unset String field is
 * written as the text null.
 */
package com.ixriza.sdk.entry;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.SignUtils;

public class SignedParams {

    /**
     * Read from GameConfig when the object is created; a value set later through setAppId is both
     * sent and signed.
     */
    private String appId = GameConfig.appId;
    private String userId;
    private String entry;
    private String lang;
    private long timestamp;
    private String id;

    public String buildSignedQuery() throws Exception {
        StringBuilder query = new StringBuilder();

        query.append("appid=" + appId);
        query.append("&");
        query.append("entry=" + entry);
        query.append("&");
        query.append("id=" + id);
        query.append("&");
        query.append("lang=" + lang);
        query.append("&");
        query.append("timestamp=" + timestamp);
        query.append("&");
        query.append("userid=" + userId);

        // The sign field itself is not part of the signed text.
        String sign = SignUtils.sign(query.toString() + GameConfig.appSecret);
        query.append("&");
        query.append("sign=" + sign);

        return query.toString();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
