/*
 * Process-wide holder for one listener of each of the four callback interfaces, so the code that
 * starts an operation can register a listener and the code that finishes it can fetch the same
 * listener later. Each setter replaces the previous listener, and each getter returns null until
 * its setter has run. The single instance is created lazily with double-checked locking.
 */
package com.ixriza.sdk.share;

public class ShareCallBackManager {

    /**
     * volatile makes the fully built instance visible to threads that pass the unlocked null check
     * in getInstance.
     */
    private volatile static ShareCallBackManager callBackManager;
    private OnFBFriendsCallBack onFBFriendsCallBack;
    private OnFBAuthCallBack onFBAuthCallBack;
    private OnFBInviteCallBack onFBInviteCallBack;
    private OnFBShareCallBack onFBShareCallBack;

    private ShareCallBackManager() {
    }

    public static ShareCallBackManager getInstance() {
        if (callBackManager == null) {
            synchronized (ShareCallBackManager.class) {
                // This second check, made inside the lock, stops two threads that both saw null
                // from building two instances.
                if (callBackManager == null) {
                    callBackManager = new ShareCallBackManager();
                }
            }
        }
        return callBackManager;
    }

    public OnFBFriendsCallBack getOnFBFriendsCallBack() {
        return onFBFriendsCallBack;
    }

    public void setOnFBFriendsCallBack(OnFBFriendsCallBack onFBFriendsCallBack) {
        this.onFBFriendsCallBack = onFBFriendsCallBack;
    }

    public OnFBAuthCallBack getOnFBAuthCallBack() {
        return onFBAuthCallBack;
    }

    public void setOnFBAuthCallBack(OnFBAuthCallBack onFBAuthCallBack) {
        this.onFBAuthCallBack = onFBAuthCallBack;
    }

    public OnFBInviteCallBack getOnFBInviteCallBack() {
        return onFBInviteCallBack;
    }

    public void setOnFBInviteCallBack(OnFBInviteCallBack onFBInviteCallBack) {
        this.onFBInviteCallBack = onFBInviteCallBack;
    }

    public OnFBShareCallBack getOnFBShareCallBack() {
        return onFBShareCallBack;
    }

    public void setOnFBShareCallBack(OnFBShareCallBack onFBShareCallBack) {
        this.onFBShareCallBack = onFBShareCallBack;
    }
}
