/*
 * Static entry point for sharing that turns integer type codes into platform id strings and hands
 * a built ShareInfo to the ShareManager singleton. The name/codes overloads first tag the content
 * link with tracking parameters. Copy-link goes straight to the clipboard, and every other type is
 * shared with a listener that only toasts on success. Platforms must be registered through
 * share(SharePlatform...) beforehand, or ShareManager ignores the request.
 */
package com.ixriza.sdk.user.base.share;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.util.UrlBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.user.base.R;
import com.ixriza.sdk.user.base.share.model.ShareInfo;
import com.ixriza.sdk.util.StringUtils;
import com.ixriza.sdk.util.ToastUtils;

/**
 * 分享入口类
 */
public class ShareLauncher {

    /** Facebook                 **/
    public static final int TYPE_FACEBOOK   = 1;

    /** Twitter                  **/
    public static final int TYPE_TWITTER    = 2;

    /** WhatsApp                 **/
    public static final int TYPE_WHATSAPP   = 3;

    /** copy link                **/
    public static final int TYPE_COPY_LINK  = 4;

    /** WeChat Session           **/
    public static final int TYPE_WX_SESSION = 5;

    /** WeChat TimeLine          **/
    public static final int TYPE_WX_TIMELINE = 6;

    /** Instagram**/
    public static final int TYPE_INSTAGRAM = 7;

    /**
     * 注册需要使用的第三方app（可以根据需求选择）
     * @param platforms 第三方app分享接口
     */
    public static void share(SharePlatform... platforms) {
        // Replaces any earlier registration; ShareManager keeps the previous set when given a null
        // or empty array.
        ShareManager.getInstance().register(platforms);
    }

    /**
     * 第三方授权页面回调的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        {@link Intent}
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards to every registered platform and does nothing when none are registered.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void share(int type, final Activity activity, String content, String title, String url, final String name, final String codes) {
        // Passes a null picUrl, so the ShareInfo gets no image path.
        share(type, activity, content, title, null, url, name, codes);
    }

    public static void share(int type, final Activity activity, String content, String title, String picUrl, String url, final String name, final String codes) {
        // Source is "copylink" for TYPE_COPY_LINK and the platform id otherwise. An unknown type
        // such as 99 gives null, so the call ends before any link is built.
        String source = getSourceName(type);
        if (StringUtils.isEmpty(source)) {
            return;
        }
        // 在分享链接上附加参数
        UrlBuilder builder = new UrlBuilder(content);
        // Content, not url, is treated as the link here. The four parameters are appended in this
        // order, and UrlBuilder decides how they are encoded.
        content = builder.appendParam("name", name)
                .appendParam("codes", codes)
                .appendParam("source", source)
                .appendParam("appId", GameConfig.appId)
                .toString();
        // Copy-link has no SharePlatform because getPlatformName returns null for it. It must stop
        // here, or the later overload would log an error and share nothing.
        if (type == TYPE_COPY_LINK) {
            ShareManager.getInstance().copyToClipboard(activity, content);
            return;
        }
        // Only success gives feedback with a toast; cancel and failure stay silent.
        share(type, activity, content, title, picUrl, url, new ShareListener() {
            @Override
            public void onShareSuccess() {
                ToastUtils.showShort(activity, R.string.sdk_share_success_message);
            }

            @Override
            public void onShareCancel() {}

            @Override
            public void onShareFailed() {}
        });
    }

    /**
     * 分享入口
     *
     * @param type        分享第三方类型
     * @param activity    当前Activity
     * @param content     分享内容
     * @param title       分享标题
     * @param url         分享的地址
     * @param listener    分享的回调接口
     */
    public static void share(int type, final Activity activity, String content, String title, String url, ShareListener listener) {
        // Delegates with a null picUrl, so no image path is set.
        share(type, activity, content, title, null, url, listener);
    }

    /**
     * 分享入口
     *
     * @param type        分享第三方类型
     * @param activity    当前Activity
     * @param content     分享内容
     * @param title       分享标题
     * @param picUrl      分享的图片 或 图片地址
     * @param url         分享的地址
     * @param listener    分享的回调接口
     */
    public static void share(int type, final Activity activity, String content, String title, String picUrl, String url, ShareListener listener) {
        // Resolves the type to the registry key from SharePlatforms; TYPE_COPY_LINK and unknown
        // types give null.
        String shareName = getPlatformName(type);
        if (shareName == null) {
            LogUtils.logError("IxriZaShare:SharePlatform could not be null!");
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setUrl(url);
        shareInfo.setTitle(title);
        shareInfo.setImagePath(picUrl);
        shareInfo.setContent(content);

        // If no platform is registered under shareName, or any argument is null, ShareManager
        // returns without ever calling the listener.
        ShareManager.getInstance().share(activity, shareName, shareInfo, listener);
        // Reported once the share is handed off, whether or not a platform was found or the share
        // later succeeds.
        DataBridge.reportShare();
    }

    private static String getSourceName(int type) {
        // Copy-link only needs a source label for the link, not a platform.
        if (type == TYPE_COPY_LINK) {
            return "copylink";
        }
        return getPlatformName(type);
    }

    public static String getPlatformName(int type) {
        String platformName;
        switch (type) {
            case TYPE_FACEBOOK:
                platformName = SharePlatforms.FACEBOOK;
                break;

            case TYPE_TWITTER:
                platformName = SharePlatforms.TWITTER;
                break;

            case TYPE_WHATSAPP:
                platformName = SharePlatforms.WHATSAPP;
                break;

            case TYPE_WX_SESSION:
                platformName = SharePlatforms.WX_SESSION;
                break;

            case TYPE_WX_TIMELINE:
                platformName = SharePlatforms.WX_TIMELINE;
                break;

            case TYPE_INSTAGRAM:
                platformName = SharePlatforms.INSTAGRAM;
                break;

            default:
                platformName = null;
                break;
        }
        return platformName;
    }
}
