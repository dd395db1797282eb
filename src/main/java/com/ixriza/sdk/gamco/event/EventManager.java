/*
 * Sends analytics events through ApiHttpClient.logEvent, each under a fixed event name. Every log
 * method starts from one of two base maps: the plain one holds appUserId, createTime in seconds
 * and platform "android", and the device variant adds a DeviceInfo object. Each method then adds
 * its own keys. The SOURCE_ and TYPE_ constants are the values callers pass for source and type.
 * Only error and launch events carry device info.
 */
package com.ixriza.sdk.gamco.event;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.ApiHttpClient;
import com.ixriza.sdk.gamco.account.appuser.AppUserManager;

import java.util.HashMap;
import java.util.Map;

public class EventManager {

	/**
	 * Holds the single shared instance; volatile so the double-checked read in getInstance sees a
	 * fully built object.
	 */
	private static volatile EventManager analysisManager;

	private EventManager() {
	}

	/**
	 * Uses double-checked locking, so the lock is taken only until the instance exists, and at
	 * most one instance is created.
	 */
	public static EventManager getInstance() {
		if (analysisManager == null) {
			synchronized (EventManager.class) {
				if (analysisManager == null) {
					analysisManager = new EventManager();
				}
			}
		}
		return analysisManager;
	}

	// timeStamp 请求时间 这里获取第一版按秒为单位
	private Map<String, Object> getBaseRequestMap() {

		// A fresh map is built per call, so each log method can add keys without affecting other
		// events.
		Map<String, Object> requestMap = new HashMap<String, Object>();
		// appUserId
		long appUserId = AppUserManager.getInstance().getAppUserId();
		// An id of zero or below becomes "". For example, with no app user the server receives
		// appUserId "" instead of 0.
		if (appUserId > 0) {
			requestMap.put("appUserId", appUserId);
		} else {
			requestMap.put("appUserId", "");
		}

		// createTime请求时间 这里获取第一版按秒为单位
		requestMap.put("createTime", (int) (System.currentTimeMillis() / 1000));

		// platform
		requestMap.put("platform", "android");

		return requestMap;
	}

	private Map<String, Object> getBaseRequestMapWithDeviceInfo() {

		Map<String, Object> requestMap = new HashMap<String, Object>();
		// appUserId
		long appUserId = AppUserManager.getInstance().getAppUserId();
		// Uses the same appUserId rule as getBaseRequestMap: ids above zero are sent as numbers,
		// all others as "".
		if (appUserId > 0) {
			requestMap.put("appUserId", appUserId);
		} else {
			requestMap.put("appUserId", "");
		}

		// The JSONObject that getInfo returns is discarded; the filled DeviceInfo instance itself
		// goes into the map.
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.getInfo(Global.appContext);
		requestMap.put("device", deviceInfo);

		// createTime请求时间 这里获取第一版按秒为单位
		requestMap.put("createTime", (int) (System.currentTimeMillis() / 1000));

		// platform
		requestMap.put("platform", "android");

		return requestMap;
	}

	/**
	 * Error reports use the device variant, so each error carries device info along with errorType
	 * and errorMsg.
	 */
	public void logError(String errorType, String errorMsg) {
		Map<String, Object> requestMap = getBaseRequestMapWithDeviceInfo();
		requestMap.put("errorType", errorType);
		requestMap.put("errorMsg", errorMsg);
		ApiHttpClient.getInstance().logEvent("error", requestMap);
	}

	/**
	 * Launch events also carry device info, plus the caller's source.
	 */
	public void logLaunch(String source) {
		Map<String, Object> requestMap = getBaseRequestMapWithDeviceInfo();
		requestMap.put("source", source);
		ApiHttpClient.getInstance().logEvent("launch", requestMap);
	}

	/**
	 * The four tab-click events send only the plain base map, with no extra keys.
	 */
	public void logDiscussTabClick() {
		Map<String, Object> requestMap = getBaseRequestMap();
		ApiHttpClient.getInstance().logEvent("discussTabClick", requestMap);
	}

	public void logSupportTabClick() {
		Map<String, Object> requestMap = getBaseRequestMap();
		ApiHttpClient.getInstance().logEvent("supportTabClick", requestMap);
	}

