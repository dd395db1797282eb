package com.ixriza.sdk.user.base;

/**
 * Holds the game's one user callback listener (set through IxriZaAccount) and hands account
 * events to it.
 */
public class UserCallbackManager {

    private OnUserCallbackListener onUserCallbackListener;

    private UserCallbackManager() {
    }

    public static UserCallbackManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public OnUserCallbackListener getOnUserCallbackListener() {
        return onUserCallbackListener;
    }

    public void setOnUserCallbackListener(OnUserCallbackListener listener) {
        this.onUserCallbackListener = listener;
    }

    public void onUserBound(@IxriZaAccountPlatform int accountPlatform) {
        if (onUserCallbackListener != null) {
            onUserCallbackListener.onUserBound(accountPlatform);
        }
    }

    private static class InstanceHolder {
        private static final UserCallbackManager INSTANCE = new UserCallbackManager();
    }
}
