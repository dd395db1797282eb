/*
 * Stores the latest push payload string in shared preferences under one key and reads it back
 * through the global application context, so only saving needs a context from the caller.
 */
package com.ixriza.sdk.support.push;

import android.content.Context;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.gamco.common.util.SPUtil;

/**
 * @Description: 推送消息缓存
 */
public class CacheManager {
    private static final String PUSH_MESSAGE_INFO = "PushMessageInfo";

    public void saveMessageInfo(Context context, String messageInfo) {
        SPUtil.putStringToSP(context, PUSH_MESSAGE_INFO, messageInfo);
    }

    public String getMessageInfo() {
        String pushMessageInfo = SPUtil.getStringFromSP(Global.appContext, PUSH_MESSAGE_INFO);
        return pushMessageInfo;
    }
}
