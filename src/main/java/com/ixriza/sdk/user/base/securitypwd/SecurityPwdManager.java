/*
 * Manages a user's security password: the on/off switch and the verification token, both kept in
 * AccountCache, plus set, verify, modify and close requests. Each request method reads the user id
 * from AccountManager, builds its body with RequestBodyBuilder.buildBody and runs it through
 * RequestManager, tied to the activity when it is an HttpResultHandler. Successful set and close
 * calls change the switch through updateEnabled, and a successful verify stores the token through
 * saveSpToken; each writes the cache before posting an EventBus event. isSafePassAvailable decides
 * locally, from SysSettings and the selected server and VIP level, whether the feature applies.
 */
package com.ixriza.sdk.user.base.securitypwd;

import android.app.Activity;
import android.text.TextUtils;

import com.ixriza.sdk.base.syssettings.SysSettings;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.http.HttpResponse;
import com.ixriza.sdk.http.HttpResultHandler;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.http.callback.HttpResultSubscriber;
import com.ixriza.sdk.http.util.ToastUtil;
import com.ixriza.sdk.http.options.CacheConfig;
import com.ixriza.sdk.http.options.RetryConfig;
import com.ixriza.sdk.user.base.AccountCache;
import com.ixriza.sdk.user.base.AccountManager;
import com.ixriza.sdk.user.base.LoadCallback;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.account2.AccountInfo;
import com.ixriza.sdk.user.base.http.RequestBodyBuilder;
import com.ixriza.sdk.user.base.http.UserApiServices;
import com.ixriza.sdk.user.base.securitypwd.event.SecurityPwdStatusEvent;
import com.ixriza.sdk.user.base.securitypwd.event.SpTokenEvent;
import com.ixriza.sdk.util.DigestUtils;
import com.ixriza.sdk.util.ToastUtils;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Holds no fields of its own; all state lives in AccountCache, so the single instance only
 * coordinates requests and cache updates.
 */
public class SecurityPwdManager {
    /**
     * Private, so the only instance is the one created by InstanceHolder.
     */
    private SecurityPwdManager() {

    }

    /**
     * The holder class is initialized on the first call only, so the manager is created lazily and
     * every call returns the same object.
     */
    public static SecurityPwdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 刷新安全密码开关状态
     */
    public void refreshStatus() {
        // No login check here; LoginCallback calls this only for a normal user with a non-empty
        // id, but other callers get whatever getUserId returns sent as is.
        String userId = AccountManager.getInstance().getUserId();

        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);

