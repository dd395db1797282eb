package com.ixriza.sdk.gamco.support.cspost;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;

import java.util.HashMap;
import java.util.Map;

/** Sends a feedback post (a new support issue) to support/submit. */
public class CsPostService {

    public static void sendFeedbackPost(Context context, RequestParameter parameter) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("content", parameter.content);
        requestMap.put("category", parameter.category == null ? "" : parameter.category);
        requestMap.put("entry", parameter.entry);
        // Like SocialManager.csreply, the picture is sent only when there is one.
        if (!TextUtils.isEmpty(parameter.picture)) {
            requestMap.put("picture", parameter.picture);
        }
        if (parameter.faqId > 0) {
            requestMap.put("faqId", parameter.faqId);
        }
        ApiHttpClient.getInstance().post(context, HttpConstants.SUPPORT_SUBMIT, requestMap, parameter.handler);
    }

    public static class RequestParameter {
        public String content;
        public String category;
        public String entry;
        public String picture;
        public int faqId;
        public SdkResponseHandler handler;
    }
}
