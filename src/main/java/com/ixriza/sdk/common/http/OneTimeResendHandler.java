/*
 * Removes the HttpCacheManager entry under the key given through setCacheKey once the request
 * succeeds or fails with INVALID_REQUEST_PARAM; other server errors and network failures leave the
 * entry in place.
 */
package com.ixriza.sdk.common.http;

/**
 * 具备一次重发功能的处理Handler
 */
public abstract class OneTimeResendHandler extends NetStatusResponseHandler {
    protected static final String TAG = OneTimeResendHandler.class.getName();
    private String cacheKey;

    public OneTimeResendHandler(String option) {
        super(option);
        // Replaces the parent's default config so this handler shows no toast or maintenance
        // dialog and asks for no caching or resend itself.
        mConfig = new SdkResponseConfig();
        mConfig.setCache(false);
        mConfig.setToast(false);
        mConfig.setResend(false);
        mConfig.setMaintenanceTip(false);
    }

    @Override
    protected void onRealSuccess(String result) {
        HttpCacheManager.removeCache(cacheKey);
    }

    @Override
    protected void onServerError(String errorCode, String errorMsg) {
        if ("INVALID_REQUEST_PARAM".equals(errorCode)) {
            //参数错误，则移除缓存，下次无需重发
            HttpCacheManager.removeCache(cacheKey);
        }
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
