/*
 * Reports analytics events for the device security-code feature. Each public track method builds a
 * fresh map of common fields, adds its own fields, and passes the map to the data bridge under a
 * fixed event name. The instance holds no per-call state, so the lazily created singleton only
 * gives callers one shared entry point.
 */
package com.ixriza.sdk.user.base;

import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.SdkContext;

import java.util.HashMap;
import java.util.Map;

public class SecurityCodeStats {
    // ========== 类型常量 ==========
    public static final String TYPE_ACCOUNT = "account";
    public static final String TYPE_BIND_ACCOUNT = "bindAccount";
    public static final String TYPE_SECURITY_CODE_VERIFY = "securitycodeVerify";
    
    // ========== 开关状态常量 ==========
    public static final String STATE_OPEN = "open";
    public static final String STATE_CLOSE = "close";
    
    // ========== 模式常量 ==========
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile SecurityCodeStats instance;
    
    private SecurityCodeStats() {}
    
    public static SecurityCodeStats getInstance() {
        // The outer check skips locking once the instance exists; the inner check, made under the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (SecurityCodeStats.class) {
                if (instance == null) {
                    instance = new SecurityCodeStats();
                }
            }
        }
        return instance;
    }
    
    /**
     * 构建基础参数
     */
    private Map<String, Object> buildBaseParams() {
        // A new map is built on every call, so fields added for one event never carry over into
        // the next.
        Map<String, Object> params = new HashMap<>();
        // Whole seconds since the epoch, truncated and cast to int; for example, 12345678 ms
        // becomes 12345.
        params.put("createTime", (int)(System.currentTimeMillis() / 1000));
        params.put("platform", "android");
        params.put("userId", UserBridge.getUserId());
        params.put("serverId", DataBridge.getServerId());
        params.put("lang", SdkContext.getLanguageCode());
        return params;
    }
    
    /**
     * 上报事件
     */
    private void track(String event, Map<String, Object> params) {
        // Every track method sends its event through this one call, so the event name and map
        // reach the bridge unchanged.
        DataBridge.reportEvent(event, params);
    }
    
    /**
     * 设备二次验证-点击
     * 事件名：securitycodeClick
     * @param source 入口来源
     * @param type 类型
     */
    public void trackSecurityCodeClick(String source, String type) {
        Map<String, Object> params = buildBaseParams();
        // Source and type are stored exactly as given, null included, since HashMap accepts null
        // values.
        params.put("source", source);
        params.put("type", type);
        track("securitycodeClick", params);
    }
    
    /**
     * 设置设备验证-结果上报
     * 事件名：securitycodeSetByClient
     */
    public void trackSecurityCodeSet(int result) {
        Map<String, Object> params = buildBaseParams();
        // The result code is reported as the raw int from the caller, with no mapping applied; the
        // other result methods differ only in the event name.
        params.put("result", result);
        track("securitycodeSetByClient", params);
    }
    
    /**
     * 验证设备验证-结果上报
     * 事件名：securitycodeVerifyByClient
     */
    public void trackSecurityCodeVerify(int result) {
        Map<String, Object> params = buildBaseParams();
        params.put("result", result);
        track("securitycodeVerifyByClient", params);
    }
    
    /**
     * 修改设备验证-结果上报
     * 事件名：securitycodeModifyByClient
     */
    public void trackSecurityCodeModify(int result) {
        Map<String, Object> params = buildBaseParams();
        params.put("result", result);
        track("securitycodeModifyByClient", params);
    }
    
    /**
     * 通过验证码关闭设备验证-结果上报
     * 事件名：securitycodeCloseByCodeByClient
     */
    public void trackSecurityCodeCloseByCode(int result) {
        Map<String, Object> params = buildBaseParams();
        params.put("result", result);
        track("securitycodeCloseByCodeByClient", params);
    }
    
    /**
     * 通过邮箱关闭设备验证-结果上报
     * 事件名：securitycodeCloseByMailByClient
     */
    public void trackSecurityCodeCloseByMail(int result) {
        Map<String, Object> params = buildBaseParams();
        params.put("result", result);
        track("securitycodeCloseByMailByClient", params);
    }
    
}
