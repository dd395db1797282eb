package com.ixriza.sdk.callback;

/**
 * The game's callback for notices of the social pages; kept by CallbackRegistry.
 */
public interface NoticeCallback {
}
