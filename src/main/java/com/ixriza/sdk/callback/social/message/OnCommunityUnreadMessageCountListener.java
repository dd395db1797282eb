package com.ixriza.sdk.callback.social.message;

public interface OnCommunityUnreadMessageCountListener {
    void onUnreadMessageCountReceived(int unreadCount);
}
