package com.ixriza.sdk.module;

/**
 * What a handler answers; handlers that answer nothing return null instead.
 */
public class ModuleResult<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
