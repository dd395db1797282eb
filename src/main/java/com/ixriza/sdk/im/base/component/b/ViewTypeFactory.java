/*
 * Creates row views for left, right and loading rows.
 */
package com.ixriza.sdk.im.base.component.b;

public interface ViewTypeFactory<T> {

    ItemLayout<T> createLeftView();

    ItemLayout<T> createRightView();

    ItemLayout<T> createLoadingView();
}
