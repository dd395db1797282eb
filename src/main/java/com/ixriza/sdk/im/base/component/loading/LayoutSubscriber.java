/*
 * Callbacks LayoutRetrier fires: onStart, one onCall per attempt, then onFinish or onError.
 */
package com.ixriza.sdk.im.base.component.loading;

public interface LayoutSubscriber {
    void onStart();

    void onCall(int count);

    void onError(Throwable e);

    void onFinish();
}
