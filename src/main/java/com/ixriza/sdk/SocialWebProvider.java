package com.ixriza.sdk;

import android.app.Activity;

import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.web.WebUrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns each request into a URL and opens it in a web view. Community routes are built with
 * buildCommunity*, support routes with buildSupport*.
 */
public class SocialWebProvider implements SocialPageHandler {

	/**
	 * Prefix for debug log lines only.
	 */
	private String logPrefix = "SocialWebInterface ";

	private SocialWebProvider() {
	}

	public static SocialWebProvider getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * url is a path or full URL. An empty entry is passed when the caller gives no source.
	 */
	private void openSocialPage(Activity activity, String url, String entry) {
		String mUrl = WebUrlBuilder.buildCommunityUrlFromJson(url, entry);
		SocialWebLauncher.openWebView(activity, mUrl);
	}

	/**
	 * route names the page. Every entry of data is handed to the URL builder as a parameter.
	 */
	private void openSocialRoute(Activity activity, String route, Map<String, Object> data) {
		String mUrl = WebUrlBuilder.buildCommunityUrl(route, data);
		SocialWebLauncher.openWebView(activity, mUrl);
	}

	@Override
	public void openPage(Activity activity) {
		LogUtils.logDebug(logPrefix + "showSocial");
		openSocialPage(activity, "social", "");
	}


	/**
	 * Load the Community UI.
	 *
	 * @param url   The path or full URL of the Community page being loaded.
	 */
	@Override
	public void openPageByUrl(Activity activity, String url) {
		openSocialPage(activity,url,"");
	}

	/**
	 * Load the Community UI.
	 *
	 * @param url   The path or full URL of the Community page being loaded.
	 * @param source   The entrance the page is opened from.
	 */
	@Override
	public void openPageWithType(Activity activity, String url, String source) {
		openSocialPage(activity,url, source);
	}


	/**
	 * Same as openSocialPage but builds a support URL instead of a community one.
	 */
	private void openFaqPage(Activity activity, String url, String entry) {
		String mUrl = WebUrlBuilder.buildSupportUrlFromJson(url, entry);
		SocialWebLauncher.openWebView(activity, mUrl);
	}

	private void openFaqRoute(Activity activity, String route, Map<String, Object> data) {
		String mUrl = WebUrlBuilder.buildSupportUrl(route, data);
		SocialWebLauncher.openWebView(activity, mUrl);
	}

	/**
	 * Despite its name, this opens the FAQ list.
	 */
	@Override
	public void closePage(Activity activity) {
		LogUtils.logDebug(logPrefix + "showFAQs");
		openFaqPage(activity, "faqs", "");
	}


	/**
	 * opens a FAQ Section
	 */
	@Override
	public void openSubPage(Activity activity, String sectionCode, String source) {
		LogUtils.logDebug(logPrefix + "showFAQSectionWithCode");
		Map<String, Object> data = new HashMap<>();
		data.put("sectionCode", sectionCode);
		data.put("source", source);
		openFaqRoute(activity, "faqSection", data);
	}



	/**
	 * opens a Single FAQ page
	 */
	@Override
	public void loadPageWithType(Activity activity, String faqId, String source) {
		LogUtils.logDebug(logPrefix + "showSingleFAQWithCode");
		Map<String, Object> data = new HashMap<>();
		data.put("questionCode", faqId);
		data.put("source", source);
		openFaqRoute(activity, "faqQuestion", data);
	}


	/**
	 * opens a FAQ Page
	 * @param url   The path or full URL of the support page being loaded.
	 */
	@Override
	public void refreshPage(Activity activity, String url) {
		openFaqPage(activity,url,"");
	}

	@Override
	public void showPageWithType(Activity activity, String url, String source) {
		openFaqPage(activity, url, source);
	}


	/**
	 * opens FeedBack page
	 *
	 * @param source the entrance the page is opened from.
	 */
	@Override
	public void loadPage(Activity activity, String source) {
		LogUtils.logDebug(logPrefix + "feedback");
		Map<String, Object> data = new HashMap<>();
		// Feedback, CS and issue routes send the source under "entry", while FAQ section, question
		// and posting routes use "source".
		data.put("entry", source);
		openFaqRoute(activity, "feedback", data);
	}


