/*
 * Static entry point for avatar features: it opens the avatar dialog, downloads avatars, reports
 * an upload and exposes or resets the audit state held by the main-package AvatarManager. init
 * must run first. It attaches the EventBus listener that refreshes avatar state and registers the
 * "GetAvatarPrefix" module handler.
 */
package com.ixriza.sdk.avatar;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixriza.sdk.avatar.main.AvatarEntry;
import com.ixriza.sdk.avatar.main.AvatarManager;
import com.ixriza.sdk.module.ModuleGroup;
import com.ixriza.sdk.module.ModuleManager;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AvatarApi {

    public static void init() {
        registerEventListener();
        registerAvatarModule();
    }

     public static void showAvatarDialog(Context context, AvatarSuccessListener listener) {
        AvatarEntry.getInstance().start(context, listener);
     }

    /**
     * 下载头像
     *
     * @param url      待下载的头像URL
     * @param callback 下载状态接口，可获取回调相关信息
     */
     public static void fetchAvatar(String url, AvatarCallback callback) {
         AvatarManager.getInstance().downloadImage(url, callback);
     }

    /**
     * 下载头像，URL中的尺寸部分（如 100x100_）会先被去掉
     *
     * @param url      待下载的头像URL
     * @param callback 下载状态接口，可获取回调相关信息
     */
     public static void fetchAvatarNormalized(String url, AvatarCallback callback) {
         // When no size part is stripped, stripSizeSuffix returns null and the unchanged url is
         // downloaded.
         String normalizedUrl = stripSizeSuffix(url);
         fetchAvatar(TextUtils.isEmpty(normalizedUrl) ? url : normalizedUrl, callback);
     }

     // removes the first "<width>x<height>_" part of the url, or returns null when there is none
     private static String stripSizeSuffix(String url) {
        if (!TextUtils.isEmpty(url)) {
            Pattern p = Pattern.compile("\\d+x\\d+_");
            Matcher m = p.matcher(url);
            if (m.find()) {
                int mStart = m.start();
                int mEnd = m.end();
                // A size part at index 0 is left in place. For example, "img/100x100_a.png"
                // becomes "img/a.png", while "100x100_a.png" yields null and is used unchanged.
                if (mStart > 0 && mEnd > 0 && mEnd <= url.length()) {
                    return url.substring(0, mStart) + url.substring(mEnd, url.length());
                }
            }
        }
        return null;
    }

     public static void cancelAvatarUpload(String url) {
         AvatarManager.getInstance().reportAvatar(url);
     }

    /**
     * 获得头像审核状态
     *
     * 返回json, 包含 "status" 与 "leftTime" 两个字段
     *
     * @return json字符串
     */
    public static String getAvatarStatusJson() {
        // The result looks like {"status":…,"leftTime":…}, with values typed however the manager
        // returns them.
        Map<String, Object> map = new HashMap<>();
        map.put("status", AvatarManager.getInstance().getAuditStatus());
        map.put("leftTime", AvatarManager.getInstance().getRemainingFrozenTime());
        return new Gson().toJson(map);
    }

    /**
     * 重置头像状态
     */
     public static void resetAvatarState() {
         AvatarManager.getInstance().reset();
     }

    private static void registerEventListener() {
        // The listener registers itself with EventBus in its constructor, so no reference needs to
        // be kept here.
        new AvatarEventListener();
    }

    private static void registerAvatarModule() {
        ModuleGroup group = new ModuleGroup("AvatarModule");
        // The group holds one handler, which answers module calls for the avatar user key.
        group.addHandler(new AvatarPrefixProvider());
        ModuleManager.getInstance().registerGroup(group);
    }
}
