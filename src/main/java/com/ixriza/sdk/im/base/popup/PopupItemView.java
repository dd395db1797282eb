/*
 * Binds one item of type T to a popup item view.
 */
package com.ixriza.sdk.im.base.popup;

public interface PopupItemView<T> {
    void bind(T item);
}
