/*
 * Asks the social module, through ModuleManager and the game context, for the avatar address
 * prefix and casts the returned data to String, so any other data type throws ClassCastException.
 */
package com.ixriza.sdk.avatar.common;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;

/**
 * 头像相关设置
 */

public class AvatarSettings {

    /**
     * 通过社交模块获取头像地址前缀
     */
    public static String getAvatarPrefix() {
        ModuleRequest request = new ModuleRequest("SocialModule", "GetSettingsAvatarPrefix");
        return (String) ModuleManager.getInstance().execute(GameConfig.context, request).getData();
    }
}
