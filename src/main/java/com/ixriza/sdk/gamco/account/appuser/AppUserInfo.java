/*
 * Holds the app user id that Gson fills from the update-game-user response by matching the key
 * "appUserId".
 */
package com.ixriza.sdk.gamco.account.appuser;

public class AppUserInfo {

    protected long appUserId;


    public long getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }
}
