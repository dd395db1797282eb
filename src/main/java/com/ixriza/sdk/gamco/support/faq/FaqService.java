/*
 * Issues the FAQ HTTP requests. Each method builds a request map holding the user's language as a
 * lowercase two-letter code under "lang", adds any lookup key, and posts the map to one FAQ
 * endpoint through the shared ApiHttpClient. Results arrive only through the caller's handler.
 */
package com.ixriza.sdk.gamco.support.faq;

import android.content.Context;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class FaqService {

    public static void getUpdate(SdkResponseHandler handler) {
        Map<String, Object> requestMap = createMapWithLanguage();
        // Uses the application context because FaqManager, which has no activity, makes this call.
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.FAQ_GET_UPDATE, requestMap, handler);
    }

    public static void getFaqAllData(SdkResponseHandler handler) {
        Map<String, Object> requestMap = createMapWithLanguage();
        // Fetches the full FAQ data set, which FaqManager parses into a FaqWrapper; this call also
        // uses the application context.
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.FAQ_GET_FAQS_BY_CODE, requestMap, handler);

    }

    public static void getFaqSections(Context context, SdkResponseHandler handler) {
        Map<String, Object> requestMap = createMapWithLanguage();
        ApiHttpClient.getInstance().post(context, HttpConstants.FAQ_GET_SECTIONS_BY_CODE, requestMap, handler);

    }

    public static void getFaqQuestionList(Context context, String sectionCode, SdkResponseHandler handler) {
        Map<String, Object> requestMap = createMapWithLanguage();
        // Sent alongside lang, so the server can return the section's questions in the user's
        // language.
        requestMap.put("sectionCode", sectionCode);
        ApiHttpClient.getInstance().post(context, HttpConstants.FAQ_GET_QUESTIONS_BY_CODE, requestMap, handler);
    }

    public static void getFaqQuestionDetails(Context context, String questionCode, SdkResponseHandler handler) {
        Map<String, Object> requestMap = createMapWithLanguage();
        requestMap.put("questionCode", questionCode);
        ApiHttpClient.getInstance().post(context, HttpConstants.FAQ_GET_SINGLE_QUESTIONS_BY_CODE, requestMap, handler);
    }


    /**
     * A new map is built per call, so keys added for one request never leak into another.
     */
    private static Map<String, Object> createMapWithLanguage() {
        Map<String, Object> requestMap = new HashMap<>();
        String lang = GlobalManager.getInstance().getTwoDigitsLowcaseLanguage();
        requestMap.put("lang", lang);
        return requestMap;
    }
}
