/*
 * Callback run when a state page is clicked, so the owner can reload.
 */
package com.ixriza.sdk.base.ui.pages;

public interface Retryable {
    void retry();
}
