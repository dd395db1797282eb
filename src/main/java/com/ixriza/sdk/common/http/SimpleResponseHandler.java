/*
 * Concrete handler whose empty success override skips the parent's success work, including the
 * resend-manager reset.
 */
package com.ixriza.sdk.common.http;

public class SimpleResponseHandler extends SdkResponseHandler {

    public SimpleResponseHandler(String option, SdkResponseConfig config) {
        super(option, config);
    }

    public SimpleResponseHandler(String option) {
        super(option);
    }

    @Override
    protected void onRealSuccess(String jsonString) {
    }
}
