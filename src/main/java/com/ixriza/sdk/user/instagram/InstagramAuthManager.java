/*
 * A process-wide singleton that passes one AuthListener from InstagramApi, which sets it, to
 * InstagramActivity, which reads it. Each new set replaces the old listener.
 */
package com.ixriza.sdk.user.instagram;

class InstagramAuthManager {
    private static volatile InstagramAuthManager instance;
    private AuthListener listener;

    /**
     * Double-checked locking on a volatile field creates the instance only once, even when several
     * threads make the first call at the same time.
     */
    public static InstagramAuthManager getInstance() {
        if (instance == null) {
            synchronized (InstagramAuthManager.class) {
                if (instance == null) {
                    instance = new InstagramAuthManager();
                }
            }
        }
        return instance;
    }

    public AuthListener getListener() {
        return listener;
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public interface AuthListener {
        void onSuccess(String code);
        void onError(String error);
    }
}
