/*
 * Gson target for the cached JSON; only the app user id field is read from it.
 */
package com.ixriza.sdk.appuser;

import com.ixriza.sdk.component.annotation.Keep;

@Keep
class AppUserInfo {

    private long appUserId;

    long getAppUserId() {
        return appUserId;
    }

    void setAppUserId(long appUserId) {
        this.appUserId = appUserId;
    }
}
