package com.ixriza.sdk.callback.social.message;

public interface OnEventNoticeUnreadMessageCountListener {
    void onUnreadMessageCountReceived(int unreadCount);
}
