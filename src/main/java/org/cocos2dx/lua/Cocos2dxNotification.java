/*
 * Builds and posts a notification that reopens AppActivity when tapped. doNotify fills a compat
 * builder with icons and text, creates the channel on Android 8.0 and later, attaches a one-shot
 * PendingIntent, then posts under the given id, so a later call with the same id replaces the
 * earlier notification.
 */
package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Cocos2dxNotification
{

    public static void doNotify(Context context , String packageName,String ticker, String title,String text, int id)
    {
        // Channel id and name come from string resources; the builder and the channel both use
        // this id.
        String channelId = context.getString(and.ixriza.war.ar.R.string.sdk_push_notification_channel_id);
        String channelName = context.getString(and.ixriza.war.ar.R.string.sdk_push_notification_channel_name);

        NotificationManager manager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder= new NotificationCompat.Builder(context,channelId);

        // Lollipop and later get a separate small icon drawable, looked up by name at runtime; an
        // unknown name yields 0.
        if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.LOLLIPOP)
        {
            builder.setSmallIcon(context.getResources().getIdentifier("pw_notification_lollipop", "drawable", context.getPackageName()));
        }else {
            builder.setSmallIcon(context.getResources().getIdentifier("pw_notification", "drawable", context.getPackageName()));        }

        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), and.ixriza.war.ar.R.mipmap.ic_launcher));
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setAutoCancel(true);
        try {
            Log.v("Cocos2dxNotification", packageName);

            // The channel is created before notify, because on Android 8.0+ a notification is not
            // shown unless its channel exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            {
                Log.d("Cocos2dxNotification","channelName = "+channelName+" channelId = "+channelId);

                NotificationChannel notificationChannel =new NotificationChannel(channelId,channelName ,NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(notificationChannel);
            }

            // The activity is found by name, so only ClassNotFoundException is caught; if it is
            // missing, nothing is posted.
            Intent intent = new Intent(context, Class.forName("org.cocos2dx.lua.AppActivity"));
            // CLEAR_TOP with SINGLE_TOP brings a running AppActivity forward instead of stacking a
            // new instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setPackage(packageName);


            // Each notification uses its own id as request code, and FLAG_ONE_SHOT lets its
            // PendingIntent be sent only once.
            PendingIntent pendingIntent1 = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pendingIntent1);

            Notification noti = builder.build();
            // Sound, lights and vibration are set on the built notification itself, after build.
            noti.defaults = Notification.DEFAULT_SOUND;
            noti.defaults |= Notification.DEFAULT_LIGHTS;
            noti.defaults |= Notification.DEFAULT_VIBRATE;
            manager.notify(id, noti);
            }catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }

    }
}
