/*
 * A response handler whose settings are forced after the superclass constructor runs: cached,
 * resend on with a count of 3, no toast and no maintenance tip, whatever config was passed in. Its
 * option label is prefixed with "Advertising".
 */
package com.ixriza.sdk.common.http;

public class CacheResponseHandler extends SdkResponseHandler {
    private static final String TAG = "Advertising";

    public CacheResponseHandler(String option, SdkResponseConfig config) {
        super(option, config);
        initConfig();
    }

    public CacheResponseHandler(String option){
        super(option);
        initConfig();
    }

    private void initConfig() {
        mConfig.setCache(true);
        mConfig.setResend(true);
        mConfig.setMaintenanceTip(false);
        mConfig.setToast(false);
        mConfig.setResendMaxCount(3);
        addTag();
    }

    private void addTag() {
        // For option "x" the label becomes "Advertisingx", with no separator.
        mOption = TAG + mOption;
    }
}
