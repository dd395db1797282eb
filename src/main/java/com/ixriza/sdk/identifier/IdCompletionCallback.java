package com.ixriza.sdk.identifier;

/**
 * Called once the device's ids are loaded, so the game may start the SDK.
 */
public interface IdCompletionCallback {

    void onComplete();
}