	/**
	 * @param source   the entrance the page is opened from.
	 * @param isDirect whether to go to the FeedBack page directly.
	 */
	@Override
	public void openPageWithFlag(Activity activity, String source, boolean isDirect) {
		LogUtils.logDebug(logPrefix + "feedback");
		Map<String, Object> data = new HashMap<>();
		// The boolean goes in boxed. The builder decides how it is written into the URL.
		data.put("isDirectToFeedback", isDirect);
		data.put("entry", source);
		openFaqRoute(activity, "feedback", data);
	}


	/**
	 * opens Feedback Flow page.
	 *
	 * @param source   the source entrance
	 */
	@Override
	public void showPage(Activity activity, String source) {
		LogUtils.logDebug(logPrefix + "showFeedbackFlow");
		Map<String, Object> data = new HashMap<>();
		data.put("entry", source);
		openFaqRoute(activity, "feedbackFlow", data);
	}


	/**
	 * opens the user's issues page.
	 *
	 * @param source   the source entrance
	 */
	@Override
	public void hidePage(Activity activity, String source) {
		LogUtils.logDebug(logPrefix + "showMyIssues");
		Map<String, Object> data = new HashMap<>();
		data.put("entry", source);
		openFaqRoute(activity, "myIssues", data);
	}

	/**
	 * opens the message page.
	 */
	@Override
	public void openPageWithFlag(Activity activity, boolean showBuoy) {
		// Unlike the (source, isDirect) overload, this one goes to the community "message" route,
		// not to support feedback.
		LogUtils.logDebug(logPrefix + "showMessage");
		Map<String, Object> data = new HashMap<>();
		data.put("showBuoy", showBuoy);
		openSocialRoute(activity, "message", data);
	}


	/**
	 * opens a specific CS conversation.
	 */
	@Override
	public void openPageById(Activity activity, int supportId) {
		LogUtils.logDebug(logPrefix + "showCsSession");
		Map<String, Object> data = new HashMap<>();
		data.put("supportId", supportId);
		openFaqRoute(activity, "csSession", data);
	}

	/**
	 * opens a specific pending CS conversation.
	 */
	@Override
	public void openPageByIdWithTag(Activity activity, int supportId, String source) {
		LogUtils.logDebug(logPrefix + "showPendingSession");
		Map<String, Object> data = new HashMap<>();
		data.put("entry", source);
		data.put("supportId", supportId);
		// Unlike openPageById, this also sends the source, under "entry".
		openFaqRoute(activity, "pendingSession", data);
	}


	//posting
	/**
	 * opens posting board
	 *
	 * @param boardTitle 板块title
	 * @param boardId 板块ID
	 * @param source 来源
	 */
	@Override
	public void openPageWithParam(Activity activity, String boardTitle, long boardId, String source) {
		LogUtils.logDebug(logPrefix + "showBoardPost");
		Map<String, Object> data = new HashMap<>();
		data.put("boardTitle", boardTitle);
		data.put("boardId", boardId);
		data.put("source", source);
		openSocialRoute(activity, "boardPost", data);
	}


	/**
	 * Display details on the post
	 *
	 * @param postId  id of the post to display
	 * @param showKeyBoard  是否弹出键盘
	 * @param source 来源
	 */
	@Override
	public void openPostPage(Activity activity, long postId, boolean showKeyBoard, String source) {
		LogUtils.logDebug(logPrefix + "showPostDetails");
		Map<String, Object> data = new HashMap<>();
		data.put("postId", postId);
		data.put("showKeyBoard", showKeyBoard);
		data.put("source", source);
		openSocialRoute(activity, "postDetails", data);
	}


	/**
	 * Must stay equal to the "social-web" literal in SocialManager.getProvider, or the fallback
	 * when H5 is closed stops working.
	 */
	@Override
	public String getPageType() {
		return "social-web";
	}

	private static class Holder {
		private static SocialWebProvider INSTANCE = new SocialWebProvider();
	}
}
