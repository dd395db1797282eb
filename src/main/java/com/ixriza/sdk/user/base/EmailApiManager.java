/*
 * Email login method: each public action builds a parameter map and hands it to PassportManager
 * under the identify type "email". Passwords pass through PwdUtil.encryptSDKPwd before they enter
 * any map. Session verification goes through LoginManager, and a successful one updates the cached
 * user and then runs the account-switch steps inherited from AbstractUserInstance. getName returns
 * "email", so those inherited steps record email as the last login platform.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.user.base.model.AccountInfo;
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager;
import com.ixriza.sdk.user.base.util.PwdUtil;

import java.util.HashMap;
import java.util.Map;

public class EmailApiManager extends AbstractUserInstance {

    public static final String IDENTIFY_TYPE = "email";

    /****************** 单例持有者 ******************/
    public static final class SingletonHolder {
        public static final EmailApiManager INSTANCE = new EmailApiManager();
    }

    public static EmailApiManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 绑定邮箱
     *
     * @param activity
     * @param email
     * @param password
     * @param vcCode       验证码
     * @param callback
     */
    public void bindWithEmail(Activity activity, String email, String password, String vcCode, UserApiActionCallback callback) {
        // The userid comes from the current account, so binding attaches the email to the user who
        // is logged in now. The verification code is added only when non-empty.
        Map<String, Object> params = new HashMap<>();
        params.put("identifytype", "email");
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("name", email);
        params.put("password", PwdUtil.encryptSDKPwd(password));
        if (!TextUtils.isEmpty(vcCode)) {
            params.put("emailvc", vcCode);
        }

        // sptoken is sent only if the user has enabled a security password, while serverid and
        // paylevel are always sent.
        if (SecurityPwdManager.getInstance().isSafePassRequired()){
            params.put("sptoken", SecurityPwdManager.getInstance().getSpToken());
        }
        params.put("serverid", SecurityPwdManager.getInstance().getServerId());
        params.put("paylevel", SecurityPwdManager.getInstance().getPayLevel());
        PassportManager.getInstance().bind(activity, IDENTIFY_TYPE, params, callback);
    }

    /**
     * 验证邮箱是否可以被绑定
     *
     * @param activity
     * @param email
     * @param callback
     */
    public void checkIdentifyId(Activity activity, String email, CheckIdentifyIdCallback callback) {
        Map<String, Object> params = new HashMap<>();
        // Here the address goes under the key "email", not "name" as in login and register.
        params.put("userid", AccountManager.getInstance().getUserId());
        params.put("email", email);
        PassportManager.getInstance().checkIdentifyId(activity, params, callback);
    }

    /**
     * 获取自动登录的session
     *
     * @param sessionName
     * @return
     */
    public String getAutoLoginSession(String sessionName) {
        return PassportManager.getInstance().getAutoLoginSession(sessionName);
    }

    /**
     * 邮箱登录
     *
     * @param activity
     * @param email
     * @param password
     * @param loginCallback
     */
    public void loginWithEmail(Activity activity, String email, String password, UserApiActionCallback loginCallback) {
        // Login sends no verification code, only the address and the encrypted password.
        Map<String, Object> params = new HashMap<>();
        params.put("name", email);
        params.put("password", PwdUtil.encryptSDKPwd(password));
        params.put("identifytype", "email");
        PassportManager.getInstance().login(activity, IDENTIFY_TYPE, params, loginCallback);
    }

    /**
     * 邮箱修改密码
     *
     * @param activity
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public void modifyPassword(Activity activity, String oldPassword, String newPassword, UserApiActionCallback callback) {
        PassportManager.getInstance().modifyPassword(activity, oldPassword, newPassword, callback);
    }

    @Override
    public String getName() {
        return IDENTIFY_TYPE;
    }

    /**
     * 邮箱注册
     *
     * @param activity
     * @param email
     * @param password
     * @param vcCode       验证码
     * @param registerCallback
     */
    public void registerWithEmail(Activity activity, String email, String password, String vcCode, UserApiActionCallback registerCallback) {
        // Same map shape as login, with an optional emailvc; an empty code leaves the key out
        // entirely.
        Map<String, Object> params = new HashMap<>();
        params.put("name", email);
        params.put("password", PwdUtil.encryptSDKPwd(password));
        params.put("identifytype", IDENTIFY_TYPE);
        if (!TextUtils.isEmpty(vcCode)) {
            params.put("emailvc", vcCode);
        }
        PassportManager.getInstance().register(activity, IDENTIFY_TYPE, params, registerCallback);
    }

    /**
     * 删除自动登录的session
     *
     * @param sessionName
     */
    public void removeAutoLoginSession(String sessionName) {
        PassportManager.getInstance().removeAutoLoginSession(sessionName);
    }

    /**
     * 重置邮箱密码
     *
     * @param activity
     * @param email
     * @param vcCode   验证码
     * @param password
     * @param callback
     */
    public void resetEmailPassword(Activity activity, String email, String vcCode, String password, UserApiActionCallback callback) {
        // Unlike register and bind, emailvc is put even when vcCode is empty or null.
        Map<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("emailvc", vcCode);
        params.put("password", PwdUtil.encryptSDKPwd(password));
        PassportManager.getInstance().resetPassword(activity, params, callback);
    }

    /**
     * 向邮箱发送验证码 v5协议
     *
     * @param activity
     * @param email
     * @param scope
     * @param callback
     */
    public void sendVerifyCodeToEmailV5(Activity activity, String email, String scope, UserApiActionCallback callback) {
        PassportManager.getInstance().sendVerifyCodeToEmailV5(activity, email, scope, callback);
    }

    /**
     * 检测邮箱是否已注册
     *
     * @param activity
     * @param email
     * @param callback
     */
    public void verifyEmail(Activity activity, String email, UserApiActionCallback callback) {
        PassportManager.getInstance().verifyEmail(activity, email, callback);
    }

    public void verifySessionId(Activity activity, String identifyId, String verifySessionId, final String nickName, final String avatar,
                                final boolean isEmailLogin, boolean notifyActionResult, final UserApiActionCallback userApiActionCallback) {
        // The wrapper forwards onStart, onComplete and onFailed unchanged, and tolerates a null
        // caller callback.
        LoginManager.getInstance().verifySessionIdNew(activity, identifyId, verifySessionId, nickName, avatar, isEmailLogin, notifyActionResult, new UserApiActionCallback() {
            @Override
            public void onComplete() {
                if (null != userApiActionCallback) {
                    userApiActionCallback.onComplete();
                }
            }

            @Override
            public void onFailed() {
                if (null != userApiActionCallback) {
                    userApiActionCallback.onFailed();
                }
            }

            @Override
            public void onStart() {
                if (null != userApiActionCallback) {
                    userApiActionCallback.onStart();
                }
            }

            @Override
            public void onSuccess() {
                // The logged-in account is written to the login cache before the caller is
                // notified, so the caller already sees the updated cache. If no account is logged
                // in, the cache is left untouched.
                AccountInfo loginAccount= AccountManager.getInstance().getLoginedAccount();
                if(null!=loginAccount){
                    UserLoginCacheManager.updateUserOrAdd(loginAccount);
                }
                if (null != userApiActionCallback) {
                    userApiActionCallback.onSuccess();
                }
                // 触发账号切换逻辑
                handleReloadGame();
            }
        });
    }
}
