/*
 * Result listener that GlideImageLoader notifies for view-bound loads, ignoring the returned
 * booleans.
 */
package com.ixriza.sdk.image;

public interface RequestListener<R> {
    boolean onSuccess(R r);

    boolean onFailure();
}
