/*
 * Turns received push data into an Android notification that reopens the host app when tapped. The
 * app's launch intent carries the push info as JSON under PUSH_INFO_KEY and is wrapped in a
 * PendingIntent keyed by the notify id. The message title becomes the ticker and content text, and
 * the app label becomes the content title. A push image that loads becomes the large icon;
 * otherwise the app icon is decoded instead. NotificationPoster posts the result under the same
 * notify id.
 */
package com.ixriza.sdk.push.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.LogUtils;
import com.ixriza.sdk.base.util.ResourceUtils;
import com.ixriza.sdk.image.ImageManager;
import com.ixriza.sdk.push.R;
import com.ixriza.sdk.push.base.model.PushInfo;
import com.ixriza.sdk.push.base.model.ReceivedPushData;
import com.ixriza.sdk.util.AppInfoUtils;
import com.ixriza.sdk.util.StringUtils;

/**
 * 负责生成Notification
 */
public class NotificationBuilder {

    // 外部跳转传递推送消息信息的参数名
    public static String PUSH_INFO_KEY = "key_push_info";
    /**
     * Drawable looked up by name for the small icon; if the host app has no drawable with this
     * name, the app icon is used instead.
     */
    private static String notificationIconName = "pw_notification";

    /**
     * 根据推送消息生成Notification，消息或Context为空时返回null
     */
    public static Notification buildNotification(ReceivedPushData messageData) {
        Context context = SdkContext.getContext();
        if (messageData == null || context == null) {
            return null;
        }

        PushInfo pushInfo = messageData.getPushInfo();
        String title = messageData.getTitle();

        String packageName = context.getPackageName();
        String appLabel = AppInfoUtils.getAppLabel(context, packageName);
        int defIconId = AppInfoUtils.getAppIconResId(context, packageName);
        // This channel id must match the channel that NotificationPoster creates, which reads the
        // same string resource.
        String channelId = SdkContext.getContext().getString(R.string.sdk_push_notification_channel_id);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);
        mBuilder.setTicker(title);

        // A lookup result of zero or less means the named drawable is absent, so the app's own
        // icon id becomes the small icon.
        int iconResId = ResourceUtils.getDrawableId(context, notificationIconName);

        mBuilder.setSmallIcon(iconResId > 0 ? iconResId : defIconId);
        mBuilder.setWhen(java.lang.System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setColor(Color.WHITE);

        Intent intent = AppInfoUtils.getLaunchIntent(context, packageName);
        // Extras and flags are set only when a launch intent exists and push info is present;
        // without push info, the launch intent is used unchanged.
        if (intent != null && pushInfo != null) {
            String pushInfoStr = new Gson().toJson(pushInfo);
            intent.putExtra(PUSH_INFO_KEY, pushInfoStr);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        LogUtils.logDebug("notifyId:" + messageData.getNotifyId());
        // Using the notify id as request code keeps the PendingIntents of different notifications
        // apart. FLAG_UPDATE_CURRENT replaces the extras of an existing intent with the same code,
        // so two messages that both use id 5 both open with the later message's push info.
        PendingIntent contentIntent = PendingIntent.getActivity(context, messageData.getNotifyId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);

        // 获取推送图片信息，如果存在就获取图片信息，并配置到 mBuilder中
        Bitmap largeIconBmp = null;
        if (pushInfo != null && !StringUtils.isEmpty(pushInfo.getPushImage())) {
            try {
                // The loader's result is cast to Bitmap; any exception, including a failed cast,
                // leaves the large icon null so the app-icon fallback below applies.
                largeIconBmp = (Bitmap) ImageManager.getInstance(context).loadWithType(2, context, pushInfo.getPushImage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (largeIconBmp == null) {
            largeIconBmp = BitmapFactory.decodeResource(context.getResources(), defIconId);
        }

        mBuilder.setContentTitle((CharSequence) appLabel);
        mBuilder.setContentText(title);

        // BitmapFactory.decodeResource returns null when the resource cannot be decoded as a
        // bitmap, so the large icon is set only when a bitmap was actually obtained.
        if (largeIconBmp != null) {
            mBuilder.setLargeIcon(largeIconBmp);
        }

        Notification notification = mBuilder.build();

        return notification;
    }

}
