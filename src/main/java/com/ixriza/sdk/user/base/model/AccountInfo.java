package com.ixriza.sdk.user.base.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A passport account as the passport service answers it: ids and session, the bound email and
 * mobile, the platforms bound to it (platform name -> account name there) and, for an identify-id
 * check, the passport/project/valid/bind flags.
 */
public class AccountInfo {
    public static final String TYPE_GUEST = "01";

    @SerializedName("userid")
    private String userId;
    @SerializedName("sessionid")
    private String sessionId;
    @SerializedName("usertype")
    private String userType;
    private String name;
    private String email;
    @SerializedName("emailverified")
    private boolean emailVerified;
    private String mobile;
    @SerializedName("encryptmobile")
    private String encryptMobile;
    @SerializedName("areacode")
    private String areaCode;
    @SerializedName("regioncode")
    private String regionCode;
    @SerializedName("thirdparties")
    private Map<String, String> thirdParties;
    @SerializedName("accountdelete")
    private boolean accountDelete;
    @SerializedName("passportcreated")
    private boolean passportcreated;
    @SerializedName("projectexisted")
    private boolean projectExisted;
    @SerializedName("validflag")
    private boolean validflag;
    @SerializedName("bindflag")
    private boolean bindflag;

    /**
     * Null for empty input; throws on malformed JSON.
     */
    public static AccountInfo parseAccountInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, AccountInfo.class);
    }

    public boolean isGuest() {
        return userType == null || TYPE_GUEST.equals(userType);
    }

    public boolean hasBoundEmail() {
        return !TextUtils.isEmpty(email);
    }

    public boolean hasEmailVerified() {
        return emailVerified;
    }

    public boolean hasBoundMobile() {
        return !TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(encryptMobile);
    }

    public boolean hasBoundTo(String platform) {
        return !TextUtils.isEmpty(getThirdPartyName(platform));
    }

    public boolean hasBoundOtherThirdParty() {
        if (thirdParties == null) {
            return false;
        }
        for (String name : thirdParties.values()) {
            if (!TextUtils.isEmpty(name)) {
                return true;
            }
        }
        return false;
    }

    public String getThirdPartyName(String platform) {
        return thirdParties == null || platform == null ? null : thirdParties.get(platform);
    }

    public boolean isAccountDelete() {
        return accountDelete;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEncryptMobile() {
        return encryptMobile;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public boolean isPassportcreated() {
        return passportcreated;
    }

    public boolean isProjectExisted() {
        return projectExisted;
    }

    public boolean isValidflag() {
        return validflag;
    }

    public boolean isBindflag() {
        return bindflag;
    }
}
