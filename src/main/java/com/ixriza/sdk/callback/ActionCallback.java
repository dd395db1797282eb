package com.ixriza.sdk.callback;

/**
 * The game's callback for actions the social pages ask of it; kept by CallbackRegistry.
 */
public interface ActionCallback {
}
