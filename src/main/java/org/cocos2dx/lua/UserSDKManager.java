/*
 * Connects the game's Lua layer to the IxriZa SDK's account, reporting, support, FAQ, community,
 * voice-message and avatar features, and to Firebase Analytics and Crashlytics. Lua calls these
 * static methods with plain strings, some of them URL-encoded JSON that decodeParameter turns back
 * into text. Most methods hand the work to the SDK on the UI thread, while isAccountBound,
 * returnAccountBindType, getduration, getAvatarURL, getAppVersion and the memory queries answer at
 * once on the calling thread. SDK callbacks build a small JSON object or a plain string and pass
 * it to a named Lua global function. The activity and analytics handle that init stores are the
 * only state the methods share.
 */
package org.cocos2dx.lua;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.callback.report.OnAdvertisingStrategyListener;
import com.ixriza.sdk.callback.share.ShareCallback;
import com.ixriza.sdk.callback.social.game.GameActionCallback;
import com.ixriza.sdk.callback.social.game.GameSupportAction;
import com.ixriza.sdk.callback.social.message.OnCommunityUnreadMessageCountListener;
import com.ixriza.sdk.callback.social.message.OnEventNoticeUnreadMessageCountListener;
import com.ixriza.sdk.callback.social.message.OnFAQUnreadMessageCountListener;
import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.entry.IxriZaAccount;
import com.ixriza.sdk.entry.IxriZaCommunity;
import com.ixriza.sdk.entry.OneMTFAQ;
import com.ixriza.sdk.entry.IxriZaReport;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.entry.IxriZaShare;
import com.ixriza.sdk.entry.IxriZaSupport;
import com.ixriza.sdk.portrait.IxriZaAvatar;
import com.ixriza.sdk.portrait.callback.GetLatestAvatarInfoCallback;
import com.ixriza.sdk.portrait.callback.OnReportAvatarCallback;
import com.ixriza.sdk.portrait.callback.OnSubmitAvatarCallback;
import com.ixriza.sdk.portrait.entity.GetLatestAvatarInfoResp;
import com.ixriza.sdk.portrait.entity.SubmitAvatarResp;
import com.ixriza.sdk.user.base.OnUserCallbackListener;
import com.ixriza.sdk.user.base.share.ShareLauncher;
import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.voice.msgvoice.MsgVoiceCallback;
import com.ixriza.sdk.voice.msgvoice.IxriZaMsgVoice;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.ScriptException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static bridge between the Lua scripts and the IxriZa, Firebase and Crashlytics SDKs. Every method
 * that touches instance needs init to have run first, or it throws NullPointerException. SDK and
 * UI calls are posted with runOnUiThread, and results reach Lua only through runOnGLThread, so a
 * Lua global is never called from the UI thread or an SDK callback thread.
 */
public class UserSDKManager {
	/**
	 * Activity stored by init and used for every thread hop, for SDK views that need a context,
	 * and for package and system-service lookups; it stays null until init runs.
	 */
	public static Cocos2dxActivity instance;

	public static final String USER_SDK_MANAGER = "USER_SDK_MANAGER";
	/**
	 * Analytics handle set by init; setFabricEnable needs it, so calling that method before init
	 * throws NullPointerException on the UI thread.
	 */
	public static FirebaseAnalytics mFirebaseAnalytics;


	/**
	 * Runs on the caller's thread, not through runOnUiThread, and save is never read. The beta
	 * environment, game language and channel override are all set before OneMTSDK.init is called,
	 * and the Lua action callback is registered last.
	 */
	public static void init(Cocos2dxActivity activity, Bundle save) {
		// Obtain the FirebaseAnalytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);


		instance = activity;
		// The beta HTTP environment is chosen only when TargetConfigure reports a beta build;
		// otherwise the SDK keeps its own setting.
		if (TargetConfigure.isBeta()) {
			OneMTSDK.setBetaHttpEnvironment();
		}
		OneMTSDK.setGameLanguage(IxriZaLanguage.ENGLISH);

		// The channel override needs two checks: the configured platform channel must match, and
		// the system property read by getHuaweiChannel must hold the preload value.
		// getHuaweiChannel returns "" on any failure, so the equals call never sees null from a
		// failed lookup.
		if (TargetConfigure.getPlatformChannel().equals("huawei")) {
			if (getHuaweiChannel().equals("IXRIZA_AR_HUAWEI_PRELOAD")) {
				OneMTSDK.setGameChannel("huawei_preload");
			}
		}

		ARouter.openLog();
		ARouter.openDebug();
		// The avatar module is initialised only after the main SDK.
		OneMTSDK.init(activity);
		IxriZaAvatar.init(300);

		setBehaviorListener();
	}

