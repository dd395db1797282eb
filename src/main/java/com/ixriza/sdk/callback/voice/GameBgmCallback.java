package com.ixriza.sdk.callback.voice;

/**
 * Lets the SDK's voice features pause and resume the game's background music.
 */
public interface GameBgmCallback {
}
