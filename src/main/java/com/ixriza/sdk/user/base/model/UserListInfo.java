package com.ixriza.sdk.user.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * One account of the device's passport login list: its name (email) or masked mobile, and user id.
 */
public class UserListInfo {
    private String name;
    @SerializedName("userid")
    private String userId;
    @SerializedName("encryptmobile")
    private String encryptMobile;

    public UserListInfo(String name, String userId, String encryptMobile) {
        this.name = name;
        this.userId = userId;
        this.encryptMobile = encryptMobile;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getEncryptMobile() {
        return encryptMobile;
    }
}
