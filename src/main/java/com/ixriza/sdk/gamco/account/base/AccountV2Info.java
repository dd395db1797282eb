package com.ixriza.sdk.gamco.account.base;

/** A row of the second account table: the Google name bound to a user id. */
public class AccountV2Info {
    private String userid;
    private String ggname;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getGgname() {
        return ggname;
    }

    public void setGgname(String ggname) {
        this.ggname = ggname;
    }
}
