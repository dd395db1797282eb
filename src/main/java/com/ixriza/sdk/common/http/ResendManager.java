/*
 * Schedules repeated sends of one request on an Android Handler with a growing delay, and keeps
 * the request body in HttpCacheManager while caching is on. setResendData must come first to
 * supply the URL and body. Each resend call then schedules at most one attempt, and reset stops
 * further scheduling and drops the cache entry.
 */
package com.ixriza.sdk.common.http;

import android.os.Handler;
import android.text.TextUtils;

import com.ixriza.sdk.base.utils.LogUtil;
import com.ixriza.sdk.common.utils.TimeUtil;

/**
 * 功能：重发器中枢，用于处理重发工作
 */
public class ResendManager {
    private int resendIndex = 0;
    //通讯组件
    private SdkResponseConfig mConfig;
    private SdkResponseHandler mHandler;
    private String requestContent = null;
    private Handler resendHandler;
    private String url = null;
    private String cacheKey = null;
    private final static String TAG = "Advertising";

    /**
     * 必须提供相应的通讯组件和配置组件
     *
     * @param mConfig
     * @param mHandler
     */
    public ResendManager(SdkResponseConfig mConfig, SdkResponseHandler mHandler) {
        super();
        this.mConfig = mConfig;
        this.mHandler = mHandler;
        // new Handler() binds to the Looper of the constructing thread, so the manager must be
        // built on a thread that has one, and delayed resends run there.
        resendHandler = new Handler();
    }

    /**
     * 开始重发程序
     */
    public void resend() {
        if (mConfig.isResend()) {
            //允许继续重发本条数据
            if (resendIndex < mConfig.getResendMaxCount()) {
                resendIndex += 1;
                // The delay grows linearly: with an interval of 2000 and a maximum of 3,
                // successive calls wait 2000, 4000 and 6000, and a fourth call resets the counter
                // to 0 instead of sending.
                resendHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.v(TAG, "接口:" + ResendManager.this.url + "正在进行第" + ResendManager.this.resendIndex + "次数据重发");
                        ApiHttpClient.getInstance().resend(url, requestContent, mHandler);
                    }
                }, resendIndex * mConfig.getIntervalTime());
            } else {
                //本次重发完毕，重置重发计数
                LogUtil.v(TAG, "接口:" + url + "重发次数完毕,将不再重发");
                resendIndex = 0;
            }
        }
    }

    /**
     * 重置完全的重发指示组件
     */
    public void reset() {
        resendIndex = 0;
        // Runnables already posted are not removed, so an attempt scheduled before reset still
        // runs.
        mConfig.setResend(false);
        if (mConfig.isCache() && !TextUtils.isEmpty(cacheKey)) {
            HttpCacheManager.removeCache(cacheKey);
            mConfig.setCache(false);
            cacheKey = null;
        }
    }

    /**
     * 设置用于请求的字段
     */
    public void setResendData(String url, String requestContent) {
        this.url = url;
        this.requestContent = requestContent;
        //进行缓存处理
        if (mConfig.isCache()) {
            String currentTime = TimeUtil.getCurrentTimeBySecond();
            // Keys combine the current second with the URL, so two calls for the same URL within
            // one second produce the same key.
            cacheKey = currentTime + "&" + url;
            HttpCacheManager.addCache(cacheKey, requestContent);
        }
    }


}
