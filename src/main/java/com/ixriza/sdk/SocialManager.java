package com.ixriza.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.base.syssettings.SysSettings;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;

import java.util.Arrays;
import java.util.List;

/**
 * Singleton that forwards every page request to a single SocialPageHandler chosen from the list
 * given to setProviders.
 */
public class SocialManager {

	private List<SocialPageHandler> providers;
	private SocialPageHandler provider;

	private SocialManager() {
	}

	public static SocialManager getInstance() {
		return Holder.INSTANCE;
	}

	/**
	 * Null or empty input is ignored and the previous list stays. Arrays.asList wraps the given
	 * array, so the list has a fixed size.
	 */
	public void setProviders(SocialPageHandler... providers) {
		if (providers == null || providers.length == 0) {
			return;
		}
		this.providers = Arrays.asList(providers);
	}

	private boolean isSocialH5Open() {
		SysSettings p = SysSettingsManager.getInstance().getSysSettings();
		return (p != null && p.isOpenSocialH5());
	}

	/**
	 * The first non-null choice is cached. Later calls to setProviders or changes to the H5
	 * setting do not alter it. Example: with providers [web, native], the choice is native when H5
	 * is closed and web when it is open.
	 */
	public SocialPageHandler getProvider() {
		if (provider != null) {
			return provider;
		}
		if (providers == null || providers.isEmpty()) {
			return null;
		}
		// A null first entry returns null without caching anything, so the next call tries again.
		if (providers.get(0) == null) {
			return null;
		}
		SocialPageHandler p = providers.get(0);
		// when the H5 page is closed, the web provider gives way to the second one
		if (providers.size() > 1 && !isSocialH5Open()) {
			// If the second entry is null, provider stays null and the check below falls back to
			// the first entry.
			if (TextUtils.equals(p.getPageType(), "social-web")) {
				provider = providers.get(1);
			}
		}
		if (provider == null) {
			provider = p;
		}
		return provider;
	}

	//community
	public void showSocial(Activity activity) {
		// Every show method below silently does nothing while no provider can be chosen.
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPage(activity);
	}


	/**
	 * Load the Community UI.
	 *
	 * @param url   The path or full URL of the Community page being loaded.
	 */
	public void showSocialPage(Activity activity, String url) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPageByUrl(activity,url);
	}

	/**
	 * Load the Community UI.
	 *
	 * @param url   The path or full URL of the Community page being loaded.
	 * @param source   The entrance the page is opened from.
	 */
	public void showSocialPageWithParam(Activity activity, String url,String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPageWithType(activity,url, source);
	}

	//support
	public void showFAQs(Activity activity) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		// In SocialWebProvider, closePage opens the "faqs" support page.
		provider.closePage(activity);
	}


	/**
	 * opens a FAQ Section
	 */
	public void showFAQSection(Activity activity, String sectionCode, String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openSubPage(activity,sectionCode, source);
	}



	/**
	 * opens a Single FAQ page
	 */
	public void showSingleFAQ(Activity activity, String faqId, String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.loadPageWithType(activity,faqId, source);
	}


	/**
	 * opens a FAQ Page
	 * @param url   The path or full URL of the support page being loaded.
	 */
	public void showFAQPage(Activity activity, String url) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.refreshPage(activity,url);
	}

	public void showFAQPageWithSource(Activity activity, String url,String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.showPageWithType(activity, url, source);
	}


	/**
	 * opens FeedBack page
	 *
	 * @param source the entrance the page is opened from.
	 */
	public void showFeedback(Activity activity, String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.loadPage(activity, source);
	}


	/**
	 * @param source   the entrance the page is opened from.
	 * @param isDirect whether to go to the FeedBack page directly.
	 */
	public void showFeedbackDirect(Activity activity, String source, boolean isDirect) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPageWithFlag(activity,source, isDirect);
	}


	/**
	 * opens Feedback Flow page.
	 *
	 * @param source   the source entrance
	 */
	public void showFeedbackFlow(Activity activity, String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.showPage(activity, source);
	}


	/**
	 * opens the user's issues page.
	 *
	 * @param source   the source entrance
	 */
	public void showMyIssues(Activity activity, String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		// In SocialWebProvider, hidePage opens the "myIssues" support page.
		provider.hidePage(activity, source);
	}

	/**
	 * opens the message page.
	 */
	public void showMessage(Activity activity, boolean showBuoy) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPageWithFlag(activity,showBuoy);
	}


	/**
	 * opens a specific CS conversation.
	 */
	public void showCsSession(Activity activity, int supportId) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPageById(activity, supportId);
	}

	/**
	 * opens a specific pending CS conversation.
	 */
	public void showPendingSession(Activity activity, int supportId, String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPageByIdWithTag(activity,supportId, source);
	}


	//posting
	/**
	 * opens posting board
	 *
	 * @param boardTitle 板块title
	 * @param boardId 板块ID
	 * @param source 来源
	 */
	public void showBoardPost(Activity activity, String boardTitle,long boardId, String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPageWithParam(activity,boardTitle, boardId, source);
	}


	/**
	 * Display details on the post
	 *
	 * @param postId  id of the post to display
	 * @param showKeyBoard  是否弹出键盘
	 * @param source 来源
	 */
	public void showPostDetails(Activity activity, long postId, boolean showKeyBoard, String source) {
		SocialPageHandler provider = getProvider();
		if (provider == null) {
			return;
		}
		provider.openPostPage(activity,postId, showKeyBoard,source);
	}


	/**
	 * Holder idiom: the instance is created on the first getInstance call, and class
	 * initialisation makes that thread-safe.
	 */
	private static class Holder {
		private static SocialManager INSTANCE = new SocialManager();
	}
}
