/*
 * Holds one SDK account: its type code, ids, session, last login time, auto-login marker, contact
 * data and third-party names and ids. toSPJsonString and parseAccount write it to JSON and read it
 * back through Gson, using the @SerializedName keys, so renaming a key stops earlier JSON from
 * mapping onto that field. toIxriZaUserInfo turns the account into the public user info and fills
 * the auth id from the session or from the device identifier. isGuest, isNormalUser and
 * checkTimeIsOverdue answer questions from the stored fields without changing them.
 */
package com.ixriza.sdk.user.base.account2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.component.annotation.NoProguard;
import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.identifier.IxriZaIdentifier;

@NoProguard
public class AccountInfo implements Cloneable {

    /**
     * Type codes that isGuest and isNormalUser compare against userType.
     */
    public static final String TYPE_GUEST = "01";
    public static final String TYPE_NORMAL = "02";

    /**
     * Marker strings kept in isCanAutoLoginNext in place of a boolean, so the JSON field holds one
     * of these two texts.
     */
    private static final String SP_KEY_AUTO_LOGIN_YES = "autologin_yes";
    private static final String SP_KEY_AUTO_LOGIN_NO = "autologin_no";

    @SerializedName("usertype")
    private String userType;
    @SerializedName("userid")
    private String userId;
    @SerializedName("sessionid")
    private String sessionId;
    @SerializedName("lastlogintime")
    private long lastLoginTime;
    @SerializedName("iscanloginnext")
    private String isCanAutoLoginNext = SP_KEY_AUTO_LOGIN_YES;
    private String email;
    private String name;
    private String image;
    private String mobile;
    @SerializedName("encryptmobile")
    private String encryptMobile;
    @SerializedName("areacode")
    private String areaCode;
    @SerializedName("regioncode")
    private String regionCode;
    @SerializedName("ggid")
    private String googleId;
    @SerializedName("ggname")
    private String googleName;
    @SerializedName("fbname")
    private String facebookName;
    @SerializedName("igname")
    private String instagramName;
    @SerializedName("wxname")
    private String wechatName;
    @SerializedName("wxopenid")
    private String wechatOpenId;
    @SerializedName("wxunionid")
    private String wechatUnionId;
    @SerializedName("qqname")
    private String qqName;
    @SerializedName("qqopenid")
    private String qqOpenId;
    @SerializedName("hwname")
    private String huaWeiName;
    @SerializedName("hwplayerid")
    private String huaWeiPlayerId;

    /**
     * A null type counts as a guest, so an account parsed without usertype is a guest; a code
     * other than the two constants is neither guest nor normal.
     */
    public boolean isGuest() {
        return userType == null || userType.equals(TYPE_GUEST);
    }

