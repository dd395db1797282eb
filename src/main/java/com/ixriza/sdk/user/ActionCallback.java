/*
 * Hook that UserModule fires on account updates when Google Games is ready.
 */
package com.ixriza.sdk.user;

public interface ActionCallback {

    void onActionRequired();
}
