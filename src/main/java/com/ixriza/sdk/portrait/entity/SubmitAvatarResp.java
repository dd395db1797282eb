package com.ixriza.sdk.portrait.entity;

/**
 * A submitted avatar: audit status, upload time and frozen duration (seconds).
 */
public class SubmitAvatarResp {
    private long status;
    private long uploadTime;
    private long frozenTimes;

    public SubmitAvatarResp(long status, long uploadTime, long frozenTimes) {
        this.status = status;
        this.uploadTime = uploadTime;
        this.frozenTimes = frozenTimes;
    }

    public long getStatus() {
        return status;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public long getFrozenTimes() {
        return frozenTimes;
    }
}
