/*
 * Receives a push token from PushCore.requestToken; only non-empty tokens are delivered.
 */
package com.ixriza.sdk.push;

public interface TokenCallback {
    void onResult(String token);
}
