package com.ixriza.sdk.callback.support;

/**
 * Told when the device's network status changes.
 */
public interface NetworkStatusChangeListener {
}
