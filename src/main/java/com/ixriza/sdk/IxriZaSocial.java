/*
 * Public static facade for the account, social, FAQ, feedback and message features. login runs
 * setUp, which stores the game activity and app credentials in GlobalManager and, once per
 * process, loads the device id and initializes language, config, image loader, Facebook, Google
 * Play Games and the cached-request loop. Later calls such as showFAQs and feedback open screens
 * on the activity stored there instead of taking one as an argument, so they depend on login
 * having run. Callbacks for login, reload, binding, Google login and messages are kept in
 * CallBackManager and MessageCallBackManager.
 */
package com.ixriza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.HttpCacheManager;
import com.ixriza.sdk.common.utils.ConfigUtil;
import com.ixriza.sdk.gamco.account.facebook.FacebookApi;
import com.ixriza.sdk.gamecore.GameConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ixriza.sdk.common.global.GlobalManager;
import com.ixriza.sdk.common.global.IxriZaLanguage;
import com.ixriza.sdk.common.global.IxriZaUserPlatform;
import com.ixriza.sdk.common.utils.ToastUtil;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.account.CallBackManager;
import com.ixriza.sdk.gamco.account.LoginManager;
import com.ixriza.sdk.gamco.account.UserActivityManager;
import com.ixriza.sdk.gamco.account.appuser.AppUserManager;
import com.ixriza.sdk.gamco.account.base.AccountInfo;
import com.ixriza.sdk.gamco.account.base.LoginCallback;
import com.ixriza.sdk.gamco.account.base.OnBindCallback;
import com.ixriza.sdk.gamco.account.base.OnGoogleLoginListener;
import com.ixriza.sdk.gamco.account.base.ReloadListener;
import com.ixriza.sdk.gamco.account.google.GoogleApi;
import com.ixriza.sdk.gamco.account.google.GoogleManager;
import com.ixriza.sdk.gamco.account.instagram.InstagramManager;
import com.ixriza.sdk.gamco.common.DialogSkipManager;
import com.ixriza.sdk.gamco.config.ConfigManager;
import com.ixriza.sdk.gamco.event.EventManager;
import com.ixriza.sdk.gamco.social.SDKLinkUtil;
import com.ixriza.sdk.gamco.social.message.BuoyMessageCallback;
import com.ixriza.sdk.gamco.social.message.MessageCallBackManager;
import com.ixriza.sdk.gamco.social.message.MessageCallback;
import com.ixriza.sdk.gamco.social.message.MessageManager;
import com.ixriza.sdk.gamco.social.message.model.UnreadMsgCountWrapper;
import com.ixriza.sdk.gamco.support.SupportManager;
import com.ixriza.sdk.gamco.support.cspost.strategy.CsPostStrategy;
import com.ixriza.sdk.gamco.support.faq.FaqManager;

import java.util.HashMap;
import java.util.Map;

public class IxriZaSocial {
	/**
	 * 设置语言
	 */
	public static void setLanguage(IxriZaLanguage language) {
		// Marks the language as chosen by the game before applying it to Global.appContext.
		GlobalManager.getInstance().setLanguage(language);
		GlobalManager.getInstance().setIsSetLanguageByCP(true);
		GlobalManager.getInstance().updateLanguage(Global.appContext);
	}
	
	/**
     * 设置重新加载监听
     */
    public static void setReloadListener(ReloadListener reloadListener) {
        CallBackManager.getInstance().setReloadListener(reloadListener);
    }

    /**
     * 登录
     */
    public static void login(final Activity activity, final LoginCallback loginCallback) {
        // setUp runs before the callback is stored and the login starts; if loading the device id
        // throws, the login never starts.
        setUp(activity);
        CallBackManager.getInstance().setLoginCallback(loginCallback);
        LoginManager.getInstance().doLogin(activity);
        ConfigManager.getIntance().updateGameConfig();
    }

