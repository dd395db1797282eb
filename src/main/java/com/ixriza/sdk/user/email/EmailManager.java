/*
 * Implements the email account type of the SDK as a lazily created singleton. It sends register,
 * login, bind, password change and reset, verification code, verify and check requests, and keeps
 * email auto-login sessions and a saved user list in a shared-preferences file named SdkEmail.
 * Each request passes IxriZaHttp.execute two things: a generator that builds a parameter map
 * (encrypting any password with PwdUtil) and turns it into a request body, and a subscriber that
 * reports back to the caller's callback, forwarding start and complete after the base class hooks
 * run. Successful register, login and bind store the session and update the user list, while
 * password changes refresh or drop stored sessions. The show methods open the email screens,
 * mostly through ARouter routes.
 */
package com.ixriza.sdk.user.email;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.component.http.IAsyncObservableGenerator;
import com.ixriza.sdk.component.http.IxriZaHttp;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.SharedPrefUtil;
import com.ixriza.sdk.component.util.ToastUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.http.SdkRequestBodyFactory;
import com.ixriza.sdk.core.http.model.SdkHttpResult;
import com.ixriza.sdk.core.http.observer.SdkHttpResultObserver;
import com.ixriza.sdk.user.base.AbsEmailUserInstance;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.CheckEmailCallback;
import com.ixriza.sdk.user.base.LoginManager;
import com.ixriza.sdk.user.base.OnUserCallbackListener;
import com.ixriza.sdk.user.base.UserApiActionCallback;
import com.ixriza.sdk.user.base.UserCallbackManager;
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.http.UserHttpResultSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.util.PwdUtil;
import com.ixriza.sdk.user.email.dialog.ModifyEmailPwdDialog;
import com.ixriza.sdk.user.email.dialog.VerifyEmailDialog;
import com.ixriza.sdk.user.email.emaillist.UserListManager;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class EmailManager extends AbsEmailUserInstance {

	/**
	 * Name of the preference file opened below with the application context from IxriZaCore when
	 * the instance is built; it holds one entry per account name plus the user list.
	 */
	public static final String SP_NAME = "SdkEmail";
	/**
	 * 保存邮箱用户登录后的session
	 */
	public SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(IxriZaCore.getApplicationContext(), SP_NAME);
	/**
	 * Stored in the same file as the per-name session entries; the value is saved and returned as
	 * the opaque string given to saveEmailList.
	 */
	public static final String SP_KEY_USER_LIST = "UserList";

	public static final String CODE_TYPE_BIND = "passport_bind";
	public static final String CODE_TYPE_RESET = "reset_pwd";

	/**
	 * Published by the double-checked lock in getInstance; volatile so a thread that sees a
	 * non-null reference also sees a fully constructed object and its preference helper.
	 */
	public static volatile EmailManager instance;
	public static final Object lock = new Object();

	/**
	 * The first check skips locking once the instance exists; the second, under the lock, stops
	 * two threads that both saw null from building two instances.
	 */
	public static EmailManager getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new EmailManager();
				}
			}
		}
		return instance;
	}

	@Override
	public String getName() {
		return "email";
	}

	@Override
	public void removeEmailAutoLoginSession(final String email) {
		// A null or empty email returns early, so no entry is removed.
		if (TextUtils.isEmpty(email)) {
			return;
		}
		sharedPrefUtil.remove(email);
	}

	@Override
	public void saveEmailAutoLoginSession(final AccountInfo accountInfo) {
		if (null == accountInfo) {
			return;
		}
		// The stored value joins user id and session id with the literal IxriZa, for example user
		// id 1001 and session abc give 1001IxriZaabc, under the account name as key; a later save
		// for the same name replaces it, and a null account writes nothing.
		final String email = accountInfo.getName();
		final String userId = accountInfo.getUserId();
		final String sessionId = accountInfo.getSessionId();
		sharedPrefUtil.putString(email, userId + "IxriZa" + sessionId);
	}

	@Override
	public String getEmailAutoLoginSession(final String email) {
		if (TextUtils.isEmpty(email)) {
			return null;
		}
		return sharedPrefUtil.getString(email);
	}

	@Override
	public void onRemoteVerifySessionIdFailed(final String sessionId) {
		removeEmailAutoLoginSession(sessionId);
	}

	@Override
	public String getEmailListInfo() {
		return sharedPrefUtil.getString(SP_KEY_USER_LIST);
	}

	@Override
	public void saveEmailList(final String listInfo) {
		// Overwrites the whole list under one key; nothing is merged with the previous value.
		sharedPrefUtil.putString(SP_KEY_USER_LIST, listInfo);
	}

	@Override
	public void registerWithEmail(final Activity activity, final String email,
	                              final String password, final String verifyCode, final UserApiActionCallback callback) {
		IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				// The map is built inside generateObservable, so encryption happens when the
				// request is created; emailvc is omitted for a null or empty code.
				Map<String, Object> params = new HashMap<>();
				params.put("name", email);
				params.put("password", PwdUtil.encryptSDKPwd(password));
				params.put("identifytype", "email");
				if (!TextUtils.isEmpty(verifyCode)) {
					params.put("emailvc", verifyCode);
				}
				return UserBaseApiServiceFactory.getUserBaseApiService().register(SdkRequestBodyFactory.createRequestBody(params));
			}
		}, new UserAccountSubscriber() {
			@Override
			public void onParseAccountSuccess(AccountInfo accountInfo) {
				// Order on success: report the registration, store the auto-login session, add or
				// update the saved user list entry, show the toast, tell the caller, and only then
				// handleReloadGame.
				reportRegister();
				saveEmailAutoLoginSession(accountInfo);
				UserListManager.updateByEmailOrAdd(accountInfo.getName(), accountInfo.getUserId());
				ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);
				if (null != callback) {
					callback.onSuccess();
				}
				handleReloadGame();
			}

			@Override
			public void doOnStart() {
				// The base hook runs before the caller's onStart; no onFailed override exists
				// here, so this request never calls callback.onFailed.
				super.doOnStart();
				if (null != callback) {
					callback.onStart();
				}
			}

			@Override
			public void doOnComplete() {
				super.doOnComplete();
				if (null != callback) {
					callback.onComplete();
				}
			}
		});
	}

	@Override
	public void loginWithEmail(final Activity activity, final String email,
	                           final String password, final UserApiActionCallback callback) {
		IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				Map<String, Object> params = new HashMap<>();
				params.put("name", email);
				params.put("password", PwdUtil.encryptSDKPwd(password));
				params.put("identifytype", "email");
				return UserBaseApiServiceFactory.getUserBaseApiService().login(SdkRequestBodyFactory.createRequestBody(params));
			}
		}, new UserAccountSubscriber() {
			@Override
			public void onParseAccountSuccess(AccountInfo accountInfo) {
				reportLogin();
				saveEmailAutoLoginSession(accountInfo);
				UserListManager.updateByEmailOrAdd(accountInfo.getName(), accountInfo.getUserId());
				ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);
				if (null != callback) {
					callback.onSuccess();
				}

				handleReloadGame();
			}

			@Override
			public void doOnStart() {
				super.doOnStart();
				if (null != callback) {
					callback.onStart();
				}
			}

			@Override
			public void doOnComplete() {
				super.doOnComplete();
				if (null != callback) {
					callback.onComplete();
				}
			}

			// Only login forwards failures to callback.onFailed, after the base class handles the
			// error; the other requests in this class report just start, success and complete.
			@Override
			public void onFailed(Throwable e) {
				super.onFailed(e);
				if (null != callback) {
					callback.onFailed();
				}
			}
		});
	}

	@Override
	public void modifyEmailPassword(final Activity activity, final String oldPassword,
	                                final String newPassword, final UserApiActionCallback callback) {
		IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				Map<String, Object> params = new HashMap<>();
				// Acts on the user currently logged in per AccountManager; no email is sent, only
				// the user id and both encrypted passwords.
				params.put("userid", AccountManager.getInstance().getUserId());
				params.put("oldpassword", PwdUtil.encryptSDKPwd(oldPassword));
				params.put("password", PwdUtil.encryptSDKPwd(newPassword));
				return UserEmailApiServiceFactory.getUserEmailApiService().modifyPassword(SdkRequestBodyFactory.createRequestBody(params));
			}
		}, new UserAccountSubscriber() {
			@Override
			public void onParseAccountSuccess(AccountInfo accountInfo) {
				// The stored session is refreshed only when one already exists for that name, so a
				// password change never creates an auto-login entry for an account that had none.
				if (!TextUtils.isEmpty(getEmailAutoLoginSession(accountInfo.getName()))) {
					saveEmailAutoLoginSession(accountInfo);
				}
				ToastUtil.showToastShort(activity, R.string.sdk_password_changed_successfully_message);
				if (null != callback) {
					callback.onSuccess();
				}

				// Tells the host app's listener, when one is registered, with change type 1 and
				// the current user info from AccountManager.
				OnUserCallbackListener onUserCallbackListener = UserCallbackManager.getInstance().getOnUserCallbackListener();
				if (onUserCallbackListener != null) {
					onUserCallbackListener.onUserInfoChanged(1, AccountManager.getInstance().getIxriZaUserInfo());
				}
			}

			@Override
			public void doOnStart() {
				super.doOnStart();
				if (null != callback) {
					callback.onStart();
				}
			}

			@Override
			public void doOnComplete() {
				super.doOnComplete();
				if (null != callback) {
					callback.onComplete();
				}
			}
		});
	}

	@Override
	public void sendVerifyCodeToEmailV5(final Activity activity, final String email, final String codeType,
	                                    final UserApiActionCallback callback) {
		IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				Map<String, Object> params = new HashMap<>();
				// The email goes as identifyid and codeType as opttype; the result body is ignored
				// and only success is passed on.
				params.put("identifyid", email);
				params.put("opttype", codeType);
				return UserBaseApiServiceFactory.getUserBaseApiService().getEmailVc(SdkRequestBodyFactory.createRequestBody(params));
			}
		}, new SdkHttpResultObserver() {
			@Override
			public void onSuccess(String result) {
				if (null != callback) {
					callback.onSuccess();
				}
			}

			@Override
			public void doOnStart() {
				super.doOnStart();
				if (null != callback) {
					callback.onStart();
				}
			}

			@Override
			public void doOnComplete() {
				super.doOnComplete();
				if (null != callback) {
					callback.onComplete();
				}
			}
		});
	}

	@Override
	public void resetEmailPassword(final Activity activity, final String email,
	                               final String emailVerifyCode, final String newPassword,
	                               final UserApiActionCallback callback) {
		IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				Map<String, Object> params = new HashMap<>();
				params.put("email", email);
				params.put("emailvc", emailVerifyCode);
				params.put("password", PwdUtil.encryptSDKPwd(newPassword));
				return UserEmailApiServiceFactory.getUserEmailApiService().resetPassword(SdkRequestBodyFactory.createRequestBody(params));
			}
		}, new SdkHttpResultObserver() {
			@Override
			public void onSuccess(String result) {
				// The result may carry a fresh session, which replaces the logged-in account's
				// session only when both emails match and the new session is non-empty; resetting
				// a different account's password leaves the current session untouched.
				AccountInfo accountInfo = AccountInfo.parseAccountInfo(result);
				if (accountInfo != null) {
					AccountInfo loginAccount = AccountManager.getInstance().getLoginedAccount();
					if (loginAccount != null && TextUtils.equals(loginAccount.getEmail(), accountInfo.getEmail())
							&& !TextUtils.isEmpty(accountInfo.getSessionId())) {
						loginAccount.setSessionId(accountInfo.getSessionId());
						AccountManager.getInstance().updateAccount(loginAccount);

					}
				}

				ToastUtil.showToastShort(activity, R.string.sdk_password_reset_successfully_message);
				// The stored auto-login entry for this email is dropped whatever the parsing above
				// found, even when the logged-in session was just updated.
				removeEmailAutoLoginSession(email);
				if (null != callback) {
					callback.onSuccess();
				}
				// With nobody logged in, the login screen opens unless the host app defines an id
				// resource named isNewUC; getIdentifier returns 0 when no such resource exists,
				// which the <= 0 test treats as absent.
				if (AccountManager.getInstance().getLoginedAccount() == null) {
					if (activity.getResources().getIdentifier("isNewUC", "id", activity.getPackageName()) <= 0) {
						showLoginEmailDialog(activity, false);
					}
				}
			}

			@Override
			public void doOnStart() {
				super.doOnStart();
				if (null != callback) {
					callback.onStart();
				}
			}

			@Override
			public void doOnComplete() {
				super.doOnComplete();
				if (null != callback) {
					callback.onComplete();
				}
			}
		});
	}

	@Override
	public void verifyEmail(final Activity activity, final String email, final UserApiActionCallback callback) {
		IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				Map<String, Object> params = new HashMap<>();
				params.put("userid", AccountManager.getInstance().getUserId());
				params.put("email", email);
				params.put("language", IxriZaCore.getGameLanguageStr());
				// sptoken is added only when SecurityPwdManager requires the safe password;
				// serverid, paylevel and playername are always sent.
				if (SecurityPwdManager.getInstance().isSafePassRequired()) {
					params.put("sptoken", SecurityPwdManager.getInstance().getSpToken());
				}
				params.put("serverid", SecurityPwdManager.getInstance().getServerId());
				params.put("paylevel", SecurityPwdManager.getInstance().getPayLevel());
				params.put("playername", IxriZaCore.getGamePlayerName());
				return UserEmailApiServiceFactory.getUserEmailApiService().verify(SdkRequestBodyFactory.createRequestBody(params));
			}
		}, new UserHttpResultSubscriber() {
			@Override
			public boolean handleServerError(String code, String desc) {
				// On BUSINESS_EMAIL_BINDED the logged-in account's session is verified again, with
				// empty strings when no account is logged in; every code, this one included, then
				// returns false.
				if ("BUSINESS_EMAIL_BINDED".equals(code)) {
					AccountInfo loginAccount = AccountManager.getInstance().getLoginedAccount();
					LoginManager.getInstance().verifySessionId(activity, loginAccount == null ? "" : loginAccount.getName(), loginAccount == null ? "" : loginAccount.getUserId(),
							loginAccount == null ? "" : loginAccount.getSessionId(), false, false, null);
				}
				return false;
			}

			@Override
			public void onSuccess(String result) {
				// The result is logged once here and a second time when a callback is present.
				LogUtil.e("verifyEmail:" + result);
				if (null != callback) {
					LogUtil.e("verifyEmail:" + result);
					callback.onSuccess();
				}
			}

			@Override
			public void doOnStart() {
				super.doOnStart();
				if (null != callback) {
					callback.onStart();
				}
			}

			@Override
			public void doOnComplete() {
				super.doOnComplete();
				if (null != callback) {
					callback.onComplete();
				}
			}
		});
	}

	@Override
	public void checkEmail(final Activity activity, final String email, final CheckEmailCallback callback) {
		IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				Map<String, Object> params = new HashMap<>();
				params.put("email", email);
				return UserEmailApiServiceFactory.getUserEmailApiService().checkEmail(SdkRequestBodyFactory.createRequestBody(params));
			}
		}, new UserAccountSubscriber() {
			@Override
			public void onParseAccountSuccess(AccountInfo checkInfo) {
				if (null != callback) {
					// The check response is parsed as an AccountInfo only to read three flags,
					// passed in order: passport created, project existed and valid flag.
					callback.onSuccess(checkInfo.isPassportcreated(), checkInfo.isProjectExisted(), checkInfo.isValidflag());
				}
			}

			@Override
			public void doOnStart() {
				super.doOnStart();
				if (null != callback) {
					callback.onStart();
				}
			}

			@Override
			public void doOnComplete() {
				super.doOnComplete();
				if (null != callback) {
					callback.onComplete();
				}
			}
		});
	}

	@Override
	public void bindWithEmail(final Activity activity, final String email,
	                          final String password, final String verifyCode, final UserApiActionCallback callback) {
		IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
			@Override
			public Observable<SdkHttpResult> generateObservable() {
				Map<String, Object> params = new HashMap<>();
				params.put("identifytype", "email");
				// Binds the email to the logged-in user id; sptoken, serverid and paylevel follow
				// the same rules as verifyEmail, and emailvc is omitted when empty.
				params.put("userid", AccountManager.getInstance().getUserId());
				params.put("name", email);
				params.put("password", PwdUtil.encryptSDKPwd(password));
				if (!TextUtils.isEmpty(verifyCode)) {
					params.put("emailvc", verifyCode);
				}
				if (SecurityPwdManager.getInstance().isSafePassRequired()) {
					params.put("sptoken", SecurityPwdManager.getInstance().getSpToken());
				}
				params.put("serverid", SecurityPwdManager.getInstance().getServerId());
				params.put("paylevel", SecurityPwdManager.getInstance().getPayLevel());
				return UserBaseApiServiceFactory.getUserBaseApiService().bind(SdkRequestBodyFactory.createRequestBody(params));
			}
		}, new UserAccountSubscriber() {
			@Override
			public void onParseAccountSuccess(AccountInfo accountInfo) {
				// After a bind the email account gets a stored session and user list entry as
				// after a login, and onUserBound(0) runs after the caller's onSuccess.
				saveEmailAutoLoginSession(accountInfo);
				UserListManager.updateByEmailOrAdd(accountInfo.getName(), accountInfo.getUserId());
				if (null != callback) {
					callback.onSuccess();
				}
				UserCallbackManager.getInstance().onUserBound(0);
			}

			@Override
			public void doOnStart() {
				super.doOnStart();
				if (null != callback) {
					callback.onStart();
				}
			}

			@Override
			public void doOnComplete() {
				super.doOnComplete();
				if (null != callback) {
					callback.onComplete();
				}
			}
		});
	}

	public void showStartNewGameDialog(Activity activity) {
		// The four entry screens share one route and differ only by the type extra: 1 here, then
		// 2, 3 and 4 in showBindEmailDialog, showLoginEmailDialog and showSwitchEmailDialog.
		ARouter.getInstance().build("/omt_sdk_account_email/email/entry").withInt("type", 1).navigation();
	}

	public void showVerifyEmailDialog(Activity activity) {
		// Unlike the routed screens, this dialog and the password dialog below are built directly
		// from the given activity.
		VerifyEmailDialog.create(activity).show();
	}

	public void showModifyEmailPwdDialog(Activity activity) {
		ModifyEmailPwdDialog.create(activity).show();
	}

	public void showBindEmailDialog(Activity activity) {
		ARouter.getInstance().build("/omt_sdk_account_email/email/entry").withInt("type", 2).navigation();
	}

	public void showLoginEmailDialog(Activity activity, boolean requestLogin) {
		ARouter.getInstance().build("/omt_sdk_account_email/email/entry").withInt("type", 3).navigation();
	}

	public void showSwitchEmailDialog(Activity activity) {
		ARouter.getInstance().build("/omt_sdk_account_email/email/entry").withInt("type", 4).navigation();
	}

	public void showResetPwdDialog(Activity activity, String email) {
		// Uses its own route and carries the email as a string extra.
		ARouter.getInstance().build("/omt_sdk_account_email/email/reset_pwd").withString("email", email).navigation();
	}
}