	/**
	 * Registers one callback with the support module that sends every in-SDK game action to
	 * javaEvent2LuaDispose, which turns it into a Lua event string.
	 */
	public static void setBehaviorListener() {
		IxriZaSupport.setGameSupportActionCallback(new GameActionCallback() {
			@Override
			public void action(GameSupportAction action) {
				UserSDKManager.javaEvent2LuaDispose(action);
			}
		});
	}


	/**
	 * Builds an "action@false" string for the four supported actions; OpenMailList, for example,
	 * becomes "openMailView@false". Any other action leaves temp as "", and Lua still receives
	 * that empty string on the GL thread.
	 */
	public static void javaEvent2LuaDispose(final GameSupportAction action) {
		String temp = "";
		if (GameSupportAction.OpenGameMall == action) {
			temp = "openRechargeView@" + "false";
		} else if (GameSupportAction.OpenEventCenter == action) {
			temp = "openEventCenterView@" + "false";
		} else if (GameSupportAction.OpenInfoCenter == action) {
			temp = "openNoticeBorad@" + "false";
		} else if (GameSupportAction.OpenMailList == action) {
			temp = "openMailView@" + "false";
		}

		// The anonymous Runnable can only capture effectively final locals, and temp is
		// reassigned, so it is copied here first.
		final String finalTemp = temp;

		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_SDK2LuaEventDispose", finalTemp);
			}
		});
	}

	/**
	 * Expects dataJson to be URL-encoded JSON. Every top-level value is sent as text, so
	 * {"level":5,"ok":true} is reported as level="5" and ok="true". A nested object or array is
	 * sent as its JSON text.
	 */
	public static void logEvent(String event, String dataJson) {
		final String finalEvent = event;
		final String finalDataJson = dataJson;

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String tempDecodeDataJson = decodeParameter(finalDataJson);
				Map<String, String> params = new HashMap<>();
				try {
					// If the decoded text is not a JSON object, the JSONException is only printed
					// and params stays empty, but the event name is still reported below.
					JSONObject jsonObject = new JSONObject(tempDecodeDataJson);
					// names() returns null for an object with no keys, so "{}" sends the event
					// with an empty map.
					JSONArray jsonArray = jsonObject.names();
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							String key = jsonArray.getString(i);
							params.put(key, "" + jsonObject.get(key));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				IxriZaReport.logEvent(finalEvent, params);
			}
		});
	}

	/**
	 * Routes a named event to the matching IxriZaReport call, and names not listed are ignored.
	 * dataJson is parsed on the calling thread before posting, so malformed JSON or a non-object
	 * throws to the caller and nothing is reported.
	 */
	public static void report2firebase(String eventStr, String dataJson) {
		final String eName = eventStr;
		final JsonObject logDataJson = new JsonParser().parse(dataJson).getAsJsonObject();
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (eName) {
					case "startPay":
						IxriZaReport.reportStartCheckOut();
						break;
					case "cancelPay":
						IxriZaReport.reportCancelPay();
						break;
					case "enterRechargeView":
						IxriZaReport.reportEnterGameStore();
						break;
					case "enterRechargePop":
						IxriZaReport.reportEnterGiftBagStore();
						break;
					case "jointAlliance":
						IxriZaReport.reportJoinGroup();
						break;
					case "consumerGold":
						IxriZaReport.reportConsumerGold();
						break;
					case "reportAlliance":
						IxriZaReport.reportAlliance();
						break;
					case "reportPvp":
						IxriZaReport.reportPvp();
						break;
					case "reportGetGift":
						IxriZaReport.reportGetGift();
						break;
					case "reportCustomEvent":
						JsonElement eventNameJE = logDataJson.get("requestEvent");
						JsonElement paramsJE = logDataJson.get("params");
						Map<String, String> params = new HashMap<String, String>() {
						};
						List<String> platforms = new ArrayList<>();

						// A missing, JSON-null, object or array requestEvent is reported as "".
						String requestEvent = eventNameJE == null || !eventNameJE.isJsonPrimitive() ? "" : eventNameJE.getAsString();

						if (paramsJE != null && paramsJE.isJsonObject()) {
							JsonObject paramsJO = paramsJE.getAsJsonObject();
							Set<Map.Entry<String, JsonElement>> entries = paramsJO.entrySet();
							for (Map.Entry<String, JsonElement> entry : entries) {
								// getAsString only works for primitives, so any other value
								// (nested object, array or null) is sent as its JSON text.
								JsonElement valueJE = entry.getValue();
								params.put(entry.getKey(), valueJE.isJsonPrimitive() ? valueJE.getAsString() : valueJE.toString());
							}
						}

						// Only primitive entries are kept, so ["firebase",{"x":1},null,2] yields
						// the list ["firebase","2"]; a missing or non-array platforms field yields
						// an empty list.
						JsonElement platformsJE = logDataJson.get("platforms");
						if (platformsJE != null && platformsJE.isJsonArray()) {
							JsonArray platformsJsonArray = platformsJE.getAsJsonArray();
							for (JsonElement platformJE : platformsJsonArray) {
								if (platformJE.isJsonPrimitive()) {
									platforms.add(platformJE.getAsString());
								}
							}
						}
						// Example:
						// {"requestEvent":"win","params":{"n":3,"t":[1]},"platforms":["a"]}
						// reports "win" with n="3" and t="[1]" to platform list ["a"].
						IxriZaReport.reportCustom(requestEvent, params, platforms);
						break;
					default:
						break;
				}

			}
		});

	}

	/**
	 * The VIP level goes to the SDK as decimal text, for example 7 becomes "7", and the arguments
	 * are passed in the order nick, user id, server id, level, game version.
	 */
	public static void reportOnline(String strNick, String finalgameuserid, final String finalserverid, final String finalgameVersion, final int vipLevel) {
		final String tempNick = strNick;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTSDK.gameOnline(tempNick, finalgameuserid, finalserverid, vipLevel + "", finalgameVersion);
			}
		});
	}

	public static void reportReline() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTSDK.gameReline();
			}
		});
	}

	/**
	 * Passes the arguments to updateGamePlayer in the order role, user id, server id, photo, with
	 * "" as the last argument.
	 */
	public static void reportGameUserInfo(String finalGameRole, String finalSysPhoto, String gameUserId, String finalServerid) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTSDK.updateGamePlayer(finalGameRole, gameUserId, finalServerid, finalSysPhoto, "");
			}
		});
	}

	public static void openSDKLink(final String finalUrl) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaSupport.showH5Page(finalUrl);
			}
		});
	}

	public static void openSDKWebLink(final String finalUrl, final boolean finalCanBack, final boolean isScroll, final boolean isShowMenu) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaSupport.showH5Page(finalUrl);
			}
		});
	}

	public static void popQuestionnaire(final String _url) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaSupport.showQuestionnaireView(instance, _url);
			}
		});
	}

	public static void openFeedback(final String finalCategoryId, boolean bool) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTFAQ.showMyIssues(instance, finalCategoryId);
			}
		});
	}

	public static void showNewAccountView() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAccount.showStartNewGameView(instance);
			}
		});
	}

	public static void showSwitchAccountView() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAccount.showSwitchAccountView(instance);
			}
		});
	}

	public static void showBindView() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAccount.showBindAccountView(instance);
			}
		});
	}

	public static void showUserCenter() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAccount.showUserCenter(instance);
			}
		});
	}

	public static void startRecording() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAccount.showGoogleVideoOverlay();
			}
		});
	}

	/**
	 * Answers synchronously on the calling thread, unlike the view-opening methods around it.
	 */
	public static boolean isAccountBound() {
		return IxriZaAccount.isAccountBound();
	}

	/**
	 * Maps a platform name to an internal code, then the code to an IxriZaUserPlatform, and
	 * returns that platform's bind status. For example, "instagram" becomes 3 and then INSTAGRAM.
	 * An unknown name keeps -1, matches no case in the second switch and returns false. A null
	 * name throws NullPointerException at the first switch.
	 */
	public static boolean returnAccountBindType(String accountType) {
		int resAccountType = -1;
		switch (accountType) {
			case "google":
				resAccountType = 2;
				break;
			case "mobile":
				resAccountType = 4;
				break;
			case "instagram":
				resAccountType = 3;
				break;
			case "email":
				resAccountType = 0;
				break;
			case "facebook":
				resAccountType = 1;
				break;
			default:
				break;
		}
		// The codes 0 to 4 are used only inside this method, so adding a platform means adding a
		// case to both switches.
		switch (resAccountType) {
			case 4:
				return IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.MOBILE);
			case 1:
				return IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.FACEBOOK);
			case 0:
				return IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.EMAIL);
			case 2:
				return IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.GOOGLE);
			case 3:
				return IxriZaAccount.getUserBindStatus(IxriZaAccount.IxriZaUserPlatform.INSTAGRAM);
		}
		return false;
	}

	/**
	 * Shares a link to Facebook with the link URL as the only content. Each of the three outcomes
	 * calls userSDKManager_sdkFaceBookShareCallBack on the GL thread with "success", "cancel" or
	 * "fail".
	 */
	public static void shareFacebookLinkContent(String finalContentUrl) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaShare.share(ShareLauncher.TYPE_FACEBOOK, instance, finalContentUrl, "", "", "", "", new ShareCallback() {
					@Override
					public void onShareSuccess() {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkFaceBookShareCallBack", "success");
							}
						});
					}

					@Override
					public void onShareCancel() {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkFaceBookShareCallBack", "cancel");
							}
						});
					}

					// Lua receives only "fail"; the SDK's error code and message are not passed
					// on.
					@Override
					public void onShareFailed(int i, String s) {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkFaceBookShareCallBack", "fail");
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Same flow as shareFacebookLinkContent, but for WhatsApp; the outcome goes to
	 * userSDKManager_sdkWhatsAppShareCallBack as "success", "cancel" or "fail".
	 */
	public static void shareWhatsappLinkContent(String finalContentUrl) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaShare.share(ShareLauncher.TYPE_WHATSAPP, instance, finalContentUrl, "", "", "", "", new ShareCallback() {
					@Override
					public void onShareSuccess() {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkWhatsAppShareCallBack", "success");
							}
						});
					}

					@Override
					public void onShareCancel() {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkWhatsAppShareCallBack", "cancel");
							}
						});
					}

					@Override
					public void onShareFailed(int i, String s) {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkWhatsAppShareCallBack", "fail");
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Registers the event-notice unread counter. Every count update reaches Lua as JSON through
	 * userSDKManager_sdkMessageCallBack.
	 */
	public static void setOnNoticeBoardListener() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaSupport.setEventNoticeUnreadMessageListener(new OnEventNoticeUnreadMessageCountListener() {
					@Override
					public void onUnreadMessageCountReceived(int unreadCount) {
						// The payload looks like {"msgType":"notice","count":2,"success":true};
						// success is always true because this listener only gets counts. The
						// notice, community and FAQ listeners share one Lua function and differ
						// only in msgType.
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("msgType", "notice");
							jsonObject.put("count", unreadCount);
							jsonObject.put("success", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkMessageCallBack", dataJson);
							}
						});
					}
				});


			}
		});
	}

	/**
	 * Registers two unread counters in one UI-thread task, community first and then FAQ. Both
	 * report to the same Lua function as setOnNoticeBoardListener, tagged "community" and "faq".
	 */
	public static void setOnMessageListener() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaCommunity.setUnreadMessageListener(new OnCommunityUnreadMessageCountListener() {
					@Override
					public void onUnreadMessageCountReceived(int unreadCount) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("msgType", "community");
							jsonObject.put("count", unreadCount);
							jsonObject.put("success", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkMessageCallBack", dataJson);
							}
						});
					}
				});


				// FAQ counts arrive as, for example, {"msgType":"faq","count":3,"success":true}.
				OneMTFAQ.setUnreadMessageListener(new OnFAQUnreadMessageCountListener() {
					@Override
					public void onUnreadMessageCountReceived(int unreadCount) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("msgType", "faq");
							jsonObject.put("count", unreadCount);
							jsonObject.put("success", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkMessageCallBack", dataJson);
							}
						});
					}
				});
			}
		});
	}

	public static void setReloadListener() {
	}

	/**
	 * _index picks an IxriZaLanguage by declaration order, so 0 is the first constant. Any
	 * out-of-range value, negative included, falls back to ENGLISH.
	 */
	public static void setLanguage(int _index) {
		IxriZaLanguage tempLanguage;
		try {
			tempLanguage = IxriZaLanguage.values()[_index];
		} catch (ArrayIndexOutOfBoundsException e) {
			tempLanguage = IxriZaLanguage.ENGLISH;
		}
		final IxriZaLanguage finllanguage = tempLanguage;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTSDK.setGameLanguage(finllanguage);
			}
		});
	}

	/**
	 * Forwards a version string chosen by Lua; getAppVersion reads the installed package version
	 * instead and does not return this value.
	 */
	public static void setAppVersion(String appVersion) {
		final String nAppVersion = appVersion;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTSDK.setGameVersion(nAppVersion);
			}
		});
	}

	/**
	 * Reads the installed package's versionName on the calling thread. "1.6.1" is returned only
	 * when the package lookup throws NameNotFoundException and info stays null.
	 */
	public static String getAppVersion() {
		String strVersion = "1.6.1";
		PackageManager manager = instance.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(instance.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (info != null) {
			strVersion = info.versionName;
		}
		return strVersion;
	}

	public static void updateColdDownTime() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Tags later Crashlytics reports with this user id.
	 */
	public static void setFabricUserId(String userid) {
		final String tempUser = userid;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseCrashlytics.getInstance().setUserId(tempUser);
			}
		});
	}

	/**
	 * Turns Crashlytics collection and Analytics collection on or off together with the same flag.
	 */
	public static void setFabricEnable(final boolean isEable) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(isEable);
				mFirebaseAnalytics.setAnalyticsCollectionEnabled(isEable);
			}
		});
	}

	/**
	 * Adds a line to the Crashlytics log, which is attached to the next crash or non-fatal report.
	 */
	public static void logFabric(final String txt) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				FirebaseCrashlytics.getInstance().log(txt);
			}
		});
	}

	/**
	 * Stores msg under key as a Crashlytics custom key, so a later call with the same key replaces
	 * the earlier value.
	 */
	public static void reportErrSupport(String key, String msg) {
		final String finalKey = key;
		final String finalMsg = msg;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String text = finalKey + " - " + finalMsg;
				FirebaseCrashlytics.getInstance().setCustomKey(finalKey, finalMsg);
			}
		});
	}

	/**
	 * The pay amount stays the string that Lua sent; no number parsing happens here.
	 */
	public static void reportPay(String payNum) {
		final String strPay = payNum;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaReport.reportPay(strPay);
			}
		});
	}

	public static void reportCastleLevel(String level) {
		final String strLevel = level;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The empty-string concatenation turns a null level into the text "null" rather
				// than passing null.
				IxriZaReport.reportLevelUp(strLevel + "");
			}
		});
	}

	public static void reportFinishGuide(String str1, String str2) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaReport.reportFinishGuide();
			}
		});
	}

	public static void postEvent2FabricByStringValue(String key, String name, String value) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	public static void postEvent2FabricByIntValue(String key, String name, Integer value) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Available memory in whole mebibytes, truncated by integer division; for example,
	 * 3,221,225,472 bytes gives 3072. Runs on the calling thread.
	 */
	public static int getAvailableMemory() {
		ActivityManager mActivityManager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mi);
		return (int) ((mi.availMem / 1024) / 1024);
	}

	/**
	 * Returns bytes, not mebibytes, for example
	 * {"freeMem":2147483648,"totalMem":4294967296,"isSysMemLow":false}, where the last field is
	 * the system low-memory flag.
	 */
	public static String getMemInfo() {

		ActivityManager mActivityManager = (ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mi);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("freeMem", mi.availMem);
			jsonObject.put("totalMem", mi.totalMem);
			jsonObject.put("isSysMemLow", mi.lowMemory);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Turns a URL-encoded Lua error report into a non-fatal Crashlytics exception. The JSON needs
	 * errHead and an errStack array whose entries each have file, func, line and funcline. A
	 * missing key or wrong type throws JSONException, which is printed, and nothing is recorded.
	 */
	public static void reportLuaErr(String err) {
		final String errjson = err;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					String errJsonDecode = decodeParameter(errjson);
					JSONObject jsonObject = new JSONObject(errJsonDecode);
					String strHead = jsonObject.getString("errHead");
					ScriptException scriptException = new ScriptException(strHead);
					JSONArray errStack = jsonObject.getJSONArray("errStack");


					if (errStack != null) {
						int maxStacklength = errStack.length();
						StackTraceElement[] arrayLuaStack = new StackTraceElement[maxStacklength];

						for (int i = 0; i < maxStacklength; i++) {
							JSONObject obj = errStack.getJSONObject(i);
							String strFile = obj.getString("file");
							String strFunc = obj.getString("func");
							int line = obj.getInt("line");
							int funcline = obj.getInt("funcline");
							// Lua frames fit Java's StackTraceElement fields: funcline as decimal
							// text stands in the declaring-class slot, func is the method, file is
							// the file and line is the line. For example,
							// {"file":"main.lua","func":"update","line":42,"funcline":30} shows as
							// 30.update(main.lua:42).
							StackTraceElement stackTraceElement = new StackTraceElement(String.valueOf(funcline), strFunc, strFile, line);
							arrayLuaStack[i] = stackTraceElement;
						}

						scriptException.setStackTrace(arrayLuaStack);
						strHead = scriptException.toString();
						// recordException records the exception as a non-fatal issue, so the app
						// keeps running.
						FirebaseCrashlytics.getInstance().recordException(scriptException);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Synchronous SDK query on the calling thread.
	 */
	public static int getduration(String _fileName) {
		return IxriZaMsgVoice.getDuration(_fileName);
	}

	/**
	 * Downloads a voice message. The result goes to userSDKManager_downloadRecCallBack as
	 * {"finished":bool,"localIdentifier":file,"remoteIdentifier":url}. If building the JSON
	 * throws, Lua receives nothing.
	 */
	public static void downloadRec(String _fileName) {
		final String strFileName = _fileName;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaMsgVoice.download(strFileName, new MsgVoiceCallback.OnCompleteListener() {
					@Override
					public void onComplete(boolean isSuccest, String originFileName, String webUrl) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("finished", isSuccest);
							jsonObject.put("localIdentifier", originFileName);
							jsonObject.put("remoteIdentifier", webUrl);
							final String jsonString = jsonObject.toString();
							instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_downloadRecCallBack", jsonString);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Same shape as downloadRec, but for uploading; the result goes to
	 * userSDKManager_uploadRecCallBack.
	 */
	public static void uploadRec(String _fileName) {
		final String strFileName = _fileName;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaMsgVoice.upload(strFileName, new MsgVoiceCallback.OnCompleteListener() {
					@Override
					public void onComplete(boolean isSuccest, String originFileName, String webUrl) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("finished", isSuccest);
							jsonObject.put("localIdentifier", originFileName);
							jsonObject.put("remoteIdentifier", webUrl);
							final String jsonString = jsonObject.toString();
							instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_uploadRecCallBack", jsonString);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Starts voice capture. Only progress reaches Lua; auto-stop and failure events are not
	 * forwarded, so Lua learns the recording id through stopCapture.
	 */
	public static void capture() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaMsgVoice.capture(new MsgVoiceCallback.OnCaptureListener() {
					@Override
					public void onCaptureAutoStop(String s, int i) {

					}

					@Override
					public void onFailed(int i) {
					}

					// Each progress tick sends {"decibel":v,"timeInterval":i} to
					// userSDKManager_captureProgressCallBack.
					@Override
					public void onProgress(float v, int i) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("decibel", v);
							jsonObject.put("timeInterval", i);
							final String jsonDataString = jsonObject.toString();
							instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_captureProgressCallBack", jsonDataString);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * Stops capture on the UI thread and sends the returned recording id to Lua on the GL thread.
	 */
	public static void stopCapture() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final String recID = IxriZaMsgVoice.stopCapture();
				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// A null id becomes "", so the Lua callback always receives a string.
						if (recID == null) {
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_stopCaptureCallBack", "");
						} else {
							Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_stopCaptureCallBack", recID);
						}
					}
				});
			}
		});
	}

	public static void cancelCapture() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaMsgVoice.cancelCapture();
			}
		});
	}

	/**
	 * Toggles playback of a voice file; progress ticks go to
	 * userSDKManager_playOrStopRecProgressCallBack in the same JSON shape as capture progress.
	 */
	public static void playOrStop(String _fileName) {
		final String strFileName = _fileName;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				IxriZaMsgVoice.playOrStop(strFileName, new MsgVoiceCallback.OnProgressListener() {
					@Override
					public void onProgress(float v, int i) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("decibel", v);
							jsonObject.put("timeInterval", i);
							final String jsonDataString = jsonObject.toString();
							instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_playOrStopRecProgressCallBack", jsonDataString);
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	public static void stopPlay() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaMsgVoice.stopPlay();
			}
		});
	}

	/**
	 * URL-decodes with UTF-8, so "%7B%22a%22%3A1%7D" becomes {"a":1} and '+' becomes a space. Any
	 * exception, including a malformed percent sequence or null input, makes the result null.
	 */
	public static String decodeParameter(String str) {
		try {
			str = URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	/**
	 * Reverse of decodeParameter: a space becomes '+' and non-ASCII text becomes percent-encoded
	 * UTF-8. It returns null only if the charset is unsupported.
	 */
	public static String encodeParameter(String str) {
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}

	/**
	 * Reports an avatar URL. Only success reaches Lua, through userSDKManager_reportAvatarBack
	 * with ""; on error Lua receives no call.
	 */
	public static void reportAvatar(String _url) {
		final String strUrl = _url;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAvatar.reportAvatar(strUrl, new OnReportAvatarCallback() {
					@Override
					public void onSuccess() {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_reportAvatarBack", "");
							}
						});
					}

					@Override
					public void onError(int errorCode) {
					}
				});
			}
		});
	}

	/**
	 * Lets the player take a new avatar picture. Success and error both go to
	 * userSDKManager_popSelectAvatarMenuSuccess, and isSuccess tells them apart.
	 */
	public static void captureAvatar() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAvatar.captureAvatar(instance, new OnSubmitAvatarCallback() {
					@Override
					public void onUploading() {

					}

					@Override
					public void onSuccess(SubmitAvatarResp submitAvatarResp) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("status", submitAvatarResp.getStatus());
							jsonObject.put("uploadTime", submitAvatarResp.getUploadTime());
							jsonObject.put("isSuccess", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_popSelectAvatarMenuSuccess", dataJson);
							}
						});

					}

					// Error payload: {"isSuccess":false,"error":code}, with no status field,
					// unlike pickAvatar's error payload.
					@Override
					public void onError(int errorCode) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("isSuccess", false);
							jsonObject.put("error", errorCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_popSelectAvatarMenuSuccess", dataJson);
							}
						});
					}
				});
			}
		});
	}


	public static void popSelectAvatarMenu() {

	}

	public static void downloadAvatar(String s) {
	}

	public static void downloadBigAvatar(String s) {
	}

	/**
	 * Lets the player pick an avatar. Results go to the same Lua function as captureAvatar, but
	 * the success payload also carries frozenTime.
	 */
	public static void pickAvatar() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAvatar.pickAvatar(instance, new OnSubmitAvatarCallback() {
					@Override
					public void onUploading() {

					}

					@Override
					public void onSuccess(SubmitAvatarResp submitAvatarResp) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("status", submitAvatarResp.getStatus());
							jsonObject.put("uploadTime", submitAvatarResp.getUploadTime());
							jsonObject.put("frozenTime", submitAvatarResp.getFrozenTimes());
							jsonObject.put("isSuccess", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_popSelectAvatarMenuSuccess", dataJson);
							}
						});
					}

					// Here the error code fills both status and error, for example
					// {"status":5,"isSuccess":false,"error":5}.
					@Override
					public void onError(int errorCode) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("status", errorCode);
							jsonObject.put("isSuccess", false);
							jsonObject.put("error", errorCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_popSelectAvatarMenuSuccess", dataJson);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Synchronous lookup on the calling thread.
	 */
	public static String getAvatarURL(String _userId) {
		String strUrl;
		strUrl = IxriZaAvatar.getAvatarUrl(_userId);
		return strUrl;
	}

	/**
	 * The arguments are reordered for the SDK, which takes name, then user id, then server id.
	 */
	public static void openMadeleinePrice(String gameUserId, String gName, String serverId) {
		final String userId = gameUserId;
		final String name = gName;
		final String gServer = serverId;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaSupport.showLotteryView(instance, name, userId, gServer);
			}
		});

	}

	public static void openNoticeBorad(String str1, String str2, String str3) {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaSupport.showEventNoticeView(instance);
			}
		});
	}

	public static void showFAQs() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTFAQ.showFAQ(instance);
			}
		});

	}

	/**
	 * Opens one FAQ section by the id that Lua gives.
	 */
	public static void showFAQSection(String finalSectionid) {
		final String tempSectionid = finalSectionid;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTFAQ.showFAQSection(instance, tempSectionid);
			}
		});
	}

	public static void showSingleFAQ(String finalQuestionid) {
		final String tempFinalQuestionid = finalQuestionid;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTFAQ.showSingleFAQ(instance, tempFinalQuestionid);
			}
		});
	}

	/**
	 * Opens the store's detail page for this package with ACTION_EDIT, limited to one store
	 * package, on the calling thread. If that app is not installed, Android throws
	 * ActivityNotFoundException from startActivity.
	 */
	public static void ir_bazzer_goto_reviewPage() {
		Intent intent = new Intent(Intent.ACTION_EDIT);
		intent.setData(Uri.parse("bazaar://details?id=" + instance.getPackageName()));
		intent.setPackage("com.farsitel.bazaar");
		instance.startActivity(intent);
	}

	public static void showHashKey(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String temp = "哈希>>>>" + Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	public static boolean isSupportReplay() {
		return true;
	}

	/**
	 * Tells the SDK the player went offline, the opposite of reportOnline.
	 */
	public static void releaseRes() {

		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OneMTSDK.gameOffline();
			}
		});
	}

	/**
	 * Reads a system property through reflection, because SystemProperties is not public API. Any
	 * failure leaves the result as "", so callers can compare without a null check.
	 */
	public static String getHuaweiChannel() {
		String channel = "";
		try {
			Class<?> clazz = Class.forName("android.os.SystemProperties");
			Method method = clazz.getDeclaredMethod("get", new Class<?>[]{String.class});
			// The receiver argument is ignored because get is static; only the property name is
			// used.
			channel = (String) method.invoke(clazz, new Object[]{"ro.channel.and.ixriza.war.ar.huawei"});
		} catch (ClassNotFoundException e) {
			String temp0 = "get huawei channel meets ClassNotFoundException" + e.getMessage();
		} catch (NoSuchMethodException e) {
			String temp1 = "get huawei channel meets NoSuchMethodException" + e.getMessage();
		} catch (IllegalAccessException e) {
			String temp2 = "get huawei channel meets IllegalAccessException" + e.getMessage();
		} catch (InvocationTargetException e) {
			String temp3 = "get huawei channel meets InvocationTargetException" + e.getMessage();
		} catch (Exception e) {
			String temp4 = "get huawei channel meets Exception" + e.getMessage();
		}
		return channel;

	}

	public static void causeACrash() {
		throw new RuntimeException("Test Crash");
	}

	/**
	 * Always reports "false" to Lua on the GL thread; no device check is made.
	 */
	public static void checkIsEmulator() {
		instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_checkIsEmulator_Android", "false");
			}
		});
	}

	public static void initADs() {
	}

	/**
	 * Opens the community view on the UI thread.
	 */
	public static void showSocial() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaCommunity.showCommunity(instance);
			}
		});
	}

	/**
	 * strPlayerID is not sent to the SDK; it is echoed back in the result, so Lua can tell which
	 * request an answer belongs to. On error Lua receives no call.
	 */
	public static void getAvatarLastTime(String strPlayerID) {
		final String strPlayerID1 = strPlayerID;
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAvatar.getLatestAvatarInfo(new GetLatestAvatarInfoCallback() {
					@Override
					public void onError(int errorCode) {
					}

					@Override
					public void onSuccess(GetLatestAvatarInfoResp getLatestAvatarInfoResp) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("status", getLatestAvatarInfoResp.getStatus());
							jsonObject.put("uploadTime", getLatestAvatarInfoResp.getUploadTime());
							jsonObject.put("playerID", strPlayerID1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_getAvatarLastTimeCallBack", dataJson);
							}
						});
					}
				});
			}
		});
	}

	/**
	 * Called directly, not through runOnUiThread; only the Lua reply is posted, to the GL thread.
	 */
	public static void getAdvertisingStrategy() {
		IxriZaReport.getAdvertisingStrategy(new OnAdvertisingStrategyListener() {
			@Override
			public void onAdvertisingStrategy(boolean isSupport, boolean isReport) {
				JSONObject jsonObject = new JSONObject();
				try {
					// The names change here: isMatch carries the SDK's isReport flag and isSuccess
					// carries isSupport.
					jsonObject.put("isMatch", isReport);
					jsonObject.put("isSuccess", isSupport);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final String dataJson = jsonObject.toString();
				instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_getAdvertisingStrategy", dataJson);
					}
				});
			}
		});
	}

	/**
	 * Registers the user listener and then starts login, both in one UI-thread task. Login
	 * failure, cancel and hand-off failure are not forwarded to Lua.
	 */
	public static void login() {
		instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IxriZaAccount.setOnUserCallbackListener(new OnUserCallbackListener() {
					@Override
					public void onHikitsugiLoginFailed(int statusCode, String msg) {
					}

					@Override
					public void onUserLoginCancel() {

					}

					@Override
					public void onUserLoginFailed() {

					}

					// Sends {"user","deviceId","authId"} to userSDKManager_sdkLoginCallBack;
					// deviceId comes from getOriginalId.
					@Override
					public void onUserLoginSuccess(IxriZaUserInfo ixriZaUserInfo) {
						String user = ixriZaUserInfo.getUserId();
						String deviceId = ixriZaUserInfo.getOriginalId();
						String authId = ixriZaUserInfo.getAuthId();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("user", user);
							jsonObject.put("deviceId", deviceId);
							jsonObject.put("authId", authId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkLoginCallBack", dataJson);
							}
						});
					}

					// Same payload as login success but sent to
					// userSDKManager_sdkUserInfoChangeCallBack; the change type i is not passed
					// on.
					@Override
					public void onUserInfoChanged(int i, IxriZaUserInfo ixriZaUserInfo) {
						String user = ixriZaUserInfo.getUserId();
						String deviceId = ixriZaUserInfo.getOriginalId();
						String authId = ixriZaUserInfo.getAuthId();
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("user", user);
							jsonObject.put("deviceId", deviceId);
							jsonObject.put("authId", authId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						final String dataJson = jsonObject.toString();
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkUserInfoChangeCallBack", dataJson);
							}
						});
					}

					// Lua receives "" for every bind; the bind type i is not passed on.
					@Override
					public void onUserBound(int i) {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("UserSDKManager_SdkBindCallBack", "");
							}
						});
					}

					// Tells Lua through userSDKManager_sdkReloadCallBack, with "", that the SDK
					// asked for a reload.
					@Override
					public void onUserReload() {
						instance.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("userSDKManager_sdkReloadCallBack", "");
							}
						});
					}
				});
				// login is called after the listener is set, in the same UI-thread task, so a
				// login result already has a listener to reach.
				IxriZaAccount.login(instance);

			}
		});

	}
}
