/*
 * Shows a push notification: it builds it through NotificationBuilder, and returns early when that
 * yields null. On Android 8.0 and later it creates the notification channel first, then posts the
 * notification under the message's notify id, so a later message with the same id replaces the
 * earlier notification.
 */
package com.ixriza.sdk.push.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.push.R;
import com.ixriza.sdk.push.base.model.ReceivedPushData;

public class NotificationPoster {

    public static void postNotification(ReceivedPushData messageData) {
        Notification notification = NotificationBuilder.buildNotification(messageData);
        if (notification == null) {
            return;
        }
        // 发出通知
        Context context = SdkContext.getContext();
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created on every post; creating a channel whose id already exists does
        // not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = SdkContext.getContext().getString(R.string.sdk_push_notification_channel_id);
            String channelName = context.getString(R.string.sdk_push_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        mNotificationManager.notify(messageData.getNotifyId(), notification);
    }

}
