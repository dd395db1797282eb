/*
 * Public contract for avatar downloads, reports, remaining freeze time in seconds and audit
 * status, implemented by AvatarManager.
 */
package com.ixriza.sdk.avatar.main;

import com.ixriza.sdk.avatar.AvatarCallback;

public interface AvatarManagerApi {

    /**
     * 下载头像图片
     */
    void downloadImage(String url, AvatarCallback callback);

    /**
     * 举报头像
     *
     * @param url 头像url
     */
    void reportAvatar(String url);

    /**
     * 获取剩余的冻结时间，单位为秒
     */
    long getRemainingFrozenTime();

    /**
     * 获取头像审核状态
     */
    long getAuditStatus();
}
