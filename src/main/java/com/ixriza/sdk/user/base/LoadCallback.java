/*
 * Optional progress hooks with empty defaults; callers override only the stages they need.
 */
package com.ixriza.sdk.user.base;

public abstract class LoadCallback {

    public void onSuccess() {

    }

    public void onFinish() {

    }

    public void onStart() {

    }
}