	public void logMessagesTabClick() {
		Map<String, Object> requestMap = getBaseRequestMap();
		ApiHttpClient.getInstance().logEvent("messagesTabClick", requestMap);
	}

	public void logBoardsTabClick() {
		Map<String, Object> requestMap = getBaseRequestMap();
		ApiHttpClient.getInstance().logEvent("boardsTabClick", requestMap);
	}

	public static final String SOURCE_COMMUNITY = "community";
	public static final String SOURCE_GUIDE = "guide";
	public static final String SOURCE_BOARD_LATEST = "boardLatest";
	public static final String SOURCE_BOARD_POPULAR = "boardPopular";

	public static final String SOURCE_HOME = "home";
	public static final String SOURCE_ALL_BOARDS = "allBoards";
	public static final String SOURCE_SECTION = "section";
	public static final String SOURCE_BOARD_DETAIL = "boardDetail";

	public static final String SOURCE_DIRECT = "direct";
	public static final String SOURCE_BUOY = "buoy";

	/**
	 * The preview, photo-click and photo-save events each add the same three keys: postId, source
	 * and boardId.
	 */
	public void logPostDetailPreview(long postId, String source, long boardId) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("postId", postId);
		requestMap.put("source", source);
		requestMap.put("boardId", boardId);
		ApiHttpClient.getInstance().logEvent("postDetailPreview", requestMap);
	}

	public void logPostPhotoClick(long postId, String source, long boardId) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("postId", postId);
		requestMap.put("source", source);
		requestMap.put("boardId", boardId);
		ApiHttpClient.getInstance().logEvent("postPhotoClick", requestMap);
	}

	public void logPostPhotoSave(long postId, String source, long boardId) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("postId", postId);
		requestMap.put("source", source);
		requestMap.put("boardId", boardId);
		ApiHttpClient.getInstance().logEvent("postPhotoSave", requestMap);
	}

	public static final String TYPE_TEXT = "text";
	public static final String TYPE_PHOTO = "photo";
	public static final String TYPE_STICKER = "sticker";

	/**
	 * postId is fixed at -1 here and in logPostPhotoFinish, while logPostFinish sends the id the
	 * caller passes.
	 */
	public void logPostNewClick(String type, long boardId) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("type", type);
		requestMap.put("boardId", boardId);
		requestMap.put("postId", -1);
		ApiHttpClient.getInstance().logEvent("postNewClick", requestMap);
	}

	public void logPostPhotoFinish(String type, long boardId) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("type", type);
		requestMap.put("boardId", boardId);
		requestMap.put("postId", -1);
		ApiHttpClient.getInstance().logEvent("postPhotoFinish", requestMap);
	}

	/**
	 * The same keys as the new-click event, but with the caller's real postId.
	 */
	public void logPostFinish(String type, long boardId, long postId) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("type", type);
		requestMap.put("boardId", boardId);
		requestMap.put("postId", postId);
		ApiHttpClient.getInstance().logEvent("postFinish", requestMap);
	}

	public static final String SOURCE_ISSUE = "issue";
	public static final String SOURCE_GIFT = "gift";
	public static final String SOURCE_SUPPORT = "support";
	public static final String SOURCE_REWARDS = "rewards";
	public static final String SOURCE_EVENT = "event";
	public static final String SOURCE_MESSAGES = "messages";

	/**
	 * The download and open events carry only source, usually one of the SOURCE_ constants above.
	 */
	public void logAppDownloadClick(String source) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("source", source);
		ApiHttpClient.getInstance().logEvent("appDownloadClick", requestMap);
	}

	public void logAppOpenClick(String source) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("source", source);
		ApiHttpClient.getInstance().logEvent("appOpenClick", requestMap);
	}

	/**
	 * Adds keywords, lang and source as given, with no check for null or empty values.
	 */
	public void logFaqSearch(String keywords, String lang, String source) {
		Map<String, Object> requestMap = getBaseRequestMap();
		requestMap.put("keywords", keywords);
		requestMap.put("lang", lang);
		requestMap.put("source", source);
		ApiHttpClient.getInstance().logEvent("faqSearch", requestMap);
	}
}
