/*
 * Plain data holder for avatar upload information. Its uploadTime, frozenTimes and status values
 * are longs, each with a getter and a setter, and each reads 0 until set.
 */
package com.ixriza.sdk.avatar.model;

import com.ixriza.sdk.component.annotation.Model;

/**
 * 头像上传信息
 */
@Model
public class AvatarInfo {

    private long uploadTime;

    private long frozenTimes;

    private long status;

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public long getFrozenTimes() {
        return frozenTimes;
    }

    public void setFrozenTimes(long frozenTimes) {
        this.frozenTimes = frozenTimes;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
