/*
 * Singleton that holds one AvatarSuccessListener. Setting a new one replaces the old one, and
 * getListener returns null until one is set.
 */
package com.ixriza.sdk.avatar;

public class AvatarManager {

    private AvatarSuccessListener listener;

    private AvatarManager() {
    }

    public static AvatarManager getInstance() {
        return Holder.INSTANCE;
    }

    public AvatarSuccessListener getListener() {
        return listener;
    }

    public void setListener(AvatarSuccessListener listener) {
        this.listener = listener;
    }

    private static class Holder {
        private static AvatarManager INSTANCE = new AvatarManager();
    }
}
