/*
 * Keeps the local FAQ cache in step with the server and serves reads from it. updateFaqCache asks
 * the server for its last FAQ update time. Only when that time is newer than the locally saved one
 * does it download the full FAQ data, store it and then record the server time. Every query, and
 * the saved time itself, is forwarded to the FaqCache instance returned by FaqCache.obtain(). One
 * shared instance is reached through getInstance.
 */
package com.ixriza.sdk.gamco.support.faq;

import com.google.gson.Gson;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaqManager implements IFaqCache {

    private static final String KEY_SETTINGS_UPDATE_TIME = "updateTime";

    /**
     * Set while a full download is in flight, so an update that starts meanwhile does nothing; it
     * is cleared in onFinish.
     */
    private boolean isFaqUpdateing = false;

    private FaqManager() {
    }

    public static FaqManager getInstance() {
        return SingleTonHolder.instance;
    }

    /**
     * Example: the server reports 200 and the saved time is 150, so a full download starts; if the
     * saved time is 200 or more, nothing is fetched.
     */
    public void updateFaqCache() {
        FaqService.getUpdate(new SdkResponseHandler("获取是否要更新FAQ") {
            @Override
            protected void onRealSuccess(String jsonString) {
                try {
                    JSONObject responseJson = new JSONObject(jsonString);
                    long serverTime = responseJson.getLong(KEY_SETTINGS_UPDATE_TIME);
                    long localTime = getLastUpdateTime();
                    if (serverTime > localTime) {
                        UpdateCacheFromServer(serverTime);
                    }
                } catch (JSONException e) {
                    // A reply without a numeric updateTime is only logged, and no download is
                    // attempted.
                    e.printStackTrace();
                }
            }
        });
    }


    private void UpdateCacheFromServer(final long timestamp) {
        if (!isFaqUpdateing) {
            isFaqUpdateing = true;
            // Per this config, the download is re-sent up to 3 times before the handler gives up.
            SdkResponseConfig config = new SdkResponseConfig(false);
            config.setResend(true);
            config.setResendMaxCount(3);
            FaqService.getFaqAllData(new SdkResponseHandler("更新FAQ数据", config) {
                @Override
                protected void onRealSuccess(String jsonString) {
                    FaqWrapper faqWrapper = new Gson().fromJson(jsonString, FaqWrapper.class);
                    updateFaq(faqWrapper);
                    // The time is saved only after the new data is stored. A failed download
                    // therefore keeps the old time, and the next updateFaqCache call tries again.
                    saveUpdateTime(timestamp);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    isFaqUpdateing = false;
                }
            });
        }
    }

    @Override
    public void updateFaq(FaqWrapper faqWrapper) {
        FaqCache.obtain().updateFaq(faqWrapper);
    }

    @Override
    public List<FaqSectionInfo> getSectionsList() {
        return FaqCache.obtain().getSectionsList();
    }

    @Override
    public List<FaqQuestionInfo> getQuestionsListById(String sectionId) {
        return FaqCache.obtain().getQuestionsListById(sectionId);
    }

    @Override
    public List<FaqQuestionInfo> getQuestionsListByCode(String sectionCode) {
        return FaqCache.obtain().getQuestionsListByCode(sectionCode);
    }

    @Override
    public FaqQuestionInfo getQuestionInfoById(String questionId) {
        return FaqCache.obtain().getQuestionInfoById(questionId);
    }

    @Override
    public FaqQuestionInfo getQuestionInfoByCode(String questionCode) {
        return FaqCache.obtain().getQuestionInfoByCode(questionCode);
    }

    @Override
    public List<FaqQuestionInfo> queryQuestionsByKeyword(String keyword) {
        return FaqCache.obtain().queryQuestionsByKeyword(keyword);
    }

    @Override
    public Long getLastUpdateTime() {
        return FaqCache.obtain().getLastUpdateTime();
    }

    @Override
    public void saveUpdateTime(Long updateTime) {
        FaqCache.obtain().saveUpdateTime(updateTime);
    }

    @Override
    public FaqSectionInfo getSectionInfoByCode(String sectionCode) {
        return FaqCache.obtain().getSectionInfoByCode(sectionCode);
    }

    @Override
    public FaqSectionInfo getSectionInfoById(String sectionId) {
        return FaqCache.obtain().getSectionInfoById(sectionId);
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it. JVM class
     * initialisation makes that creation happen exactly once.
     */
    private static class SingleTonHolder {
        private static FaqManager instance = new FaqManager();
    }
}
