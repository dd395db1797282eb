package com.ixriza.sdk.gamco.account.base;

/**
 * The account columns saved in the account database and, as JSON, in shared preferences. The
 * auto-login choice is kept as one of two tokens, as in the database column.
 */
public class AccountDBModel implements Cloneable {
    /** User type code of a guest account. */
    public static final String TYPE_GUEST = "01";
    private static final String AUTO_LOGIN_YES = "autologin_yes";
    private static final String AUTO_LOGIN_NO = "autologin_no";
    /** A saved login lasts 30 days. */
    private static final long OVERDUE_SECONDS = 30L * 24 * 3600;

    protected String userid;
    protected String name;
    protected String usertype;
    protected String sessionid;
    protected long lastlogintime;
    protected String iscanloginnext = AUTO_LOGIN_YES;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public long getLastlogintime() {
        return lastlogintime;
    }

    public void setLastlogintime(long lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public boolean getIscanloginnext() {
        return AUTO_LOGIN_YES.equals(iscanloginnext);
    }

    public void setIscanloginnext(boolean iscanloginnext) {
        this.iscanloginnext = iscanloginnext ? AUTO_LOGIN_YES : AUTO_LOGIN_NO;
    }

    /** The database token of the auto-login choice. */
    public String getStringIscanloginnext() {
        return iscanloginnext;
    }

    public void setStringIscanloginnext(String iscanloginnext) {
        this.iscanloginnext = iscanloginnext;
    }

    /** True once 30 days have passed since the last login (always for a time of 0). */
    public boolean checkTimeIsOverdue() {
        return (System.currentTimeMillis() - lastlogintime) / 1000 >= OVERDUE_SECONDS;
    }

    /** A null type counts as a guest. */
    public boolean isGuest() {
        return usertype == null || TYPE_GUEST.equals(usertype);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "userid=" + userid + ", name=" + name + ", usertype=" + usertype + ", lastlogintime=" + lastlogintime
                + ", iscanloginnext=" + iscanloginnext;
    }
}
