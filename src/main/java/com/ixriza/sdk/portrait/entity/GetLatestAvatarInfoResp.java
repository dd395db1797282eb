package com.ixriza.sdk.portrait.entity;

/**
 * The latest avatar submission: audit status and upload time (seconds).
 */
public class GetLatestAvatarInfoResp {
    private long status;
    private long uploadTime;

    public GetLatestAvatarInfoResp(long status, long uploadTime) {
        this.status = status;
        this.uploadTime = uploadTime;
    }

    public long getStatus() {
        return status;
    }

    public long getUploadTime() {
        return uploadTime;
    }
}
