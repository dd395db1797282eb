/*
 * Sends user action audit records to the server. trackAction gathers the user ID, a JSON device
 * snapshot from DeviceInfo, the action type, its source and an optional JSON string of custom
 * parameters into one map. It wraps that map with CommonRequest.buildDefaultRequest and submits
 * the actionAudit call through RequestManager. The two helper methods fix the action type, build
 * the custom parameters and then delegate to trackAction. Callers use the shared instance and pass
 * one of the ACTION_ constants with one of the source constants.
 */
package com.ixriza.sdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.network.CommonRequest;
import com.ixriza.sdk.common.http.ApiClient;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.NoopHttpResultSubscriber;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User action auditing system
 */
public class ActionAuditor {

    // Action type
    public static final String ACTION_TAG_FOLLOW = "ACTION_TAG_FOLLOW";
    public static final String ACTION_GAMCO_PLAY = "ACTION_GAMCO_PLAY";
    public static final String ACTION_GAMCO_INSTALL = "ACTION_GAMCO_INSTALL";
    public static final String ACTION_DISCUSS_VISIT = "ACTION_DISCUSS_VISIT";
    public static final String ACTION_SUPPORT_VISIT = "ACTION_SUPPORT_VISIT";
    public static final String ACTION_ISSUE_VISIT = "ACTION_ISSUE_VISIT";
    public static final String ACTION_MESSAGE_VISIT = "ACTION_MESSAGE_VISIT";
    public static final String ACTION_TAG_ALL_VISIT = "ACTION_TAG_ALL_VISIT";
    public static final String ACTION_POST_VISIT = "ACTION_POST_VISIT";
    public static final String ACTION_TAG_VISIT = "ACTION_TAG_VISIT";
    public static final String ACTION_MY_ISSUES_VISIT = "ACTION_MY_ISSUES_VISIT";

    // Action source
    public static final String RECOMMENDED_BOARDS = "RecommendedBoards";
    public static final String MY_BOARDS = "MyBoards";
    public static final String BOARD_POSTS = "BoardPosts";
    public static final String TAB = "Tab";
    public static final String GAME = "Game";
    public static final String MESSAGES = "Messages";
    public static final String POPULAR_POSTS = "PopularPosts";
    public static final String LATEST_POSTS = "LatestPosts";
    public static final String BOARD_POPULAR_POSTS = "BoardPopularPosts";
    public static final String BOARD_LATEST_POSTS = "BoardLatestPosts";
    public static final String BOARD_MORE_DETAILS = "BoardMoreDetails";
    public static final String POST_DETAIL = "PostDetail";
    public static final String BOARDS = "Boards";
    public static final String GAME_TAB = "Game";     // same as other source
    public static final String MESSAGES_TAB = "Messages"; // same as other source
    public static final String SUPPORT_TAB = "Support";
    public static final String MY_ISSUES_TAB = "MyIssues";
    public static final String PUSH = "Push";
    /**
     * Created on the first getInstance call. The class declares no constructor, so the default
     * public one also lets other code create separate instances.
     */
    private volatile static ActionAuditor INSTANCE = null;

    /**
     * Creates the instance the first time the field is found null and returns that same object on
     * later calls.
     */
    public static ActionAuditor getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ActionAuditor();
        }
        return INSTANCE;
    }

    /**
     * @param action       type of user action
     * @param source       source of user action
     * @param customParams custom params in json format
     */
    public void trackAction(String action, String source, String customParams) {
        // Without an SDK context no device snapshot can be taken, so the action is dropped
        // silently and no request is sent.
        Context context = SdkContext.getContext();
        if (context == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        String userId = UserBridge.getUserId();
        // A null or empty user ID is sent as an empty string, so the userId key always has a
        // non-null value.
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        params.put("userId", userId);
        DeviceInfo deviceInfo = new DeviceInfo();
        // The device snapshot goes into the request as JSON text, not as a nested object.
        params.put("device", deviceInfo.getInfo(context).toString());
        params.put("action", action);
        params.put("source", source);
        // This can be null, as trackMyIssuesVisit passes it; HashMap still stores the customParam
        // key with a null value.
        params.put("customParam", customParams);
        CacheConfig cacheConfig = new CacheConfig(false);

        // The request gets a CacheConfig built with false and a RetryConfig built with true. The
        // outcome goes to a NoopHttpResultSubscriber, and this method returns nothing to the
        // caller about it.
        Observable<HttpResponse> observable = ApiClient.getApiService().actionAudit(CommonRequest.buildDefaultRequest(params));
        RetryConfig retryConfig = new RetryConfig(true);
        RequestManager.getInstance().request(observable, retryConfig, new NoopHttpResultSubscriber(cacheConfig));
    }

    /**
     * Report issue detail view
     */
    public void trackIssueVisit(int postId, String source) {
        // Builds the custom parameters as a one-key JSON object; for example, postId 42 gives the
        // string {"postId":42}. If put throws, the empty object {} is sent instead.
        JSONObject object = new JSONObject();
        try {
            object.put("postId", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackAction(ACTION_ISSUE_VISIT, source, object.toString());
    }

    /**
     * Report my issues section view
     */
    public void trackMyIssuesVisit(String source) {
        // Passes no custom parameters, so customParam is null in the request map.
        trackAction(ACTION_MY_ISSUES_VISIT, source, null);
    }
}
