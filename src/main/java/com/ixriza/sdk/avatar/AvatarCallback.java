package com.ixriza.sdk.avatar;

/**
 * 头像访问回调接口
 */
public interface AvatarCallback {

    /**
     * 当头像加载成功时，该接口被调用
     */
    void onSuccess(String url, String path);

    /**
     * 当头像加载失败时，该接口被调用
     */
    void onFailure();

    /**
     * 头像加载进度发生变化，该接口被调用
     *
     * @param bytesRead   已加载的字节
     * @param contentLength 总字节
     * @param done        是否已加载完成
     */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
