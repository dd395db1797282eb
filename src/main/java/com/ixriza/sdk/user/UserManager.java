/*
 * Process-wide holder for the UserListener and the ActionCallback that UserApi sets and UserModule
 * reads; each setter replaces the previous value.
 */
package com.ixriza.sdk.user;

public class UserManager {

    /**
     * volatile lets the double-checked getInstance hand other threads a fully built instance once
     * the reference is non-null.
     */
    private static volatile UserManager INSTANCE;

    private UserListener listener;
    private ActionCallback callback;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (INSTANCE == null) {
            synchronized (UserManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UserManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setListener(UserListener listener) {
        this.listener = listener;
    }

    public UserListener getListener() {
        return listener;
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public ActionCallback getCallback() {
        return callback;
    }
}
