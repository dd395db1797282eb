/*
 * Reads the device identifier and the auth id from the CoreModule on every call, with no caching,
 * and turns a missing or non-string result into an empty string, so callers never receive null.
 */
package com.ixriza.sdk.im.base.bridge;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

public class DeviceInfo {
    /**
     * 获取设备标识符
     * @return 成功时返回设备标识符，失败时返回空字符串
     */
    public static String getDeviceId() {
        ModuleRequest moduleRequest = new ModuleRequest("CoreModule", "GetDeviceId");
        ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
        if (moduleResult == null) {
            return "";
        }
        Object data = moduleResult.getData();
        // instanceof already rejects null, so a payload of another type, such as a number, falls
        // through to the empty string instead of throwing.
        if (data != null && data instanceof String) {
            return (String) data;
        }
        return "";
    }

    /**
     * 获取AuthId
     * @return 成功时返回AuthId，失败时返回空字符串
     */
    public static String getAuthId() {
        ModuleRequest moduleRequest = new ModuleRequest("CoreModule", "GetAuthId");
        ModuleResult moduleResult = ModuleManager.getInstance().execute(GameConfig.context, moduleRequest);
        if (moduleResult == null) {
            return "";
        }
        Object data = moduleResult.getData();
        // Same checks as getDeviceId; callers can test for the empty string rather than null.
        if (data != null && data instanceof String) {
            return (String) data;
        }
        return "";
    }
}
