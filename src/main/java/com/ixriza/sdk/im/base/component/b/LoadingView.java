/*
 * Accepts a flag switching a view between loading and not loading.
 */
package com.ixriza.sdk.im.base.component.b;

public interface LoadingView {
    void setLoading(boolean isLoading);
}
