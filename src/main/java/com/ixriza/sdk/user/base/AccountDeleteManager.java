/*
 * Wraps account-deletion and verify-type queries from PassportManager into uniform result maps for
 * listeners. Each map holds result (a boolean), data (a map) and error (a map with rtnCode and
 * rtnMsg). Exactly one part carries content: data on success, error on failure. The class also
 * clears the local account after deletion, and is a singleton reached through getInstance.
 */
package com.ixriza.sdk.user.base;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ixriza.sdk.callback.account.OnCheckUserDeletionListener;
import com.ixriza.sdk.callback.account.OnGetUserVerifyTypeListener;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.core.util.GsonUtil;
import com.ixriza.sdk.user.base.http.UserHttpResultSubscriber;
import com.ixriza.sdk.user.base.model.AccountInfo;

import java.util.HashMap;
import java.util.Map;

public class AccountDeleteManager {

    /**
     * 错误回调：根据状态码和错误信息返回一个标准化的错误Map
     */
    private Map<String, Object> getFailResponse(String rtnCode, String rtnMsg) {

        Map<String, Object> map = new HashMap<>();

        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("rtnCode", rtnCode);
        errorMap.put("rtnMsg", rtnMsg);

        map.put("result", false);
        map.put("data", new HashMap<>());
        map.put("error", errorMap);
        return map;
    }

    /**
     * 错误回调：通用的服务器错误响应
     */
    private Map<String, Object> getFailResponse(Activity activity) {

        Map<String, Object> map = new HashMap<>();

        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("rtnCode", "SYSTEM_ERROR");
        try {
            errorMap.put("rtnMsg", activity.getResources().getString(R.string.sdk_server_error_tooltip));
        } catch (Throwable e) {
            LogUtil.e(Log.getStackTraceString(e));
            errorMap.put("rtnMsg", "SYSTEM_ERROR");
        }


        map.put("result", false);
        map.put("data", new HashMap<>());
        map.put("error", errorMap);
        return map;
    }

    /**
     * 成功回调：返回成功的响应数据
     */
    private Map<String, Object> getSuccessResponse(String data) {

        Map<String, Object> map = new HashMap<>();

        map.put("result", true);
        map.put("data", GsonUtil.parseToMap(data));
        map.put("error", new HashMap<>());

        return map;
    }

    // 单例模式

    public static AccountDeleteManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AccountDeleteManager() {
    }

    /**
     * 查询用户是否被删除
     *
     * @param activity 当前 Activity
     * @param params   查询参数，包含必要的用户信息
     * @param listener 查询结果回调
     */
    public void checkUserDeletion(final Activity activity, Map<String, Object> params,
                                  final OnCheckUserDeletionListener listener) {
        // The subscriber turns each possible outcome into exactly one listener call. A server
        // error code carries the server's code and message. A transport failure or an empty body
        // gives the generic SYSTEM_ERROR map, and a non-empty body gives the success map. A null
        // listener silently drops the result.
        PassportManager.getInstance().checkUserDeletion(activity, params,
                new UserHttpResultSubscriber(false) {

                    /**
                     * 处理服务器返回的错误
                     *
                     * @param rtnCode 错误码
                     * @param rtnMsg  错误信息
                     * @return 是否处理错误
                     */
                    @Override
                    public boolean handleServerError(String rtnCode, String rtnMsg) {
                        if (null != listener) {
                            listener.onCheckUserDeletion(getFailResponse(rtnCode, rtnMsg));
                        }

                        // The listener has already been notified with the server's code at this
                        // point; the false return value is handed back to
                        // UserHttpResultSubscriber.
                        return false;
                    }

                    /**
                     * 请求失败时触发
                     *
                     * @param e 异常信息
                     */
                    @Override
                    public void onFailed(Throwable e) {
                        // The base failure handling runs before the listener is told, so its side
                        // effects happen first.
                        super.onFailed(e);
                        if (null != listener) {
                            listener.onCheckUserDeletion(getFailResponse(activity));
                        }
                    }

                    /**
                     * 请求成功时触发
                     *
                     * @param data 请求结果
                     * @throws Exception 处理结果时可能抛出异常
                     */
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (null != listener) {
                            // An empty body counts as failure, because parsing it would leave no
                            // data map for the caller.
                            if (TextUtils.isEmpty(data)) {
                                listener.onCheckUserDeletion(getFailResponse(activity));
                            } else {
                                listener.onCheckUserDeletion(getSuccessResponse(data));
                            }
                        }
                    }
                });
    }

    /**
     * 删除用户账号信息
     */
    public void deleteAccountInfo() {
        // Uses the in-memory logged-in account if present, otherwise the account stored in shared
        // preferences.
        AccountInfo loginAccount = AccountManager.getInstance().getLoginedAccount();
        if (loginAccount == null) {
            loginAccount = AccountManager.getInstance().getAccountFromSp();
        }

        // 在清除数据之前先删除该账号的登录缓存。
        UserLoginCacheManager.deleteCachedUser(loginAccount);

        // 清除账号数据
        AccountManager.getInstance().reset();
    }

    /**
     * 获取用户验证方式
     *
     * @param activity 当前 Activity
     * @param params   请求参数
     * @param listener 验证方式回调
     */
    public void getUserVerifyType(final Activity activity, Map<String, Object> params,
                                  final OnGetUserVerifyTypeListener listener) {
        // Mirrors checkUserDeletion: the same result maps, only sent to onGetUserVerifyType.
        PassportManager.getInstance().getUserVerifyType(activity, params,
                new UserHttpResultSubscriber(false) {

                    /**
                     * 处理服务器错误
                     *
                     * @param rtnCode 错误码
                     * @param rtnMsg  错误信息
                     * @return 是否处理错误
                     */
                    @Override
                    public boolean handleServerError(String rtnCode, String rtnMsg) {
                        if (null != listener) {
                            listener.onGetUserVerifyType(getFailResponse(rtnCode, rtnMsg));
                        }

                        return false;
                    }

                    /**
                     * 请求失败时触发
                     *
                     * @param e 异常信息
                     */
                    @Override
                    public void onFailed(Throwable e) {
                        super.onFailed(e);
                        if (null != listener) {
                            listener.onGetUserVerifyType(getFailResponse(activity));
                        }
                    }

                    /**
                     * 请求成功时触发
                     *
                     * @param data 请求结果
                     * @throws Exception 处理结果时可能抛出异常
                     */
                    @Override
                    public void onSuccess(String data) throws Exception {
                        if (null != listener) {
                            if (TextUtils.isEmpty(data)) {
                                listener.onGetUserVerifyType(getFailResponse(activity));
                            } else {
                                listener.onGetUserVerifyType(getSuccessResponse(data));
                            }
                        }
                    }
                });
    }

    /**
     * 单例持有者
     */
    public static final class SingletonHolder {
        public static final AccountDeleteManager INSTANCE = new AccountDeleteManager();
    }
}
