package com.ixriza.sdk.gamco.social.message;

/** Set by the game (IxriZaSocial.setOnMessageListener): told the user's unread message count. */
public interface MessageCallback {
    void onReceiveMessage(int messageCount);
}
