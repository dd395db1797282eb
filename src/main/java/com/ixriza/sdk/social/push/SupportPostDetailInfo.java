/*
 * Holds the numeric id and message id of a support post carried in a push payload, built from JSON
 * by a static factory.
 */
package com.ixriza.sdk.social.push;

import com.google.gson.Gson;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.StringUtil;
import com.ixriza.sdk.push.base.PushUtil;

public class SupportPostDetailInfo {
    public int id;
    public String msgId;

    public static SupportPostDetailInfo parseSupportInfo(String platform, String rawData) {
        if (StringUtil.isEmpty(rawData)) {
            return null;
        }
        // Parses only when the platform equals one of the three support-detail actions; empty data,
        // any other platform, or a Gson exception (logged, not rethrown) all yield null.
        if (StringUtil.equals(PushUtil.ACTION_SUPPORT_POST_DETAIL, platform) || StringUtil.equals(PushUtil.ACTION_QUESTION_ISSUE_DETAIL, platform)
                || StringUtil.equals(PushUtil.ACTION_QUESTION_PENDING_DETAIL, platform)) {
            try {
                return new Gson().fromJson(rawData, SupportPostDetailInfo.class);
            } catch (Exception exception) {
                IxriZaLogger.logError(exception);
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }
}
