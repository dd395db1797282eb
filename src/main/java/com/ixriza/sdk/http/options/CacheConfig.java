/*
 * Holds a single cache on/off flag, which is enabled by default and left on by the no-argument
 * constructor.
 */
package com.ixriza.sdk.http.options;

public class CacheConfig {
    private boolean cacheEnabled = true;

    public CacheConfig() {
    }

    public CacheConfig(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }
}
