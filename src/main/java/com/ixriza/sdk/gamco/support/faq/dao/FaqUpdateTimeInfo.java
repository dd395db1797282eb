package com.ixriza.sdk.gamco.support.faq.dao;

/** When the local FAQ cache was last brought up to date (server time). The local key localId is no server field, so Gson leaves it null. */
public class FaqUpdateTimeInfo {
    private Long localId;
    private Long updateTime;

    public FaqUpdateTimeInfo() {
    }

    public FaqUpdateTimeInfo(Long localId, Long updateTime) {
        this.localId = localId;
        this.updateTime = updateTime;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
