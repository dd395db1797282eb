/*
 * Process-wide holder for one login-state listener and one reload listener. The single instance is
 * created on first getInstance call through the nested holder class. Each setter replaces the
 * previous listener, and each getter returns null until a listener has been set.
 */
package com.ixriza.sdk.user.base;

public class ListenerRegistry {

    private LoginStateListener loginListener;

    private ReloadListener reloadListener;

    private ListenerRegistry() {
    }

    public static ListenerRegistry getInstance() {
        return ListenerRegistry.InstanceHolder.INSTANCE;
    }

    public LoginStateListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginStateListener loginListener) {
        this.loginListener = loginListener;
    }

    public ReloadListener getReloadListener() {
        return reloadListener;
    }

    public void setReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    private static class InstanceHolder {
        private static final ListenerRegistry INSTANCE = new ListenerRegistry();
    }
}
