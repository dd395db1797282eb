/*
 * Ignores the success data, while keeping the inherited error toast and failure dispatch.
 */
package com.ixriza.sdk.http.callback;

import com.ixriza.sdk.http.options.CacheConfig;

public class NoopHttpResultSubscriber extends HttpResultSubscriber {
    public NoopHttpResultSubscriber() {
        super();
    }

    public NoopHttpResultSubscriber(CacheConfig options) {
        super(options);
    }

    @Override
    public void onSuccess(String data) {
    }
}