    public boolean isNormalUser() {
        return userType != null && userType.equals(TYPE_NORMAL);
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * Anything but the yes marker, including null or an unknown text, reads as false.
     */
    public boolean getIsCanAutoLoginNext() {
        return SP_KEY_AUTO_LOGIN_YES.equals(isCanAutoLoginNext);
    }

    public void setIsCanAutoLoginNext(boolean isEnable) {
        if (isEnable) {
            this.isCanAutoLoginNext = SP_KEY_AUTO_LOGIN_YES;
        } else {
            isCanAutoLoginNext = SP_KEY_AUTO_LOGIN_NO;
        }
    }

    /**
     * Elapsed milliseconds are cut to whole seconds and compared with 30 days, or 2,592,000
     * seconds. A login 31 days ago gives 2,678,400, so the result is true; one 29 days ago gives
     * 2,505,600, so it is false. A lastLoginTime in the future gives a negative span and false.
     */
    public boolean checkTimeIsOverdue() {
        long time = testDate(lastLoginTime) / 1000;
        return time >= 30 * 24 * 3600;
    }

    private static long testDate(long lastLoginTime) {
        return System.currentTimeMillis() - lastLoginTime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Gson writes the instance fields under their serialized names and skips the static constants;
     * with a default Gson, null fields are left out of the output.
     */
    public String toSPJsonString() {
        return new Gson().toJson(this);
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public String getGoogleName() {
        return googleName;
    }

    public void setGoogleName(String googleName) {
        this.googleName = googleName;
    }

    public String getHuaWeiName() {
        return huaWeiName;
    }

    public void setHuaWeiName(String huaWeiName) {
        this.huaWeiName = huaWeiName;
    }

    public String getHuaWeiPlayerId() {
        return huaWeiPlayerId;
    }

    public void setHuaWeiPlayererId(String huaWeiPlayerId) {
        this.huaWeiPlayerId = huaWeiPlayerId;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public String getInstagramName() {
        return instagramName;
    }

    public void setInstagramName(String instagramName) {
        this.instagramName = instagramName;
    }

    public String getWechatName() {
        return wechatName;
    }

    public void setWechatName(String wechatName) {
        this.wechatName = wechatName;
    }

    public String getWechatOpenId() {
        return wechatOpenId;
    }

    public void setWechatOpenId(String wechatOpenId) {
        this.wechatOpenId = wechatOpenId;
    }

    public String getWechatUnionId() {
        return wechatUnionId;
    }

    public void setWechatUnionId(String wechatUnionId) {
        this.wechatUnionId = wechatUnionId;
    }

    public String getQQName() {
        return qqName;
    }

    public void setQQName(String qqName) {
        this.qqName = qqName;
    }

    public String getQQOpenId() {
        return qqOpenId;
    }

    public void setQQOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    /**
     * Copies the id, name and type and takes the original id from the device identifier. When
     * sessionId is null or empty, the auth id falls back to the identifier's auth id; otherwise
     * the session id is used.
     */
    public IxriZaUserInfo toIxriZaUserInfo() {
        IxriZaUserInfo ixriZaUserInfo = new IxriZaUserInfo();
        ixriZaUserInfo.setUserId(userId);
        ixriZaUserInfo.setUsername(name);
        ixriZaUserInfo.setUserType(userType);
        ixriZaUserInfo.setOriginalid(IxriZaIdentifier.getInstance(SdkContext.getContext()).getSdIdSync());
        if (!TextUtils.isEmpty(sessionId)) {
            ixriZaUserInfo.setAuthId(sessionId);
        } else {
            ixriZaUserInfo.setAuthId(IxriZaIdentifier.getInstance(SdkContext.getContext()).getAuthIdSync());
        }
        return ixriZaUserInfo;
    }

    /**
     * The anonymous TypeToken gives Gson the target type; malformed JSON makes Gson throw
     * JsonSyntaxException, which propagates from here uncaught.
     */
    public static AccountInfo parseAccount(String jsonString) {
        Gson gson = new Gson();
        return gson.fromJson(jsonString, new TypeToken<AccountInfo>() {
        }.getType());
    }

    @Override
    public String toString() {
        return "AccountInfo{" +
                "userType='" + userType + '\'' +
                ", userId='" + userId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", lastLoginTime=" + lastLoginTime +
                ", isCanAutoLoginNext='" + isCanAutoLoginNext + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                ", googleId='" + googleId + '\'' +
                ", googleName='" + googleName + '\'' +
                ", facebookName='" + facebookName + '\'' +
                ", instagramName='" + instagramName + '\'' +
                ", wechatName='" + wechatName + '\'' +
                ", wechatOpenId='" + wechatOpenId + '\'' +
                ", wechatUnionId='" + wechatUnionId + '\'' +
                ", qqName='" + qqName + '\'' +
                ", qqOpenId='" + qqOpenId + '\'' +
                ", huaWeiName='" + huaWeiName + '\'' +
                ", huaWeiPlayerId='" + huaWeiPlayerId + '\'' +
                '}';
    }

    @Override
    public AccountInfo clone() {
        AccountInfo accountInfo;
        try {
            accountInfo = (AccountInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            accountInfo = null;
        }
        return accountInfo;
    }
}
