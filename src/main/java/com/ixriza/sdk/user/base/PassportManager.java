/*
 * Runs account requests against the user passport service and keeps a local cache of auto-login
 * sessions. Each public request method hands IxriZaHttp.execute a generator that builds the request
 * body and a subscriber that forwards start, completion, failure and success to an optional caller
 * callback. The request is built lazily inside the generator, and each subscriber adds its own
 * side effects. On a successful register, login or bind, the returned account is written to the
 * preference store through saveAutoLoginSession and to UserLoginCacheManager. Password reset and
 * remote session failure remove those cached entries again. All instances share one SharedPrefUtil
 * store, which holds per-account session strings and the serialized user list.
 */
package com.ixriza.sdk.user.base;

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
import com.ixriza.sdk.user.base.http.UserAccountSubscriber;
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory;
import com.ixriza.sdk.user.base.http.UserHttpResultSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.util.PwdUtil;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton reached through getInstance. The private constructor and the holder class below mean
 * there is exactly one store-backed instance per process.
 */
public class PassportManager extends AbstractUserInstance {
    /**
     * Preference file name that both the session entries and the user list are stored under.
     */
    public static final String SP_NAME = "SdkEmail";
    /**
     * Key of the user-list entry. It sits in the same store as the session entries, whose keys are
     * account names or user ids.
     */
    public static final String SP_KEY_USER_LIST = "UserList";
    /**
     * Backing store for every auto-login session and the user list. It is created once in the
     * constructor and is never replaced afterwards.
     */
    public SharedPrefUtil sharedPrefUtil;

    /**
     * Returns the holder's instance, so the constructor runs only when this is first called.
     */
    public static PassportManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Uses the application context rather than an activity, so the store can live as long as the
     * singleton without holding onto a screen.
     */
    private PassportManager() {
        sharedPrefUtil = new SharedPrefUtil(IxriZaCore.getApplicationContext(), SP_NAME);
    }

    @Override
    public String getName() {
        return null;
    }

