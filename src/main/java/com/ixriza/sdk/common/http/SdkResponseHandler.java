/*
 * Base handler that ties each response outcome to a ResendManager built over the same config. A
 * success resets the manager, a failure asks it to resend, and a server error resets it only for
 * the invalid-parameter code. setResendData hands the manager the request URL and body.
 */
package com.ixriza.sdk.common.http;

import org.apache.http.Header;

public abstract class SdkResponseHandler extends NetStatusResponseHandler {

    protected static final String TAG = SdkResponseHandler.class.getName();

    protected ResendManager mResendManager = null;

    public SdkResponseHandler(String option, SdkResponseConfig config) {
        super(option, config);
        mResendManager = new ResendManager(mConfig, this);
    }

    public SdkResponseHandler(String option) {
        super(option);
        // This path creates a default config after super, so the ResendManager below is given a
        // fresh, non-null config.
        mConfig = new SdkResponseConfig();
        mResendManager = new ResendManager(mConfig, this);
    }

    public void setResendData(String requestUrl, String requestContent) {
        mResendManager.setResendData(requestUrl, requestContent);
    }

    @Override
    protected void onRealSuccess(String responseString) {
        super.onRealSuccess(responseString);
        mResendManager.reset();
    }

    @Override
    protected void onServerError(String rtnCode, String message) {
        super.onServerError(rtnCode, message);
        // Any other server error code leaves the manager's state untouched.
        if (RtnCodeConstants.INVALID_REQUEST_PARAM.equals(rtnCode)) {
            mResendManager.reset();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        super.onFailure(statusCode, headers, responseString, error);
        mResendManager.resend();
    }

    public String getSource() {
        return mConfig != null ? mConfig.getSource() : null;
    }

}
