/*
 * Receives the hashed emulator-check result from EmulatorManager.check on the main thread.
 */
package com.ixriza.sdk.support.emulator;

public interface EmulatorCheckCallback {
    void checkResult(String content);
}
