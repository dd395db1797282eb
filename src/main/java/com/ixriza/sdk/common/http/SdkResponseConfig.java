/*
 * Holds the options that steer how one SDK HTTP response is handled: whether to resend and cache,
 * how many resends to allow and the interval between them, whether to show a toast or a
 * maintenance tip, and a source label. SdkResponseHandler passes this object to its ResendManager
 * and reads the source from it.
 */
package com.ixriza.sdk.common.http;

/**
 * Options for handling an SDK HTTP response.
 */
public class SdkResponseConfig {
    private boolean isResend;
    private boolean isCache;
    private int resendMaxCount;
    private int intervalTime;
    private boolean isRetrying;
    private boolean isToast;
    private boolean isMaintenanceTip;
    private String source;

    /**
     * Defaults are: no resend, no cache, no toast, no maintenance tip and not retrying.
     * resendMaxCount 5 and intervalTime 5000 are preset anyway, so calling setResend(true) alone
     * picks them up. source stays null.
     */
    public SdkResponseConfig() {
        isRetrying = false;
        isMaintenanceTip = false;
        resendMaxCount = 5;
        isResend = false;
        intervalTime = 5000;
        isCache = false;
        isToast = false;
    }

    /**
     * this() runs first so every other default is in place before isToast is overridden; new
     * SdkResponseConfig(true) ends with isToast true and resendMaxCount 5.
     */
    public SdkResponseConfig(boolean isToast) {
        this();
        this.isToast = isToast;
    }

    public boolean isResend() {
        return isResend;
    }

    public void setResend(boolean isResend) {
        this.isResend = isResend;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    public int getResendMaxCount() {
        return resendMaxCount;
    }

    public void setResendMaxCount(int resendMaxCount) {
        this.resendMaxCount = resendMaxCount;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public boolean isRetrying() {
        return isRetrying;
    }

    public boolean isToast() {
        return isToast;
    }

    public void setToast(boolean isToast) {
        this.isToast = isToast;
    }

    public boolean isMaintenanceTip() {
        return isMaintenanceTip;
    }

    public void setMaintenanceTip(boolean isMaintenanceTip) {
        this.isMaintenanceTip = isMaintenanceTip;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
