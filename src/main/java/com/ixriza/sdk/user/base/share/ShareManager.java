/*
 * Singleton registry of share platforms keyed by platform id and kept in registration order.
 * register replaces the map and drops the cached chooser list, which showPlatformChooser rebuilds
 * lazily from the map's values. A tapped chooser position is mapped back to a platform through
 * that same insertion order. share looks a platform up by name, sets its listener and delegates to
 * it, onActivityResult fans out to all platforms, and every entry point silently does nothing
 * while no platforms are registered.
 */
package com.ixriza.sdk.user.base.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixriza.sdk.base.view.picker.PickerDialog;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.share.adapter.ShareItemAdapter;
import com.ixriza.sdk.user.base.share.model.ShareInfo;
import com.ixriza.sdk.user.base.share.model.ShareItem;
import com.ixriza.sdk.util.ScreenUtils;
import com.ixriza.sdk.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ShareManager {

    /**
     * 需要加入的第三方分享SDK
     */
    private LinkedHashMap<String, SharePlatform> platformMap;

    /**
     * 平台列表
     */
    private List<ShareItem> platformList;

    /**
     * Holder idiom: the instance is created when getInstance first loads this class, and class
     * initialization guarantees a single creation.
     */
    private static class InstanceHolder {
        private static ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return InstanceHolder.instance;
    }

    private ShareManager() {}

    /**
     * 注册需要使用的第三方app（可以根据需求选择）
     * @param platforms 被注册的第三方平台
     */
    public void register(SharePlatform... platforms) {
        if (platforms == null || platforms.length == 0) {
            return;
        }
        // A fresh map on each call, so a second register replaces the earlier platforms rather
        // than adding to them.
        platformMap = new LinkedHashMap<String, SharePlatform>();
        // Clearing the cached list forces buildPlatformList to rebuild it from the new map.
        platformList = null;
        for (SharePlatform platform : platforms) {
            // A duplicate id keeps the later platform but stays at the position where that id was
            // first inserted.
            platformMap.put(platform.getPlatformId(), platform);
        }
    }

    private boolean hasNoPlatforms() {
        return platformMap == null || platformMap.isEmpty();
    }

    private void buildPlatformList() {
        // Built once per registration and reused afterwards. Its order follows platformMap's insertion order.
        if (platformList != null || hasNoPlatforms()) {
            return;
        }
        platformList = new ArrayList<ShareItem>();
        for (SharePlatform platform : platformMap.values()) {
            platformList.add(platform.getPlatformTarget());
        }
    }
    /**
     * 显示第三方选择窗口
     */
    public void showPlatformChooser(Activity activity, final PlatformSelectListener listener) {
        // 创建平台列表
        buildPlatformList();
        // With nothing registered, no dialog appears and the listener is never called.
        if (platformList == null || platformList.isEmpty()) {
            return;
        }
        ShareItemAdapter adapter = new ShareItemAdapter(activity, platformList);
        // 创建选择窗口
        PickerDialog chooser = new PickerDialog(activity);
        chooser.setAdapter(adapter);
        // 设置监听事件
        chooser.setOnItemClickListener(new PickerDialog.OnItemClickListener<ShareItem>() {
            @Override
            public void onItemClick(PickerDialog dialog, View view, int position, ShareItem shareItem) {
                // Positions match platforms because platformList was built from platformMap's
                // values in the same order. For example, with facebook then twitter registered,
                // position 1 selects twitter. The bound is checked against the map's size.
                if (hasNoPlatforms() || position < 0 || position >= platformMap.size()) {
                    return;
                }
                if (listener != null) {
                    // Copies the map's values into an array on every click so they can be indexed
                    // by position.
                    SharePlatform[] platforms = new SharePlatform[platformMap.size()];
                    platformMap.values().toArray(platforms);
                    listener.onPlatformSelected(platforms[position].getPlatformId());
                }
            }
        });
        // 显示选择窗口
        chooser.show();
    }

    public void share(Activity activity, String shareName, ShareInfo shareInfo, ShareListener listener) {
        if (hasNoPlatforms()) {
            return;
        }
        // An unregistered name gives null, which the next overload ignores without notifying
        // anyone.
        SharePlatform platform = platformMap.get(shareName);
        share(activity, platform, shareInfo, listener);
    }

    public void share(Activity activity, SharePlatform platform, ShareInfo shareInfo, ShareListener listener) {
        // Any null argument ends the share with no listener callback.
        if (activity == null || platform == null || shareInfo == null) {
            return;
        }
        // Must come before share, because the platform reports its outcome through this listener.
        platform.setShareListener(listener);
        platform.share(activity, shareInfo);
    }

    /**
     * 第三方授权页面回调的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        {@link Intent}
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (hasNoPlatforms()) {
            return;
        }

        // 遍历已经注册过的第三方app并回调onActivityResult
        for (SharePlatform platform : platformMap.values()) {
            // Each platform receives every result, so filtering by requestCode is left to the
            // platforms.
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Used for TYPE_COPY_LINK and works even when no platform is registered.
     */
    public void copyToClipboard(Activity activity, String content) {
        // 复制到剪切板
        ScreenUtils.copyText(activity, content);
        // 显示提示语句
        ToastUtils.showShort(activity, R.string.sdk_post_copy_successfully_message);
    }

}
