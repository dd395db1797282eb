/*
 * Callback with no arguments that AvatarManager stores and returns.
 */
package com.ixriza.sdk.avatar;

/**
 * 头像成功回调接口
 */
public interface AvatarSuccessListener {

    void onSuccess();

}
