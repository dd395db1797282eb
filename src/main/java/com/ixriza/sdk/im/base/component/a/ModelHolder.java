/*
 * Holds one model of type T, settable and readable, plus a string key.
 */
package com.ixriza.sdk.im.base.component.a;

public interface ModelHolder<T> {
    void setModel(T model);

    T getModel();

    String getKey();
}
