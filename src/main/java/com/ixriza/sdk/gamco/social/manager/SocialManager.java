/*
 * Static request builders for board, post, FAQ and customer-support endpoints. Each method fills a
 * fresh map with its parameters and hands it to the shared ApiHttpClient, which posts it to the
 * HttpConstants endpoint and reports the result through the given SdkResponseHandler. Methods that
 * take a Context pass it on, and the rest use Global.appContext. Board and post detail requests
 * start from createMapWithUserid, and the FAQ visit record starts from createMapWithLanguage. Only
 * these three requests put a user id or language entry in their map.
 */
package com.ixriza.sdk.gamco.social.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.gamco.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

public class SocialManager {

    public static void getSupportPostCount(Context context, SdkResponseHandler responseHandler){
        Map<String, Object> requestMap = new HashMap<>();
        // No parameters are put in the map for the count request.
        ApiHttpClient.getInstance().post(context, HttpConstants.SUPPORT_GETCOUNT, requestMap, responseHandler);
    }

    public static void getBoardDetail(Context context, long boardId,  SdkResponseHandler responseHandler) {
        // Unlike follow or like, the detail request adds the current user id next to boardId.
        Map<String, Object> requestMap = createMapWithUserid();
        requestMap.put("boardId", boardId);
        ApiHttpClient.getInstance().post(context, HttpConstants.BOARD_GET_DETAIL, requestMap, responseHandler);
    }

    public static void followBoard(long boardId, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("boardId", boardId);
        // This method takes no context parameter and posts with the application context, so it
        // does not depend on any activity.
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.BOARD_FOLLOW, requestMap, responseHandler);
    }

    public static void cancelFollowBoard(long boardId, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("boardId", boardId);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.BOARD_CANCEL_FOLLOW, requestMap, responseHandler);
    }

    public static void getPostDetail(Context context, long postId, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = createMapWithUserid();
        requestMap.put("postId", postId);
        ApiHttpClient.getInstance().post(context, HttpConstants.POST_GET_DETAIL, requestMap, responseHandler);
    }

    public static void likePost(long postId, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", postId);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.POST_LIKE, requestMap, responseHandler);
    }

    public static void cancelLikePost(long postId, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId", postId);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.POST_CANCEL_LIKE, requestMap, responseHandler);
    }

    public static void replyPost(long postId, long commentId, String content, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("postId", postId);
        // A commentId of zero or below is left out. For example, 0 sends only postId and content,
        // while 42 also sends commentId 42.
        if(commentId > 0){
            requestMap.put("commentId", commentId);
        }
        requestMap.put("content", content);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.POST_REPLY, requestMap, responseHandler);
    }

    public static void deletePost(long postId, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("postId", postId);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.POST_DELETE, requestMap, responseHandler);
    }

    public static void editPost(Context context, long postId, String content, SdkResponseHandler responseHandler ){
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("postId", postId);
        requestMap.put("content", content);
        ApiHttpClient.getInstance().post(context, HttpConstants.POST_EDIT, requestMap, responseHandler);
    }

    public static void uploadVisitrecord(int id, SdkResponseHandler responseHandler){
        Map<String, Object> requestMap = createMapWithLanguage();
        // The type is fixed to "singleQuestion" and is sent with the id and the lang entry from
        // the base map.
        requestMap.put("type", "singleQuestion");
        requestMap.put("id", id);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.FAQ_VISITRECORD, requestMap, responseHandler);
    }

    public static void getAllBoardList(Context context, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<>();
        // Like the support count request, the map stays empty.
        ApiHttpClient.getInstance().post(context, HttpConstants.BOARD_GET_ALL_LIST, requestMap, responseHandler);
    }

    public static void getCSSessionList(Context context, int supportId, int pageIndex, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("supportId", supportId);
        // supportId and pageIndex are sent as given, with no range check here.
        requestMap.put("pageIndex", pageIndex);
        ApiHttpClient.getInstance().post(context, HttpConstants.SUPPORT_GETSESSION, requestMap, responseHandler);
    }

    public static void csreply(Context context, int supportId, String content, String image, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<String, Object>();
        requestMap.put("supportId", supportId);
        requestMap.put("content", content);
        // The picture key is added only for a non-empty image, so null or "" sends just supportId
        // and content.
        if(!TextUtils.isEmpty(image)){
            requestMap.put("picture", image);
        }
        ApiHttpClient.getInstance().post(context, HttpConstants.SUPPORT_REPLY, requestMap, responseHandler);
    }

    public static void deleteSupportPost(int supportId, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("supportId", supportId);
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.SUPPORT_DELETE, requestMap, responseHandler);
    }

    public static void reportPost(long postId, SdkResponseHandler responseHandler) {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("postId",postId);
        // The report always sends reason as an empty string.
        requestMap.put("reason","");
        ApiHttpClient.getInstance().post(Global.appContext, HttpConstants.POST_REPORT, requestMap, responseHandler);
    }

    /**
     * Public so other callers can build requests that start with the lang entry.
     */
    public static Map<String, Object> createMapWithLanguage(){
        Map<String, Object> map = new HashMap<>();
        addLanguage(map);
        return map;
    }

    /**
     * Public so other callers can build requests that start with the userId entry.
     */
    public static Map<String, Object> createMapWithUserid(){
        Map<String, Object> map = new HashMap<>();
        addUserId(map);
        return map;
    }

    private static void addUserId(Map<String, Object> requestMap){
        AccountManager.getInstance().getCurrentLoginAccount();
        String userId = AccountManager.getInstance().getCurrentAccountUserId();
        // The id is stored as returned, and a null id is kept as a null value, which HashMap
        // allows.
        requestMap.put("userId", userId);
    }

    private static void addLanguage(Map<String, Object> requestMap){
        String lang = GlobalManager.getInstance().getTwoDigitsLowcaseLanguage();
        requestMap.put("lang", lang);
    }
}
