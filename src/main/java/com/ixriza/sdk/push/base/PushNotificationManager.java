/*
 * Turns a received push into a system notification and posts it. notify logs the receipt, calls
 * createNotification to build the notification, then registers the channel on Android O and later
 * and posts under the push's notifyId. createNotification uses the push's parsed PushInfo for the
 * optional image and for the payload attached to the tap intent. It picks the activity to open
 * from manifest meta-data or, failing that, the app's launch intent. Both methods take their
 * Context from IxriZaCore; createNotification returns null without one, and notify then posts
 * nothing.
 */
package com.ixriza.sdk.push.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.component.util.AppUtil;
import com.ixriza.sdk.component.util.ImageUtil;
import com.ixriza.sdk.component.util.LogUtil;
import com.ixriza.sdk.component.util.StringUtil;
import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.image.ImageManager;
import com.ixriza.sdk.push.base.model.PushInfo;
import com.ixriza.sdk.push.base.model.ReceivedPushData;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationManager {
    /**
     * Extra key under which the tapped notification's intent carries the push info as JSON; the
     * activity that reads it back must use the same key.
     */
    public static String KEY_PUSH_INFO = "key_push_info";
    /**
     * Name of an optional drawable resource; when the app ships one, it replaces the app icon as
     * the small icon.
     */
    public static String DEFAULT_PW_IMAGE_NAME = "pw_notification";

    /**
     * Returns null for a null push, a missing context, a silent push, or when no activity to open
     * can be found; otherwise the caller still has to post the result.
     */
    public static Notification createNotification(ReceivedPushData pushData) {
        Context context = IxriZaCore.getApplicationContext();
        if (pushData != null && context != null) {
            if (isSilentPush(pushData)) {
                return null;
            }

            String channelID = context.getString(R.string.sdk_push_notification_channel_id);
            PushInfo pushInfo = pushData.getPushInfo();
            String title = pushData.getTitle();
            String currentPackageName = context.getPackageName();
            String appName = AppUtil.getAppName(context);
            int appIconResId = AppUtil.getAppIcon(context);
            int pwIconResId = ImageUtil.getDrawableResId(context, DEFAULT_PW_IMAGE_NAME);
            // A positive id means the drawable was found; otherwise the small icon falls back to
            // the app icon.
            int iconResId = pwIconResId > 0 ? pwIconResId : appIconResId;
            Bitmap largeIcon = null;
            if (pushInfo != null && !StringUtil.isEmpty(pushInfo.getPushImage())) {
                try {
                    largeIcon = (Bitmap) ImageManager.getInstance(context).loadWithType(2, context, pushInfo.getPushImage());
                } catch (Exception e) {
                    IxriZaLogger.logError(e);
                }
            }
            // An exception or a null result from the image download leaves largeIcon null, so the
            // app icon is decoded instead; decodeResource itself can return null, which the
            // builders below guard against.
            if (largeIcon == null) {
                largeIcon = BitmapFactory.decodeResource(context.getResources(), appIconResId);
            }

            Intent launchIntent = null;

            //获取自定义的跳转Activity
            try {
                PackageManager packageManager = context.getPackageManager();
                // GET_META_DATA is needed for activityInfo.metaData to be filled, and
                // GET_ACTIVITIES fills the activities array.
                PackageInfo packageInfo = packageManager.getPackageInfo(currentPackageName, PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
                ActivityInfo[] activityInfos  = packageInfo.activities;
                if(activityInfos != null){
                    for (ActivityInfo activityInfo : activityInfos) {
                        Bundle bundle = activityInfo.metaData;
                        if(bundle != null){
                            // Only the presence of a pushHandler string matters; its value is not
                            // used, and the class opened is the declaring activity itself. The
                            // first such activity in manifest order wins.
                            String className = bundle.getString("pushHandler");
                            if(className != null){
                                Class<?> clazz = Class.forName(activityInfo.name);
                                launchIntent = new Intent(context, clazz);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failed lookup, such as a class that cannot be loaded, is only logged and falls
                // through to the launch intent.
                LogUtil.e(Log.getStackTraceString(e));
            }

            if (launchIntent == null) {
                //传统的跳转Activity
                launchIntent = AppUtil.getLaunchIntent(context);
            }
            // Without any activity to open there is nothing to attach to the notification, so none
            // is built.
            if (launchIntent == null) {
                return null;
            }
            if (pushInfo != null) {
                // Gson writes the public fields, so customInfo is included only if getCustomInfo
                // already ran. The flags are set only when there is push info; without it the
                // intent keeps the flags it came with.
                launchIntent.putExtra(KEY_PUSH_INFO, new Gson().toJson(pushInfo));
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);

            }
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Using notifyId as the request code keeps each push's PendingIntent distinct,
                // because extras do not count when the system matches PendingIntents;
                // FLAG_UPDATE_CURRENT then refreshes extras only when an id is reused.
                // FLAG_IMMUTABLE exists from API 23, hence the version split.
                pendingIntent = PendingIntent.getActivity(context, pushData.getNotifyId(), launchIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }else {
                pendingIntent = PendingIntent.getActivity(context, pushData.getNotifyId(), launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Notification notification;
            // From API 26 a channel id is required, and notify creates that channel before
            // posting; the older branch uses the compat builder without one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder builder = new Notification.Builder(context, channelID);
                builder.setTicker(title);
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(true);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setSmallIcon(iconResId);
                builder.setContentIntent(pendingIntent);
                // The app name is the title and the push title is the body text.
                builder.setContentTitle(appName);
                builder.setContentText(title);
                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                }
                notification = builder.build();
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setTicker(title);
                builder.setWhen(System.currentTimeMillis());
                builder.setAutoCancel(true);
                builder.setDefaults(Notification.DEFAULT_ALL);
                builder.setSmallIcon(iconResId);
                builder.setContentIntent(pendingIntent);
                builder.setContentTitle(appName);
                builder.setContentText(title);

                if (largeIcon != null) {
                    builder.setLargeIcon(largeIcon);
                }
                notification = builder.build();
            }
            return notification;
        }
        return null;
    }

    /**
     * Plain, case-sensitive substring checks on the raw u text: both strings must appear anywhere
     * in it, in keys or values alike. pushData must be non-null; createNotification checks this
     * before calling.
     */
    public static boolean isSilentPush(ReceivedPushData pushData) {
        String u = pushData.getU();
        return u != null
            && u.contains("aps")
            && u.contains("jingmo");
    }

    /**
     * Logs the receipt before building, so silent pushes and pushes that end up without a
     * notification are still recorded.
     */
    public static void notify(ReceivedPushData pushData) {
        Map<String, String> properties = new HashMap<>();
        properties.put("isNotificationEnabled", String.valueOf(NotificationUtil.isNotificationEnable(IxriZaCore.getApplicationContext())));
        properties.put("u", pushData.getU());
        properties.put("title", pushData.getTitle());
        IxriZaLogger.logInfo("receivePushEvent", properties);

        Notification notification = createNotification(pushData);
        if (notification == null) {
            return;
        }
        Context context = IxriZaCore.getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset it, so doing this on every
            // push is harmless; on API 26 and later it must precede notify or the notification is
            // not shown.
            String channelId =  context.getString(R.string.sdk_push_notification_channel_id);
            String channelName = context.getString(R.string.sdk_push_notification_channel_name);
            NotificationChannel channel = new NotificationChannel(channelId,channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Posting with an id already in use replaces that notification instead of adding one.
        notificationManager.notify(pushData.getNotifyId(), notification);
    }
}
