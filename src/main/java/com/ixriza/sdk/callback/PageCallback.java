package com.ixriza.sdk.callback;

/**
 * The game's callback for the social pages opening and closing; kept by CallbackRegistry.
 */
public interface PageCallback {
}
