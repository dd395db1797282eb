package com.ixriza.sdk.callback.social.message;

public interface OnFAQUnreadMessageCountListener {
    void onUnreadMessageCountReceived(int unreadCount);
}
