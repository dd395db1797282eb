package com.ixriza.sdk.gamco.support;

import android.content.Context;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.social.manager.SocialManager;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The user's support issues: whether the user has sent any (cached per user in SupportCache),
 * the unread support messages and the game server the user plays on.
 */
public class SupportManager {

    private static class SingletonHolder {
        private static SupportManager instance = new SupportManager();
    }

    public static SupportManager getInstance() {
        return SingletonHolder.instance;
    }

    private final ISupportCache mCache = new SupportCache();

    /**
     * Answers at once when the cache knows the user has issues; otherwise asks the server
     * (support/getcount) and caches its count. A failed request answers false.
     */
    public void loadPostCount(final OnLoadPostCountCallBack callBack) {
        loadSettings();
        String userId = AccountManager.getInstance().getCurrentAccountUserId();
        if (mCache.getSupportPostCount(userId) > 0) {
            callBack.onResult(true);
            return;
        }
        SocialManager.getSupportPostCount(Global.appContext, new SdkResponseHandler("获取客服问题数量") {
            private boolean answered;

            @Override
            protected void onRealSuccess(String jsonString) {
                int count = 0;
                try {
                    count = new JSONObject(jsonString).optInt("count");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mCache.updateSupportPostCount(count);
                answer(count > 0);
            }

            @Override
            protected void onServerError(String rtnCode, String message) {
                super.onServerError(rtnCode, message);
                answer(false);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                super.onFailure(statusCode, headers, responseString, error);
                answer(false);
            }

            private void answer(boolean isPosted) {
                if (!answered) {
                    answered = true;
                    callBack.onResult(isPosted);
                }
            }
        });
    }

    /** Refreshes the cached support settings (feedback categories) that CsPostHelper reads. */
    private void loadSettings() {
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.SUPPORT_GET_SETTINGS, new HashMap<String, Object>(),
                new SdkResponseHandler("获取客服设置") {
                    @Override
                    protected void onRealSuccess(String jsonString) {
                        mCache.updateSetting(jsonString);
                    }
                });
    }

    /** Asks for the user's unread support messages; the answer carries "msgCount". */
    public void getSupportMessageCount(Context context, SdkResponseHandler handler) {
        ApiHttpClient.getInstance().post(context, HttpConstants.SUPPORT_GET_UNREAD_COUNT, new HashMap<String, Object>(), handler);
    }

    public void updateServerId(String serverId) {
        mCache.updateServerId(serverId);
    }

    public interface OnLoadPostCountCallBack {
        void onResult(boolean isPosted);
    }
}
