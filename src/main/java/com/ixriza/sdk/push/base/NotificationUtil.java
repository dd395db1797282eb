/*
 * Notification facts logged with each received push.
 */
package com.ixriza.sdk.push.base;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {

    /**
     * Whether the user lets the app post notifications.
     */
    public static boolean isNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