        Observable<HttpResponse> observable = UserApiServices.getSecurityPwdApi().getUserSafePassStatus(RequestBodyBuilder.buildBody(params));
        // Only this request passes a RetryConfig(true) and a subscriber built with
        // CacheConfig(false); the other requests in this class use the two- or three-argument
        // request and a default subscriber.
        RetryConfig retryConfig = new RetryConfig(true);
        CacheConfig cacheConfig = new CacheConfig(false);
        RequestManager.getInstance().request(observable, retryConfig, new HttpResultSubscriber(cacheConfig) {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Only the exact string "enable" turns the switch on; any other value, e.g.
                    // "disable", turns it off. A missing status key throws and is caught below,
                    // leaving the cached switch unchanged.
                    updateEnabled(object.getString("status").equals("enable"));
                } catch (Exception e) {
                    // The error is only logged: the caller gets no signal and no status event is
                    // posted.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 获取安全密码的开关
     */
    public boolean isEnabled() {
        // Returns the cached value last written by updateEnabled; nothing is fetched here, so
        // refreshStatus must have completed for it to reflect the server.
        return AccountCache.getInstance().isSecurityPwdSwitchOn();
    }

    private void updateEnabled(boolean isEnable) {
        // The cache is written before the event is posted, so a SecurityPwdStatusEvent subscriber
        // that reads isEnabled sees the new value.
        AccountCache.getInstance().setSecurityPwdSwitch(isEnable);
        EventBus.getDefault().post(new SecurityPwdStatusEvent());
    }


    /**
     * 获取当前选择的游戏服务器id,用于安全密码
     */
    public String getServerId() {
        // Read from AccountCache; used by isSafePassAvailable for matching and sent as serverid by
        // checkNeedSpCheck.
        return AccountCache.getInstance().getGameUserServerId();
    }

    /**
     * 获取当前的角色VIP等级
     */
    public String getPayLevel() {
        // Read from AccountCache; matched against the VIP list in isSafePassAvailable and sent as
        // paylevel by checkNeedSpCheck.
        return AccountCache.getInstance().getGameUserVipLevel();
    }


    /**
     * 判断是否显示支持安全密码
     */
    public boolean isSafePassAvailable() {
        // 己登录状态才需要检查
        AccountInfo account = AccountManager.getInstance().getAccount();
        // No account, or a guest account, never qualifies.
        if (account == null || account.isGuest()) {
            return false;
        }

        SysSettings sysSettings = SysSettingsManager.getInstance().getSysSettings();
        // SysSettings not yet loaded (null) counts the same as the feature being off.
        if (sysSettings == null || !sysSettings.isSafePass()) {     //sysSettings 中没有配置安全密码,则不支持安全密码
            return false;
        }

        List<String> safePassServerList = sysSettings.getSafePassServerList();

        // A missing or empty server list disables the feature; it does not mean "no restriction".
        if (safePassServerList == null || safePassServerList.size() == 0) {
            return false;
        }
        // 检查可用服列表是否都非空，如有空的则不支持
        for (String value : safePassServerList) {
            if (TextUtils.isEmpty(value)) return false;
        }
        List<String> safePassVipList = sysSettings.getSafePassVipList();
        // The VIP list follows the same rule: missing or empty means unavailable.
        if (safePassVipList == null || safePassVipList.size() == 0) {
            return false;
        }
        // 检查可用VIP列表是否都非空，如有空的则不支持
        for (String value : safePassVipList) {
            if (TextUtils.isEmpty(value)) return false;
        }

        String serverId = getServerId();
        String payLevel = getPayLevel();
        // Both values must be non-empty even when a list says "all", so a user with no selected
        // server or level never qualifies.
        if (TextUtils.isEmpty(serverId) || TextUtils.isEmpty(payLevel)) {
            return false;
        }

        // 如果有后台配置的信息中,服务器是all
        if (safePassServerList.contains("all")) {
            // Example: server list ["all"], VIP list ["3","5"], pay level "5" gives true; pay
            // level "4" gives false.
            if (safePassVipList.contains("all")) {
                return true;
            }
            return safePassVipList.contains(payLevel);
        } else {
            // Matching is exact string equality. Example: server list ["s1","s2"] with server id
            // "s3" gives false even when the VIP list is ["all"].
            if (safePassServerList.contains(serverId)) {
                if (safePassVipList.contains("all")) {
                    return true;
                }
                return safePassVipList.contains(payLevel);
            } else {
                return false;
            }

        }
    }


    /**
     * 设置安全密码
     */
    public void setSafePass(Activity activity, String safePwd, LoadCallback loadCallback) {
        // The try only covers work done before dispatch: encryption, body building and starting
        // the request; request errors arrive through the subscriber instead.
        try {
            String userId = AccountManager.getInstance().getUserId();
            // The password goes through DigestUtils.encrypt, and only the result is put into
            // params.
            safePwd = DigestUtils.encrypt(safePwd);

            Map<String, Object> params = new HashMap<>();
            params.put("userid", userId);
            params.put("safepassword", safePwd);

            Observable<HttpResponse> observable = UserApiServices.getSecurityPwdApi().setUserSafePass(RequestBodyBuilder.buildBody(params));

            // There is no onFailure override, so request failures get only the base class
            // handling; connection errors also show the server-error toast through
            // shouldHandleConnectError.
            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                public void onSuccess(String response) {
                    // Turns the cached switch on and posts the status event before the toast and
                    // the callback.
                    SecurityPwdManager.getInstance().updateEnabled(true);
                    ToastUtils.showShort(activity, R.string.sdk_set_security_pwd_success_message);
                    if (loadCallback != null) {
                        loadCallback.onSuccess();
                    }
                }

                @Override
                public boolean shouldHandleConnectError() {
                    ToastUtils.showShort(activity, R.string.sdk_server_error_tooltip);
                    return true;
                }

                @Override
                protected void onStart() {
                    // super runs first, so the base start handling happens before
                    // loadCallback.onStart; onFinish below follows the same order.
                    super.onStart();
                    if (loadCallback != null) {
                        loadCallback.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadCallback != null) {
                        loadCallback.onFinish();
                    }

                }
            };

            // An HttpResultHandler activity binds the request to its lifecycle; any other goes
            // without.
            if (!(activity instanceof HttpResultHandler)) {
                RequestManager.getInstance().request(observable, subscriber);
            } else {
                RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reached only for errors before dispatch, e.g. from encrypt or buildBody;
            // loadCallback is never called on this path, so neither onStart nor onFinish fires.
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * 安全密码关闭
     */
    public void closeSafePass(Activity activity, String safePwd, LoadCallback loadCallback) {
        try {
            String userId = AccountManager.getInstance().getUserId();
            // Encrypted the same way as in setSafePass, so the value matches what was stored on
            // set.
            safePwd = DigestUtils.encrypt(safePwd);

            Map<String, Object> params = new HashMap<>();
            params.put("userid", userId);
            params.put("safepassword", safePwd);

            Observable<HttpResponse> observable = UserApiServices.getSecurityPwdApi().closeBySafePass(RequestBodyBuilder.buildBody(params));

            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                public void onSuccess(String response) {
                    // Turns the cached switch off and posts the status event before the toast and
                    // callback.
                    SecurityPwdManager.getInstance().updateEnabled(false);
                    ToastUtils.showShort(activity, R.string.sdk_close_security_pwd_success_message);
                    if (loadCallback != null) {
                        loadCallback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    // The generic server-error toast is added only for errors that
                    // ToastUtil.isShowableError rejects.
                    if (!ToastUtil.isShowableError(e)) {
                        ToastUtil.showToastRes(R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    if (loadCallback != null) {
                        loadCallback.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadCallback != null) {
                        loadCallback.onFinish();
                    }

                }
            };

            // Same lifecycle choice as in setSafePass.
            if (!(activity instanceof HttpResultHandler)) {
                RequestManager.getInstance().request(observable, subscriber);
            } else {
                RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // As in setSafePass, loadCallback is not notified when the failure happens before
            // dispatch.
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * 邮件验证码发送
     */
    public void requestEmailVc(Activity activity, LoadCallback loadCallback) {
        // There is no try/catch here, so a failure building the body throws to the caller. The
        // response content is ignored.
        String userId = AccountManager.getInstance().getUserId();

        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);

        // Uses getEmailVc from the security password API, not the one declared in
        // BaseUserApiService.
        Observable<HttpResponse> observable = UserApiServices.getSecurityPwdApi().getEmailVc(RequestBodyBuilder.buildBody(params));

        HttpResultSubscriber subscriber = new HttpResultSubscriber() {
            @Override
            public void onSuccess(String response) {
                // Success only forwards to loadCallback; the cache and events are untouched.
                if (loadCallback != null) {
                    loadCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (!ToastUtil.isShowableError(e)) {
                    ToastUtil.showToastRes(R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                if (loadCallback != null) {
                    loadCallback.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadCallback != null) {
                    loadCallback.onFinish();
                }

            }
        };

        if (!(activity instanceof HttpResultHandler)) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
        }
    }


    /**
     * Closes the switch with an email code instead of the password. The code is sent as given,
     * without DigestUtils.encrypt, and with no try/catch, so errors while building the body reach
     * the caller.
     */
    public void closeByEmailVc2(Activity activity, String emailVc, LoadCallback loadCallback) {
        String userId = AccountManager.getInstance().getUserId();

        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("emailvc", emailVc);

        Observable<HttpResponse> observable = UserApiServices.getSecurityPwdApi().closeByEmailVc(RequestBodyBuilder.buildBody(params));

        HttpResultSubscriber subscriber = new HttpResultSubscriber() {
            @Override
            public void onSuccess(String response) {
                // Same effect on the switch as closeSafePass: the cache is set off and the status
                // event is posted.
                SecurityPwdManager.getInstance().updateEnabled(false);
                ToastUtils.showShort(activity, R.string.sdk_close_security_pwd_success_message);
                if (loadCallback != null) {
                    loadCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (!ToastUtil.isShowableError(e)) {
                    ToastUtil.showToastRes(R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                if (loadCallback != null) {
                    loadCallback.onStart();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (loadCallback != null) {
                    loadCallback.onFinish();
                }

            }
        };

        if (!(activity instanceof HttpResultHandler)) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
        }
    }


    /**
     * 修改安全密码
     */
    public void modifySafePass(Activity activity, String oldSafePwd, String newSafePwd, LoadCallback loadCallback) {
        try {
            String userId = AccountManager.getInstance().getUserId();
            // The old and new passwords are each encrypted separately, in the same way as for set
            // and verify.
            oldSafePwd = DigestUtils.encrypt(oldSafePwd);
            newSafePwd = DigestUtils.encrypt(newSafePwd);


            Map<String, Object> params = new HashMap<>();
            params.put("userid", userId);
            params.put("oldpassword", oldSafePwd);
            params.put("newpassword", newSafePwd);

            Observable<HttpResponse> observable = UserApiServices.getSecurityPwdApi().modifySafePassword(RequestBodyBuilder.buildBody(params));

            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                public void onSuccess(String response) {

                    // Changing the password leaves the cached switch and token as they are, and no
                    // event is posted.
                    ToastUtils.showShort(activity, R.string.sdk_modify_security_pwd_success_message);

                    if (loadCallback != null) {
                        loadCallback.onSuccess();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    if (!ToastUtil.isShowableError(e)) {
                        ToastUtil.showToastRes(R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                protected void onStart() {
                    super.onStart();
                    if (loadCallback != null) {
                        loadCallback.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadCallback != null) {
                        loadCallback.onFinish();
                    }

                }
            };

            if (!(activity instanceof HttpResultHandler)) {
                RequestManager.getInstance().request(observable, subscriber);
            } else {
                RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * True only when the local rules allow the feature and the cached switch is on; because of
     * short-circuiting, the cache is not read when the feature is unavailable.
     */
    public boolean isSafePassRequired() {
        return isSafePassAvailable() && isEnabled();
    }

    /**
     * 检测是否需要安全密码的结果回调
     */
    public interface SpCheckCallback {
        /**
         * Called only on a parsed success; on request failure or a bad response it is never
         * called.
         */
        void onResult(boolean needCheck);
    }

    /**
     * Asks the server whether the current server and VIP level need a security password check;
     * unlike isSafePassRequired, the answer arrives asynchronously. The server id and pay level
     * are sent even when they are empty.
     */
    public void checkNeedSpCheck(Activity activity, SpCheckCallback spCheckCallback) {
        String userId = AccountManager.getInstance().getUserId();

        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("serverid", getServerId());
        params.put("paylevel", getPayLevel());

        Observable<HttpResponse> observable = UserApiServices.getSecurityPwdApi().isNeedSpCheck(RequestBodyBuilder.buildBody(params));

        // No onStart or onFinish overrides, so this method has no loading callbacks; the caller
        // hears only through onResult.
        HttpResultSubscriber subscriber = new HttpResultSubscriber() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getBoolean accepts a JSON boolean or the strings "true" and "false"; a
                    // missing key throws, so a toast is shown instead of calling the callback.
                    boolean result = object.getBoolean("needspcheck");
                    if (spCheckCallback != null) {
                        spCheckCallback.onResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(activity, R.string.sdk_server_error_tooltip);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                if (!ToastUtil.isShowableError(e)) {
                    ToastUtil.showToastRes(R.string.sdk_server_error_tooltip);
                }
            }
        };

        if (!(activity instanceof HttpResultHandler)) {
            RequestManager.getInstance().request(observable, subscriber);
        } else {
            RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
        }
    }


    /**
     * SP_TOKEN 的 get + set
     */
    private void saveSpToken(String spToken) {
        // Writes the token before posting SpTokenEvent, so subscribers that read getSpToken see
        // the new value.
        AccountCache.getInstance().setSecurityPwdToken(spToken);
        EventBus.getDefault().post(new SpTokenEvent());
    }

    public String getSpToken() {
        // Returns the token stored by the last successful verifySafePass; no method in this class
        // clears it.
        return AccountCache.getInstance().getSecurityPwdToken();
    }

    /**
     * 安全密码验证
     */
    public void verifySafePass(Activity activity, String safePwd, LoadCallback loadCallback) {
        try {
            String userId = AccountManager.getInstance().getUserId();
            // Encrypted the same way as in setSafePass so the server can compare it against the
            // stored value.
            safePwd = DigestUtils.encrypt(safePwd);

            Map<String, Object> params = new HashMap<>();
            params.put("userid", userId);
            params.put("safepassword", safePwd);

            Observable<HttpResponse> observable = UserApiServices.getSecurityPwdApi().checkSafePassword(RequestBodyBuilder.buildBody(params));

            HttpResultSubscriber subscriber = new HttpResultSubscriber() {
                @Override
                public void onSuccess(String response) {

                    try {
                        JSONObject object = new JSONObject(response);
                        // The response must carry sptoken; if it is missing, the exception is
                        // caught below, a toast is shown and loadCallback.onSuccess is not called.
                        String spToken = object.getString("sptoken");
                        saveSpToken(spToken);
                        if (loadCallback != null) {
                            loadCallback.onSuccess();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShort(activity, R.string.sdk_server_error_tooltip);
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    if (!ToastUtil.isShowableError(e)) {
                        ToastUtil.showToastRes(R.string.sdk_server_error_tooltip);
                    }

                }

                @Override
                protected void onStart() {
                    super.onStart();
                    if (loadCallback != null) {
                        loadCallback.onStart();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    if (loadCallback != null) {
                        loadCallback.onFinish();
                    }

                }
            };

            if (!(activity instanceof HttpResultHandler)) {
                RequestManager.getInstance().request(observable, subscriber);
            } else {
                RequestManager.getInstance().request((HttpResultHandler) activity, observable, subscriber);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(activity, R.string.sdk_failed_to_retrieve_data_tooltip);
        }
    }

    /**
     * The JVM initializes this nested class once, on first access from getInstance, which creates
     * the single instance.
     */
    private static class InstanceHolder {
        private static final SecurityPwdManager INSTANCE = new SecurityPwdManager();
    }
}