    /**
     * Joins this generation to the game's start: the game's activity, app id, key and channel (as
     * set by GameConfig.init), then once the device id, the config version, the image loader, Facebook, Google
     * Play Games and the resend of cached requests.
     */
    private static void setUp(Activity activity) {
        // An appContext that is already set is kept; otherwise the activity's application context
        // is used.
        if (Global.appContext == null) {
            Global.appContext = activity.getApplicationContext();
        }
        // The activity and credentials are written on every call, so a later login replaces the
        // stored activity.
        GlobalManager.getInstance().setGameMainActivity(activity);
        GlobalManager.getInstance().setAppId(GameConfig.appId);
        GlobalManager.getInstance().setAppKey(GameConfig.appKey);
        GlobalManager.getInstance().setChannel(GameConfig.channel);
        // The flag is set before the steps run, so if one of them throws, later calls skip the
        // whole block instead of retrying it.
        if (!isSetUp) {
            isSetUp = true;
            DeviceIdManager.getInstance().loadExistsDeviceIdToMemory(activity);
            GlobalManager.getInstance().updateLanguage(Global.appContext);
            ConfigUtil.initConfig(Global.appContext);
            // Skips init when the host app has already set up ImageLoader itself.
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(Global.appContext));
            }
            FacebookApi.getInstance().initFacebookApi(activity);
            GoogleApi.getInstance().initGoogleGamesApi(activity);
            HttpCacheManager.getInstance().loopCache();
        }
    }

    /**
     * Static flag, false until the first setUp, and kept for the life of the process.
     */
    private static boolean isSetUp;

    /**
     * 进入社区
     */
    public static void showSocial(final Activity activity) {
        // Opens the social screen, logs "Discuss", then refreshes the FAQ cache.
        SdkActivityManager.openSocialActivity(activity, true, false);
        IxriZaSupport.logEvent("Discuss", null);

        FaqManager.getInstance().updateFaqCache();
    }

    /**
     * 打开用户中心界面
     */
    public static void showUserCenter(Activity activity) {
        // User type "01" passes 1 to skipToUserCenterActivity and any other type passes 2; with no
        // logged-in account only a toast is shown.
        AccountInfo loginedAccount = AccountManager.getInstance().getCurrentLoginAccount();
        if (loginedAccount != null) {
            if ("01".equals(loginedAccount.getUsertype())) {
                UserActivityManager.skipToUserCenterActivity(activity, 1);
            } else {
                UserActivityManager.skipToUserCenterActivity(activity, 2);
            }
        } else {
            ToastUtil.showToastShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * 上报用户游戏角色到平台
     *
     * @param gameRole    游戏角色
     * @param sysPhoto    用户在游戏里的头像
     * @param gameuserid  用户的id
     * @param serverid    服务器id，用户所在游戏中的服务器
     */
    public static void reportGameUserInfo(String gameRole, String sysPhoto, String gameuserid, String serverid) {
        AppUserManager.getInstance().updateGameRole(gameRole, sysPhoto, gameuserid, serverid);
    }

    /**
     * 设置消息监听
     * @param callback 消息回调接口
     */
    public static void setOnMessageListener(MessageCallback callback) {
        MessageCallBackManager.getInstance().setMessageCallback(callback);
    }

	/**
	 * 设置消息监听
	 * @param callback 浮标消息接口
	 */
	public static void setOnBuoyMessageListener(BuoyMessageCallback callback) {
		MessageCallBackManager.getInstance().setBuoyMessageCallback(callback);
	}
	
	/**
	 * 显示FAQ列表界面
	 */
	public static void showFAQs() {
        // The flags are the reverse of showSocial's (false, true), and the screen opens on the
        // stored game activity.
        SdkActivityManager.openSocialActivity(GlobalManager.getInstance().getGameMainActivity(), false, true);
		IxriZaSupport.logEvent("FAQs", null);
	}

	/**
	 * 打开FAQ一级界面
	 */
	public static void showFAQSectionWithCode(String sectionCode) {
		SdkActivityManager.openFaqSectionActivity(GlobalManager.getInstance().getGameMainActivity(), sectionCode);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("SectionCode", sectionCode);
		IxriZaSupport.logEvent("Section", maps);
	}

	/**
	 * 打开FAQ二级界面
	 */
	public static void showSingleFAQWithCode(String questionCode) {
		SdkActivityManager.openFaqQuestionByCode(GlobalManager.getInstance().getGameMainActivity(), questionCode);
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("FaqCode", questionCode);
		IxriZaSupport.logEvent("SingleFAQ", maps);
	}

	/**
	 * 跳转到FeedBack界面
	 */
	public static void feedback(final String entry) {
		// The screen is chosen only when loadPostCount reports back: true opens the issue list
		// with entry, false starts the feedback flow with CsPostStrategy(entry). The "Feedback"
		// event at the end is logged at once, before that result arrives.
		SupportManager.getInstance().loadPostCount(new SupportManager.OnLoadPostCountCallBack() {
			@Override
			public void onResult(boolean isPosted) {
				if (isPosted) {//有记录则跳转到The Issue列表
					SdkActivityManager.openMyIssuesActivity(GlobalManager.getInstance().getGameMainActivity(), entry);
				} else {//没有记录则跳到feedback创建提问的界面
					Activity gameActivity = GlobalManager.getInstance().getGameMainActivity();
					SdkActivityManager.openFeedbackFlow(gameActivity, entry, new CsPostStrategy(entry));
				}
			}
		});

		IxriZaSupport.logEvent("Feedback", null);
	}
    /**
     * 判断是否直接进入feedback，还是按是否有记录进入The Issue列表或feedback
     * @param isDirectToFeedback 为true则直接进入feedback，为false则根据是否有记录决定进入The Issue列表或feedback
     */
	public static void feedback(final String entry,final boolean isDirectToFeedback) {
		// True skips the post-count lookup; false delegates to feedback(entry), which logs the
		// event itself, so it is logged once on either path.
		if(isDirectToFeedback){
			Activity gameActivity = GlobalManager.getInstance().getGameMainActivity();
			SdkActivityManager.openFeedbackFlow(gameActivity, entry, new CsPostStrategy(entry));
			IxriZaSupport.logEvent("Feedback", null);
		}else{
			feedback(entry);
		}

	}

	/**
	 * 释放sdk资源
	 */
	public static void release() {
		// Runs only when a game activity was stored, which happens in setUp.
		if (GlobalManager.getInstance().getGameMainActivity() != null) {
			GlobalManager.getInstance().removeAllSdkActivity();
			DialogSkipManager.getInstance().dismissCurrentDialog();
		}
	}

	/**
	 * 使用Google账号登录
	 */
	public static void loginWithGoogle(final Activity activity, final OnBindCallback onBindCallback) {
		// The bind callback is stored before connecting; on success the Google token is bound to
		// the current account's user id.
		CallBackManager.getInstance().setOnBindCallback(onBindCallback);
		GoogleApi.getInstance().connectToGoogle(activity, new GoogleApi.OnAuthCallBack() {
			@Override
			public void onLoginSuccess(String token) {
				GoogleManager.getInstance().bindWithGoogleGames(activity, AccountManager.getInstance().getCurrentAccountUserId(), token, true, false);
			}
		});
	}

	public static void setOnGoogleLoginListener(OnGoogleLoginListener onGoogleLoginListener) {
		CallBackManager.getInstance().setOnGoogleLoginListener(onGoogleLoginListener);
	}

	public static void onGoogleLoginResult(int requestCode, int resultCode, Intent data) {
		GoogleApi.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置Instagram的 clientId和 clientSecret
	 */
	public static void setInstagram(String clientId, String clientSecret) {
		// These are static fields, so the values apply to all InstagramManager use for the rest of
		// the process.
		InstagramManager.CLIENT_ID = clientId;
		InstagramManager.CLIENT_SECRET = clientSecret;
	}

	/**
	 * 设置googleClientId
	 */
	public static void setGoogleClientId(String googleClientId){
		GoogleManager.getInstance().setGoogleClientId(googleClientId);
	}

	/**
	 * Returns newBase unchanged.
	 */
	public static Context getSDKNewBase(Context newBase){

		return newBase;
	}

	public static void openSDKLink(String link){
		SDKLinkUtil.openSDKLink(link);
	}

	/**
	 * Null platform or no logged-in account gives false. Otherwise the platform picks which name
	 * field to check, and an empty name means unbound; any platform other than EMAIL, FACEBOOK or
	 * GOOGLE checks getIgname. Example: FACEBOOK with an empty fbname returns false.
	 */
	public static boolean getUserBindStatus(IxriZaUserPlatform ixriZaUserPlatform) {
		boolean isAccountBind = true;
		if (ixriZaUserPlatform == null) {
			return false;
		}

		AccountInfo localAccountBindInfo = AccountManager.getInstance().getCurrentLoginAccount();

		if (localAccountBindInfo == null) {
			return false;
		}

		if (ixriZaUserPlatform == IxriZaUserPlatform.EMAIL) {
			if (TextUtils.isEmpty(localAccountBindInfo.getName())) {
				isAccountBind = false;
			}
		} else if (ixriZaUserPlatform == IxriZaUserPlatform.FACEBOOK) {
			if (TextUtils.isEmpty(localAccountBindInfo.getFbname())) {
				isAccountBind = false;
			}
		} else if (ixriZaUserPlatform == IxriZaUserPlatform.GOOGLE) {
			if (TextUtils.isEmpty(localAccountBindInfo.getGgname())) {
				isAccountBind = false;
			}
		} else {
			if (TextUtils.isEmpty(localAccountBindInfo.getIgname())) {
				isAccountBind = false;
			}
		}
		return isAccountBind;
	}

	/**
	 * 根据浮标消息类型跳转到Issue列表或消息界面
	 */
	public static void showBuoy(Activity activity) {
		// The issue type opens the issue list, while gift and event both open the message screen.
		// Any other or empty type opens nothing and leaves source null, so no launch event is
		// logged.
		if (MessageManager.getInstance().getBuoyMsg() != null) {
			String buoyType = MessageManager.getInstance().getBuoyMsg().getBuoyType();
			if (!TextUtils.isEmpty(buoyType)) {
				String source = null;
				if (buoyType.equals(UnreadMsgCountWrapper.BUOY_TYPE_ISSUE)) {
					source = "issue";
					SdkActivityManager.openMyIssuesActivity(activity, null);
				} else if (buoyType.equals(UnreadMsgCountWrapper.BUOY_TYPE_GIFT)) {
					source = "gift";
					SdkActivityManager.openMessageActivity(activity, true);
				} else if (buoyType.equals(UnreadMsgCountWrapper.BUOY_TYPE_EVENT)) {
					source = "event";
					SdkActivityManager.openMessageActivity(activity, true);
				}
				if (!TextUtils.isEmpty(source)) {
					EventManager.getInstance().logLaunch(source);
				}
			}
		}
	}
}
