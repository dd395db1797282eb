/*
 * Singleton slot for the one FacebookLoginListener that FacebookManager notifies during explicit
 * binds. UserApi.loginWithFacebook fills it, each set replaces the last, and null clears it.
 */
package com.ixriza.sdk.user.facebook;

public class FacebookCallbackHolder {

    private FacebookLoginListener callback;

    private FacebookCallbackHolder() {

    }

    public static FacebookCallbackHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setCallback(FacebookLoginListener callback) {
        this.callback = callback;
    }

    public FacebookLoginListener getCallback() {
        return callback;
    }

    private static class InstanceHolder {
        private static final FacebookCallbackHolder INSTANCE = new FacebookCallbackHolder();
    }
}
