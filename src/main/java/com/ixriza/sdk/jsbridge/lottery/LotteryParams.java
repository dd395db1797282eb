/*
 * Builds the query string for the lottery page. The sign covers only appId, sid, guid and time,
 * joined with no separator and followed by the app secret, so the other fields are sent unsigned.
 * Values are appended without encoding, and an unset field appears as null.
 */
package com.ixriza.sdk.jsbridge.lottery;

import android.text.TextUtils;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.SignUtils;

public class LotteryParams {

    /**
     * Defaults to GameConfig.appId at construction; a value set later is both sent and signed.
     */
    private String appId = GameConfig.appId;
    private String uid;
    private String playerName;
    private String deviceId;
    private String lang;
    private String platform;
    /**
     * Kept as a String, as supplied by TimeUtils.getUnixTimestamp in LotteryLauncher.
     */
    private String time;
    private String sid;
    private String guid;
    private String codes;

    public String buildSignedQuery() throws Exception {
        // For example, appId A, sid 7, guid g and time 100 give the signed text A7g100 followed by
        // the secret; any change to these four values or their order changes the sign.
        String query = appId + sid + guid+ time + GameConfig.appSecret;
        String sign = SignUtils.sign(query);

        StringBuilder params = new StringBuilder();

        // The output order is lang, appid, uid, guid, name, deviceid, platform, time, sid and
        // sign, then codes when present.
        params.append("lang=");
        params.append(lang);
        params.append("&");
        params.append("appid=");
        params.append(appId);

        params.append("&");
        params.append("uid=");
        params.append(uid);

        params.append("&");
        params.append("guid=");
        params.append(guid);
        
        params.append("&");
        params.append("name=");
        params.append(playerName);

        params.append("&");
        params.append("deviceid=");
        params.append(deviceId);

        params.append("&");
        params.append("platform=");
        params.append(platform);

        params.append("&");
        params.append("time=");
        params.append(time);

        params.append("&");
        params.append("sid=");
        params.append(sid);

        params.append("&");
        params.append("sign=");
        params.append(sign);
        // codes comes after sign and is left out when it is null or empty, so it has no part in
        // the signature.
        if (!TextUtils.isEmpty(codes)) {
            params.append("&");
            params.append("codes=");
            params.append(codes);
        }

        return params.toString();
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }
}