    /**
     * Check the status of an email or mobile identify id.
     *
     * @param activity a host activity
     * @param paramsMap request params
     * @param userApiActionCallback receives the passport, project, valid and bind flags
     */
    public void checkIdentifyId(Activity activity, final Map<String, Object> paramsMap, final CheckIdentifyIdCallback userApiActionCallback) {
        // The checkIdentifyId flow: the generator posts the caller's params unchanged, and the
        // subscriber turns the parsed account into four booleans for the callback.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return UserBaseApiServiceFactory.getUserBaseApiService().checkIdentifyId(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserAccountSubscriber() {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (userApiActionCallback != null) {
                    userApiActionCallback.onFailed();
                }
            }

            // Passes the four flags to the callback in this order: passport created, project
            // existed, valid, bind. Nothing here is cached, unlike register and login.
            @Override
            public void onParseAccountSuccess(AccountInfo obj) {
                if (userApiActionCallback != null) {
                    userApiActionCallback.onSuccess(obj.isPassportcreated(), obj.isProjectExisted(), obj.isValidflag(), obj.isBindflag());
                }
            }

            // Overrides onSuccess so that it parses the response itself. A null parse throws
            // instead of reaching onParseAccountSuccess, so the callback is never handed a null
            // account. How the thrown exception is then reported depends on the subscriber base
            // class.
            @Override
            public void onSuccess(String result) throws Exception {
                AccountInfo accountInfo = AccountInfo.parseAccountInfo(result);
                if (accountInfo == null) {
                    throw new Exception("Server returned account info is null.");
                }
                onParseAccountSuccess(accountInfo);
            }
        });
    }

    /**
     * Posts the caller's params to the deletion verify-type endpoint. The caller's own subscriber
     * gets every result directly, with no wrapping or side effects.
     */
    public void getUserVerifyType(Activity activity, final Map<String, Object> paramsMap, final UserHttpResultSubscriber subscriber) {
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return UserBaseApiServiceFactory.getUserBaseApiService().getDeletionVerifyType(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, subscriber);
    }



    /**
     * Send a verification code to an email.
     *
     * @param activity              a host activity
     * @param identifyId            email address
     * @param optype                vcode type, e.g. "reset_pwd"
     * @param userApiActionCallback refer to the meaning of "UserApiActionCallback"
     */
    public void sendVerifyCodeToEmailV5(Activity activity, final String identifyId, final String optype, final UserApiActionCallback userApiActionCallback) {
        // Unlike most methods here, this one builds its own request map from the arguments rather
        // than taking one from the caller.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                // Built inside generateObservable, so the player name is read when the request is
                // actually generated rather than when this method is called.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("identifyid", identifyId);
                paramsMap.put("opttype", optype);
                paramsMap.put("playername", IxriZaCore.getGamePlayerName());

                return UserBaseApiServiceFactory.getUserBaseApiService().getEmailVc(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserHttpResultSubscriber() {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            // Lets the callback decide the server-error result. With no callback it returns false,
            // and the return value goes back to the subscriber base class.
            @Override
            public boolean handleServerError(String errorCode, String errorMsg) {
                if (userApiActionCallback != null) {
                    return userApiActionCallback.onServerError(errorCode, errorMsg);
                }
                return false;
            }

            @Override
            public void handleShowServerErrorToast(String errorCode, String errorMsg) {
                // The toast is skipped only when both conditions hold, the reset_pwd operation and
                // the EMAIL_GETVC_UNVERIFY code. Any other code, or the same code during another
                // operation, still shows the base-class toast.
                if (TextUtils.equals(optype, "reset_pwd")
                        && TextUtils.equals("EMAIL_GETVC_UNVERIFY", errorCode)) {
                    // No toast for this error while resetting the password
                    return;
                }
                super.handleShowServerErrorToast(errorCode, errorMsg);
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (userApiActionCallback != null) {
                    userApiActionCallback.onFailed();
                }
            }

            @Override
            public void onSuccess(String result) {
                if (userApiActionCallback != null) {
                    userApiActionCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Send a verification code to a mobile phone.
     *
     * @param activity              a host activity
     * @param optype                vcode type, e.g. "reset_pwd"
     * @param paramsMap             request params
     * @param userApiActionCallback refer to the meaning of "VerifyCodeApiActionCallback"
     */
    public void sendVerifyCodeToMobileV5(Activity activity, final String optype, final Map<String, Object> paramsMap, final VerifyCodeApiActionCallback userApiActionCallback) {
        // Sends the caller's params as they are. The optype argument is used only to decide
        // whether to suppress a toast; it is not added to the request.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return UserBaseApiServiceFactory.getUserBaseApiService().getMobileVc(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserHttpResultSubscriber() {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            // Reports server errors through onFailed with the error code and an exception whose
            // message is the error message followed by the code in brackets. For example, message
            // "Not found" with code X gives "Not found[X]". It returns true whether or not a
            // callback exists.
            @Override
            public boolean handleServerError(String errorCode, String errorMsg) {
                if (userApiActionCallback != null) {
                    userApiActionCallback.onFailed(errorCode, new Exception(errorMsg + "[" + errorCode + "]"));
                }
                return true;
            }

            @Override
            public void handleShowServerErrorToast(String errorCode, String errorMsg) {
                // Suppresses the toast only when the operation is reset_pwd and the error is
                // BUSINESS_PASSPORT_MOBILE_NOT_EXISTS.
                if (TextUtils.equals(optype, "reset_pwd")
                        && TextUtils.equals("BUSINESS_PASSPORT_MOBILE_NOT_EXISTS", errorCode)) {
                    // No toast for this error while resetting the password
                    return;
                }
                super.handleShowServerErrorToast(errorCode, errorMsg);
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);
                if (userApiActionCallback != null) {
                    // Failures that are not server errors reach the callback with an empty code
                    // string, so callers can tell them apart from the coded server errors above.
                    userApiActionCallback.onFailed("", throwable);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (userApiActionCallback != null) {
                    userApiActionCallback.onSuccess();
                }
            }
        });
    }

    /**
     * Request binding of an email to the current user.
     *
     * @param activity              a host activity
     * @param email                 email account
     * @param userApiActionCallback refer to the meaning of "UserApiActionCallback"
     */
    public void verifyEmail(Activity activity, final String email, final UserApiActionCallback userApiActionCallback) {
        // Binds an email to the logged-in user. Here a server error is not forwarded to the
        // callback; only start, complete and success are.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                // The user id, language and security-password state are all read at generation
                // time, so they reflect the account that is current when the request is sent.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("userid", AccountManager.getInstance().getUserId());
                paramsMap.put("email", email);
                paramsMap.put("language", IxriZaCore.getGameLanguageStr());
                // The sptoken field is added only when the user has the security password enabled.
                // Otherwise the request carries no such key at all.
                if (SecurityPwdManager.getInstance().isSafePassRequired()) {
                    paramsMap.put("sptoken", SecurityPwdManager.getInstance().getSpToken());
                }

                paramsMap.put("serverid", SecurityPwdManager.getInstance().getServerId());
                paramsMap.put("paylevel", SecurityPwdManager.getInstance().getPayLevel());
                paramsMap.put("playername", IxriZaCore.getGamePlayerName());

                return UserBaseApiServiceFactory.getUserBaseApiService().emailBind(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserHttpResultSubscriber() {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            @Override
            public boolean handleServerError(String errorCode, String errorMsg) {
                // When the server answers that the email is already bound, the current session is
                // re-verified. If no account is logged in, empty strings are passed for name, user
                // id and session.
                if ("BUSINESS_EMAIL_BINDED".equals(errorCode)) {
                    // Re-verify the current session
                    AccountInfo accountInfo = AccountManager.getInstance().getLoginedAccount();
                    LoginManager.getInstance().verifySessionId(activity,
                            accountInfo == null ? "" : accountInfo.getName(),
                            accountInfo == null ? "" : accountInfo.getUserId(),
                            accountInfo == null ? "" : accountInfo.getSessionId(), false,false,null);
                }
                // Returns false on every path, including after the re-verification, so that
                // decision stays with the base subscriber.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("verifyEmail:" + result);
                if (userApiActionCallback != null) {
                    LogUtil.e("verifyEmail:" + result);
                    userApiActionCallback.onSuccess();
                }
            }

        });
    }

    /**
     * Bind email or Bind mobile phone.
     *
     * @param activity              a host activity
     * @param identifyType          bind type; "mobile" : bind mobile phone; "email" : bind email
     * @param paramsMap             request params
     * @param userApiActionCallback refer to the meaning of "UserApiActionCallback"
     */
    public void bind(Activity activity, final String identifyType, final Map<String, Object> paramsMap, final UserApiActionCallback userApiActionCallback) {
        // Bind flow: on success the returned account replaces the cached session. The bound type
        // is reported as 0 for email and 1 for mobile.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return UserBaseApiServiceFactory.getUserBaseApiService().bind(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserAccountSubscriber() {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);

                if (userApiActionCallback != null) {
                    userApiActionCallback.onFailed();
                }

                // Only mobile binds produce a failure report. Name, area code and region code are
                // cast from the caller's params, so those entries have to be Strings or absent.
                if (TextUtils.equals("mobile", identifyType)) {
                    UserEventReportManager.getInstance().reportMobileBindFail((String) paramsMap.get("name"), (String) paramsMap.get("areacode"), (String) paramsMap.get("regioncode"), "", "", throwable);
                }
            }

            @Override
            public void onParseAccountSuccess(AccountInfo obj) {
                //保存账号信息
                saveAutoLoginSession(obj);
                // Saves the returned account's session first, then updates the login cache, and
                // only after both tells the callback about success.
                UserLoginCacheManager.updateUserOrAdd(obj);
                if (userApiActionCallback != null) {
                    userApiActionCallback.onSuccess();
                }

                // Any identifyType other than "email" or "mobile" finishes without an onUserBound
                // notification.
                if (TextUtils.equals("email", identifyType)) {
                    UserCallbackManager.getInstance().onUserBound(0);
                } else if (TextUtils.equals("mobile", identifyType)) {
                    UserCallbackManager.getInstance().onUserBound(1);
                }
            }

        });
    }

    /**
     * Register.
     *
     * @param activity              a host activity
     * @param identifyType          register type; "mobile" : register with mobile phone; "email" : register with email
     * @param paramsMap             request params
     * @param userApiActionCallback refer to the meaning of "UserApiActionCallback"
     */
    public void register(Activity activity, final String identifyType, final Map<String, Object> paramsMap, final UserApiActionCallback userApiActionCallback) {
        // Register flow: on success it reports the registration, caches the session, shows a
        // toast, notifies the callback and finally reloads the game.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return UserBaseApiServiceFactory.getUserBaseApiService().register(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserAccountSubscriber() {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);

                if (userApiActionCallback != null) {
                    userApiActionCallback.onFailed();
                }

                // Mobile registrations report their failure with the same param fields as a failed
                // mobile bind.
                if (TextUtils.equals("mobile", identifyType)) {
                    UserEventReportManager.getInstance().reportMobileRegFail((String) paramsMap.get("name"), (String) paramsMap.get("areacode"), (String) paramsMap.get("regioncode"), "", "", throwable);
                }
            }

            // The registration event is reported before anything is cached or shown, so it is
            // recorded even if a later step throws.
            @Override
            public void onParseAccountSuccess(AccountInfo obj) {
                //上报SDK注册事件
                reportRegister();
                //保存账号信息
                saveAutoLoginSession(obj);
                UserLoginCacheManager.updateUserOrAdd(obj);
                // The toast uses the activity captured by the outer call, which may already have
                // finished by the time the response arrives.
                ToastUtil.showToastShort(activity, R.string.sdk_registration_completed_message);

                if (userApiActionCallback != null) {
                    userApiActionCallback.onSuccess();
                }
                // The reload runs last, after the callback, so the callback sees the new account
                // before the game reloads.
                handleReloadGame();
            }
        });
    }

    /**
     * Login.
     *
     * @param activity              a host activity
     * @param identifyType          login type; "mobile" : login with mobile phone; "email" : login with email
     * @param paramsMap             request params
     * @param userApiActionCallback refer to the meaning of "UserApiActionCallback"
     */
    public void login(final Activity activity, final String identifyType, final Map<String, Object> paramsMap, final UserApiActionCallback userApiActionCallback) {
        // Login flow: mirrors register, but reports a login and shows the logged-in toast.
        // Failures also check whether the default password was used.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return UserBaseApiServiceFactory.getUserBaseApiService().login(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserAccountSubscriber() {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                super.onFailed(throwable);

                if (userApiActionCallback != null) {
                    userApiActionCallback.onFailed();
                }

                // The password in paramsMap is expected to be in encrypted form already, because
                // it is compared with the encrypted default-password resource below.
                String name = (String) paramsMap.get("name");
                String password = (String) paramsMap.get("password");
                // All three values must be non-null before the comparison is made. Otherwise the
                // default-password check is skipped and only the mobile report can run.
                if(activity != null && name != null && password != null){
                    if(TextUtils.equals(
                            password, PwdUtil.encryptSDKPwd(
                                    activity.getResources().getString(R.string.uc_default_password)))) {
                        UserEventReportManager.getInstance().reportLoginFailedWithDefaultPWD(name);
                    }
                }
                if (TextUtils.equals("mobile", identifyType)) {
                    // The mobile login failure report sends empty area and region codes and a
                    // fixed source tag. This differs from the bind and register reports.
                    UserEventReportManager.getInstance().reportMobileLoginFail((String) paramsMap.get("name"), "", "", "", "MobileApiManager|loginWithMobile", throwable);
                }
            }

            // reportLogin runs before the session is saved, so the event is reported even if
            // caching fails. handleReloadGame again runs last.
            @Override
            public void onParseAccountSuccess(AccountInfo obj) {
                reportLogin();
                saveAutoLoginSession(obj);
                UserLoginCacheManager.updateUserOrAdd(obj);
                ToastUtil.showToastShort(activity, R.string.sdk_logged_in_message);

                if (userApiActionCallback != null) {
                    userApiActionCallback.onSuccess();
                }
                handleReloadGame();
            }

        });
    }

    /**
     * Remove the cached session stored under the given name.
     *
     * @param name cache key
     */
    @Override
    public void onRemoteVerifySessionIdFailed(String name) {
        // Removes only the entry keyed by name. An entry stored under the user id for a mobile
        // account stays in place.
        removeAutoLoginSession(name);
    }

    /**
     * Save autoLogin account info.
     */
    public void saveAutoLoginSession(AccountInfo obj) {
        // A null account is ignored, so callers can pass a parse result without checking it first.
        if (obj == null) {
            return;
        }

        String name = obj.getName();
        String userId = obj.getUserId();
        String sessionId = obj.getSessionId();
        String encryptMobile = obj.getEncryptMobile();

        // When the name is empty, no entry is written under the name. An entry under the user id
        // can still be written below.
        if (!TextUtils.isEmpty(name)) {
            sharedPrefUtil.putString(name, userId + "IxriZa" + sessionId);
        }

        // Accounts with an encrypted mobile are also cached under the userId
        if (!TextUtils.isEmpty(encryptMobile)) {
            // Uses the user id as the key and the same value as the name entry. Continuing the
            // example, "42" also maps to "42" + separator + "s1".
            sharedPrefUtil.putString(userId, userId + "IxriZa" + sessionId);
        }
    }

    /**
     * Get logined info from local by keyName.
     *
     * @param keyName name or userid
     * @return userId + "IxriZa" + sessionId, or null
     */
    public String getAutoLoginSession(String keyName) {
        // An empty or null key returns null without touching the store. A non-empty key returns
        // whatever the store holds for it.
        if (TextUtils.isEmpty(keyName)) {
            return null;
        }
        return sharedPrefUtil.getString(keyName);
    }


    /**
     * Delete logined info on local by keyName.
     */
    public void removeAutoLoginSession(String keyName) {
        // An empty or null key does nothing, so callers can pass values straight from params or
        // parsed accounts that may be missing.
        if (TextUtils.isEmpty(keyName)) {
            return;
        }
        sharedPrefUtil.remove(keyName);
    }

    /**
     * Returns the raw user-list string exactly as saveUserList stored it. Nothing here parses it.
     */
    public String getCacheListInfo() {
        return sharedPrefUtil.getString(SP_KEY_USER_LIST);
    }

    /**
     * Overwrites the whole user list with the given string.
     */
    public void saveUserList(String userList) {
        sharedPrefUtil.putString(SP_KEY_USER_LIST, userList);
    }

    /**
     * Modify password.
     *
     * @param activity              a host activity
     * @param oldPassword           old password
     * @param newPassword           new password
     * @param userApiActionCallback refer to the meaning of "UserApiActionCallback"
     */
    public void modifyPassword(Activity activity, final String oldPassword, final String newPassword, final UserApiActionCallback userApiActionCallback) {
        // Changes the password of the logged-in user. No onFailed override is added, so failures
        // reach the callback only as onStart and onComplete.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {

                // Both passwords are encrypted with the SDK password scheme before sending. The
                // user id comes from the current account at generation time.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("userid", AccountManager.getInstance().getUserId());
                paramsMap.put("oldpassword", PwdUtil.encryptSDKPwd(oldPassword));
                paramsMap.put("password", PwdUtil.encryptSDKPwd(newPassword));

                return UserBaseApiServiceFactory.getUserBaseApiService().modifyPassword(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserAccountSubscriber() {
            @Override
            public void onParseAccountSuccess(AccountInfo obj) {
                // A session is rewritten only when one is already cached under the name, so
                // accounts that were never saved for auto-login stay uncached.
                if (!TextUtils.isEmpty(getAutoLoginSession(obj.getName()))) {
                    saveAutoLoginSession(obj);
                }
                // Checks the user-id key separately. When both keys exist, saveAutoLoginSession
                // runs twice and writes the same values both times.
                if (!TextUtils.isEmpty(getAutoLoginSession(obj.getUserId()))) {
                    saveAutoLoginSession(obj);
                }

                ToastUtil.showToastShort(activity, R.string.sdk_password_changed_successfully_message);
                if (userApiActionCallback != null) {
                    userApiActionCallback.onSuccess();
                }

                // After the callback, the user-info listener, if one is set, gets change type 1
                // along with the current user info.
                OnUserCallbackListener listener = UserCallbackManager.getInstance().getOnUserCallbackListener();
                if(listener != null){
                    listener.onUserInfoChanged(1, AccountManager.getInstance().getIxriZaUserInfo());
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }
        });
    }

    /**
     * Reset password.
     *
     * @param activity              a host activity
     * @param paramsMap             request params, with "email" or "mobile"
     * @param userApiActionCallback refer to the meaning of "UserApiActionCallback"
     */
    public void resetPassword(Activity activity, final Map<String, Object> paramsMap, final UserApiActionCallback userApiActionCallback) {
        // Resets a password by email or mobile. When the reset is for the logged-in account, its
        // session id is refreshed. In every case the cached auto-login entries for that account
        // are removed.
        IxriZaHttp.execute(activity, new IAsyncObservableGenerator<SdkHttpResult>() {
            @Override
            public Observable<SdkHttpResult> generateObservable() {
                return UserBaseApiServiceFactory.getUserBaseApiService().resetPassword(SdkRequestBodyFactory.createRequestBody(paramsMap));
            }
        }, new UserHttpResultSubscriber() {
            @Override
            public void doOnStart() {
                super.doOnStart();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void doOnComplete() {
                super.doOnComplete();
                if (userApiActionCallback != null) {
                    userApiActionCallback.onComplete();
                }
            }

            @Override
            public void onSuccess(String result) {
                // Parsing may yield null. That case switches cleanup to the keys supplied in the
                // request params.
                AccountInfo accountInfo = AccountInfo.parseAccountInfo(result);
                AccountInfo currentAccount = AccountManager.getInstance().getLoginedAccount();

                if (accountInfo != null) {
                    // The current account is updated only if its non-empty email or non-empty
                    // mobile matches the response and the response carries a session id. For
                    // example, current email "a@x" and response email "a@x" with session "s2" sets
                    // the session to "s2".
                    if (currentAccount != null
                            && ((!TextUtils.isEmpty(currentAccount.getEmail()) && TextUtils.equals(currentAccount.getEmail(), accountInfo.getEmail()))
                            || (!TextUtils.isEmpty(currentAccount.getMobile()) && TextUtils.equals(currentAccount.getMobile(), accountInfo.getMobile())))
                            && !TextUtils.isEmpty(accountInfo.getSessionId())) {
                        currentAccount.setSessionId(accountInfo.getSessionId());
                        AccountManager.getInstance().updateAccount(currentAccount);
                    }

                    //删除帐号登录缓存
                    removeAutoLoginSession(accountInfo.getName());
                    // Removes the entries under the name and the user id, so the old password's
                    // session cannot auto-login again.
                    removeAutoLoginSession(accountInfo.getUserId());
                } else {
                    // With no parsed account, the request's email and mobile values are tried as
                    // keys. An absent value is null and is skipped by removeAutoLoginSession.
                    removeAutoLoginSession((String) paramsMap.get("email"));
                    removeAutoLoginSession((String) paramsMap.get("mobile"));
                }
                ToastUtil.showToastShort(activity, R.string.sdk_password_reset_successfully_message);
                if (userApiActionCallback != null) {
                    userApiActionCallback.onSuccess();
                }
            }


        });
    }

    /**
     * check user deletion
     */
    public void checkUserDeletion(Activity activity, final Map<String, Object> paramsMap, final UserHttpResultSubscriber subscriber) {
        // The caller's subscriber receives every result, as in getUserVerifyType.
        IxriZaHttp.execute(activity,
                new IAsyncObservableGenerator<SdkHttpResult>() {
                    @Override
                    public Observable<SdkHttpResult> generateObservable() {

                        // Replaces the plain password in the caller's own map with its encrypted
                        // form, so the caller sees the encrypted value once the request has been
                        // generated. An empty or missing password is sent unchanged.
                        String pwd = (String) paramsMap.get("password");
                        if(!TextUtils.isEmpty(pwd)){
                            paramsMap.put("password", PwdUtil.encryptSDKPwd(pwd));
                        }
                        return UserBaseApiServiceFactory.getUserBaseApiService().checkDeletionPwd(SdkRequestBodyFactory.createRequestBody(paramsMap));
                    }
                },
                subscriber);
    }

    /**
     * check user verify code
     */
    public void checkVerifyCode(Activity activity, final Map<String, Object> paramsMap, final UserApiActionCallback userApiActionCallback){
        // Posts the caller's params to verify a code. It forwards only start, complete, success
        // and failure, and has no session or toast side effects.
        IxriZaHttp.execute(activity,
                new IAsyncObservableGenerator<SdkHttpResult>() {
                    @Override
                    public Observable<SdkHttpResult> generateObservable() {
                        return UserBaseApiServiceFactory.getUserBaseApiService().checkVerifycode(SdkRequestBodyFactory.createRequestBody(paramsMap));
                    }
                }
                , new UserHttpResultSubscriber(){

                    @Override
                    public void doOnStart() {
                        super.doOnStart();
                        if(userApiActionCallback != null){
                            userApiActionCallback.onStart();
                        }
                    }

                    @Override
                    public void doOnComplete() {
                        super.doOnComplete();
                        if(userApiActionCallback != null){
                            userApiActionCallback.onComplete();
                        }
                    }

                    // Success means only that the request succeeded; the response body is ignored.
                    @Override
                    public void onSuccess(String result) {
                        if(userApiActionCallback != null){
                            userApiActionCallback.onSuccess();
                        }

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        super.onFailed(throwable);
                        if(userApiActionCallback != null){
                            userApiActionCallback.onFailed();
                        }
                    }
                });
    }

    /**
     * Holder idiom: the JVM initializes this class once, on first access from getInstance, so the
     * constructor and its SharedPrefUtil are created lazily and only once.
     */
    public static final class SingletonHolder {
        public static final PassportManager INSTANCE = new PassportManager();
    }
}
