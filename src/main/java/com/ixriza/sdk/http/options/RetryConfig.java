/*
 * Retry options read by RequestManager and RetryFunction. Retries are off unless enabled, with
 * defaults of 2 retries and 3000 ms.
 */
package com.ixriza.sdk.http.options;

public class RetryConfig {
    private boolean retryEnabled = false;

    /**
     * RetryFunction uses this value as the base delay in milliseconds before each retry, not as a
     * request timeout.
     */
    private int timeout = 3000;
    private int retryCount = 2;

    public RetryConfig(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    public boolean getRetryEnabled() {
        return this.retryEnabled;
    }

    public void setTimeout(int timeoutMill) {
        this.timeout = timeoutMill;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
