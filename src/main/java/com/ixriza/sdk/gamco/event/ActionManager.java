/*
 * Reports community and support actions to the server at HttpConstants.ACTION_REPORT_URL. Each
 * report first waits for OriginalIdManager to finish loading asynchronously. It then builds a
 * request map with the user id, the device info as a JSON string, the action, the source and a
 * custom parameter, and posts it with resend enabled. The ACTION_ and SOURCE_ constants are the
 * values passed as action and source. Some SOURCE values share text ("Game", "Messages"), so only
 * the action-and-source pair tells events apart.
 */
package com.ixriza.sdk.gamco.event;

import android.content.Context;
import android.text.TextUtils;

import com.ixriza.sdk.OriginalIdManager;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.common.http.SdkResponseConfig;
import com.ixriza.sdk.common.http.SdkResponseHandler;
import com.ixriza.sdk.common.http.SimpleResponseHandler;
import com.ixriza.sdk.gamco.account.AccountManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers use getInstance rather than the constructor, and one instance is shared.
 */
public class ActionManager {
	public static final String SOURCE_SUPPORT_VISIT_GAME = "Game";
	public static final String SOURCE_SUPPORT_VISIT_TAB = "Tab";
	public static final String ACTION_SUPPORT_VISIT = "ACTION_SUPPORT_VISIT";
	public static final String SOURCE_MY_ISSUES_VISIT_GAME = "Game";
	public static final String SOURCE_MY_ISSUES_VISIT_SUPPORT = "Support";
	public static final String ACTION_MY_ISSUES_VISIT = "ACTION_MY_ISSUES_VISIT";
	public static final String SOURCE_ISSUE_VISIT_MY_ISSUES = "MyIssues";
	public static final String SOURCE_ISSUE_VISIT_PUSH = "Push";
	public static final String ACTION_ISSUE_VISIT = "ACTION_ISSUE_VISIT";
	public static final String SOURCE_POST_VISIT_BOARD_POPULAR_POSTS = "BoardPopularPosts";
	public static final String SOURCE_POST_VISIT_BOARD_LATEST_POSTS = "BoardLatestPosts";
	public static final String SOURCE_POST_VISIT_BOARD_MORE_DETAILS = "BoardMoreDetails";
	public static final String SOURCE_POST_VISIT_POPULAR_POSTS = "PopularPosts";
	public static final String SOURCE_POST_VISIT_LATEST_POSTS = "LatestPosts";
	public static final String SOURCE_POST_VISIT_MESSAGES = "Messages";
	public static final String ACTION_POST_VISIT = "ACTION_POST_VISIT";
	public static final String SOURCE_TAG_VISIT_POST_DETAILS = "PostDetail";
	public static final String SOURCE_TAG_VISIT_MESSAGES = "Messages";
	public static final String SOURCE_TAG_VISIT_BOARDS = "Boards";
	public static final String SOURCE_TAG_VISIT_RECOMMENDED_BOARDS = "RecommendedBoards";
	public static final String SOURCE_TAG_VISIT_MY_BOARDS = "MyBoards";
	public static final String ACTION_TAG_VISIT = "ACTION_TAG_VISIT";
	public static final String ACTION_TAG_ALL_VISIT = "ACTION_TAG_ALL_VISIT";
	public static final String SOURCE_TAG_FOLLOW_BOARD_POSTS = "BoardPosts";
	public static final String ACTION_TAG_FOLLOW = "ACTION_TAG_FOLLOW";
	public static final String ACTION_DISCUSS_VISIT = "ACTION_DISCUSS_VISIT";
	public static final String ACTION_MESSAGE_VISIT = "ACTION_MESSAGE_VISIT";

	public static final String ACTION_GAMCO_INSTALL = "ACTION_GAMCO_INSTALL";
	public static final String ACTION_GAMCO_PLAY = "ACTION_GAMCO_PLAY";

	private static volatile ActionManager actionManager;

	/**
	 * Creates the instance on the first call and returns the stored one on every later call.
	 */
	public static ActionManager getInstance() {
		if (actionManager == null) {
			actionManager = new ActionManager();
		}
		return actionManager;
	}

	/**
	 * Nothing is sent until the original-id load calls back. The request is built inside that
	 * callback, so any field read there reflects state at callback time, not at call time.
	 */
	public void reportAction(final String action, final String source, final String customParam) {
		OriginalIdManager.getInstance().getOriginalId(new OriginalIdManager.OnOriginalIdLoadListener() {
			@Override
			public void onLoadComplete(String originalId) {
				final Context context = Global.appContext;
				Map<String, Object> reqMap = new HashMap<String, Object>();
				AccountManager accountManager = AccountManager.getInstance();

				String userId = accountManager.getCurrentAccountUserId();
				// A null or empty user id becomes "", so the userId key is present even when no
				// account is signed in.
				userId = TextUtils.isEmpty(userId) ? "" : userId;
				reqMap.put("userId", userId);
				// Device info is converted to a string, so the server receives a JSON string here
				// rather than a nested object.
				reqMap.put("device", new DeviceInfo().getInfo(context).toString());
				reqMap.put("action", action);
				reqMap.put("source", source);
				// customParam is stored as given, including null; reportMyIssuesVisit relies on
				// this.
				reqMap.put("customParam", customParam);

				// The response config turns resend on. The handler's label is a fixed prefix
				// followed by the action name, so each action is labelled separately.
				SdkResponseConfig config = new SdkResponseConfig(false);
				config.setResend(true);
				SdkResponseHandler responseHandler = new SimpleResponseHandler("社区事件" + action, config);
				ApiHttpClient.getInstance().post(context, HttpConstants.ACTION_REPORT_URL, reqMap, responseHandler);
			}
		});
	}
	
	/**
	 * SUPORT检查页进入事件
	 * 
	 * @param source
	 */
	public void reportIssueVisit(int postId,String source) {
		// Wraps postId in a JSON object. For example, postId 42 gives customParam {"postId":42}.
		// If the put failed, the stack trace would be printed and "{}" sent instead.
		JSONObject cusParams=new JSONObject();
		try {
			cusParams.put("postId", postId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		reportAction(ACTION_ISSUE_VISIT, source, cusParams.toString());
	}
	
	
	/**
	 * issue列表进入事件
	 * 
	 * @param source
	 */
	public void reportMyIssuesVisit(String source) {
		// Passes no custom parameter, so the request map holds null for customParam.
		reportAction(ACTION_MY_ISSUES_VISIT, source, null);
	}

}
