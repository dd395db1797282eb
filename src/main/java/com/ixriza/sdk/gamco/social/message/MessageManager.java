package com.ixriza.sdk.gamco.social.message;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.social.message.model.UnreadMsgCountWrapper;

import java.util.HashMap;

/**
 * Polls the user's unread messages (main/getUnreadMsgCount) every
 * GlobalManager.getMsgCountPollInterval() seconds, keeps the last answer for the buoy and tells the
 * game's MessageCallback and BuoyMessageCallback.
 */
public class MessageManager {

    private static class SingletonHolder {
        private static MessageManager instance = new MessageManager();
    }

    public static MessageManager getInstance() {
        return SingletonHolder.instance;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            requestUnreadCount();
            mHandler.postDelayed(this, GlobalManager.getInstance().getMsgCountPollInterval() * 1000L);
        }
    };
    private UnreadMsgCountWrapper mBuoyMsg;

    /** Asks at once and then at every interval; a new call restarts the interval. */
    public void startMessagePolling() {
        mHandler.removeCallbacks(mPollTask);
        mHandler.post(mPollTask);
    }

    /** The last unread-count answer (null before the first one). */
    public UnreadMsgCountWrapper getBuoyMsg() {
        return mBuoyMsg;
    }

    private void requestUnreadCount() {
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.GET_UNREAD_MESSAGE_COUNT, new HashMap<String, Object>(),
                new SdkResponseHandler("获取未读消息数") {
                    @Override
                    protected void onRealSuccess(String jsonString) {
                        UnreadMsgCountWrapper wrapper = new Gson().fromJson(jsonString, UnreadMsgCountWrapper.class);
                        if (wrapper == null) {
                            return;
                        }
                        mBuoyMsg = wrapper;
                        MessageCallback messageCallback = MessageCallBackManager.getInstance().getMessageCallback();
                        if (messageCallback != null) {
                            messageCallback.onReceiveMessage(wrapper.getMsgCount());
                        }
                        BuoyMessageCallback buoyCallback = MessageCallBackManager.getInstance().getBuoyMessageCallback();
                        if (buoyCallback != null) {
                            buoyCallback.onReceiveBuoyMessage(wrapper.getBuoyType(), wrapper.getBuoyCount());
                        }
                    }
                });
    }
}
