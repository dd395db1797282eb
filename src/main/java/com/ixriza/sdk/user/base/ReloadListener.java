/*
 * Single hook run when the game must reload after a session expires.
 */
package com.ixriza.sdk.user.base;

public interface ReloadListener {
    void onReload();
}
