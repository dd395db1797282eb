package com.ixriza.sdk.user.base.account.data;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the device's login history: account name, user id and last login time (ms).
 */
public class StoredAccount {
    private String name;
    @SerializedName("userid")
    private String userId;
    private long logintime;

    public StoredAccount() {
    }

    public StoredAccount(String name, String userId, long logintime) {
        this.name = name;
        this.userId = userId;
        this.logintime = logintime;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public long getLogintime() {
        return logintime;
    }

    public void setLogintime(long logintime) {
        this.logintime = logintime;
    }
}
