/*
 * Schedules local notifications through AlarmManager and posts them when the alarm's broadcast
 * arrives. alarmNotify parses a JSON option string, packs the notification text and id into a
 * broadcast PendingIntent keyed by the id, and sets a one-time or repeating RTC_WAKEUP alarm. When
 * that alarm fires, onReceive reads the same extras back, makes sure the channel exists and shows
 * the notification under the same id. The cancel methods rebuild an equal PendingIntent from the
 * id to remove both the shown notification and the pending alarm.
 */
package and.ixriza.war.ar.sultanmodule;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SultanNotificator extends BroadcastReceiver
{
    public static void alarmNotify(Context activity, String args){
        alarmNotify(activity, args, SultanNotificator.class);
    }

    /**
     * The alarm is addressed to the host's receiver (this class for the Unity player), which posts
     * the notification; cancelling takes the same receiver.
     */
    protected static void alarmNotify(Context activity, String args, Class<? extends BroadcastReceiver> receiver){
        // Seconds since epoch, computed but not read later in this method.
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        long sysCurrenTime = System.currentTimeMillis()/1000;
        try {

            JSONObject option = new JSONObject(args);
            // Every key is optional, so an empty object "{}" still schedules an alarm with
            // placeholder texts and id 0.
            String packageName = option.optString("packageName", activity.getPackageName());
            String ticker = option.optString("ticker", "null");
            String title = option.optString("title", "null");
            String text = option.optString("text", "null");
            String tag = option.optString("tag", "noonce");
            // times arrive in seconds and are converted to milliseconds below
            long triggerAtMillis = option.optLong("triggerAtMillis", System.currentTimeMillis()/1000);
            long triggerOffset = option.optLong("triggerOffset", 0);
            long intervalAtMillis = option.optLong("intervalAtMillis", 0);
            String countTimeType = option.optString("countTimeType", "rtc"); // mobile device Real-time clock, and it is wake up
            triggerAtMillis = triggerAtMillis*1000;
            triggerOffset = triggerOffset*1000;
            intervalAtMillis = intervalAtMillis*1000;

            // The id doubles as the PendingIntent request code and the notification id, so
            // scheduling again with the same id replaces the earlier alarm instead of adding a
            // second one.
            int flag = option.optInt("id", 0);
            // Worked case: with no triggerAtMillis and triggerOffset 60, the base is the current
            // second times 1000, plus 60000 ms, so the alarm fires about a minute from now; a
            // negative or zero offset is ignored.
            if(triggerOffset>0){
                triggerAtMillis = triggerAtMillis + triggerOffset;
            }

            String AlarManagerStr = JavaUtils.getMetaData(activity , "APP_CHANNEL");

            // The action comes from the APP_CHANNEL meta value, and onReceive compares against
            // that same value before posting.
            Intent intent = new Intent(AlarManagerStr);
            intent.setClass(activity, receiver);

            // onReceive reads these keys back under the same names, so changing one here means
            // changing it there too.
            Bundle bundle = new Bundle();
            bundle.putInt("flag", flag);
            bundle.putString("packageName", packageName);
            bundle.putString("ticker", ticker);
            bundle.putString("title", title);
            bundle.putString("text", text);

            intent.putExtras(bundle);
            intent.setPackage(packageName);
            // FLAG_UPDATE_CURRENT keeps a single PendingIntent per id and overwrites its extras,
            // so a rescheduled id shows the latest title and text.
            PendingIntent sender = PendingIntent.getBroadcast(activity, flag, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Worked case: tag "daily" with intervalAtMillis 86400 repeats every 86400000 ms; tag
            // "once" or an interval of 0 fires a single time.
            if(tag.equals( "once") || intervalAtMillis <= 0 ) {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                        sender);
            }else{
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                        intervalAtMillis, sender);
            }

            long nowTime = System.currentTimeMillis();
            Log.v("MyService", "SultanNotificator " + (System.currentTimeMillis() - triggerAtMillis));
        } catch (JSONException e) {
            return ;
        }

    }

    public static void cancelAllNotify(Context activity){
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has shown, not only those posted by this class.
        manager.cancelAll();

        String AlarManagerStr = JavaUtils.getMetaData(activity , "APP_CHANNEL");
        Intent intent = new Intent(AlarManagerStr);
        PendingIntent sender = PendingIntent.getService(activity, 0, intent, 0);


        try{
            alarmManager.cancel(sender);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("MyService", "AlarmManager update was not canceled. " + ex.toString());
        }
    }

    /**
     * Cancels one id: the shown notification first, then the pending alarm if one exists.
     */
    public static void cancelNotify(Context activity, int flag){
        cancelNotify(activity, flag, SultanNotificator.class);
    }

    protected static void cancelNotify(Context activity, int flag, Class<? extends BroadcastReceiver> receiver){
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(flag);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        String AlarManagerStr = JavaUtils.getMetaData(activity , "APP_CHANNEL");
        Intent intent = new Intent(AlarManagerStr);
        // The package and receiver are part of the match, as alarmNotify set them.
        intent.setPackage(activity.getPackageName());
        intent.setClass(activity, receiver);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so cancelling an id
        // that was never scheduled has no side effect.
        PendingIntent sender = PendingIntent.getBroadcast(activity, flag, intent, PendingIntent.FLAG_NO_CREATE);
        if (sender == null) {
            //Alarm was not set, nothing to cancel.
            return;
        }
        alarmManager.cancel(sender);
    }

    public static void cancelNotify(Context activity, String args){
        cancelNotify(activity, args, SultanNotificator.class);
    }

    /**
     * Takes a JSON array of ids such as "[3,7]" and cancels each in turn; a parse error stops the
     * loop at that point and is printed, leaving ids already handled cancelled.
     */
    protected static void cancelNotify(Context activity, String args, Class<? extends BroadcastReceiver> receiver){
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        try {
            JSONArray flagList = new JSONArray(args);
            for(int ii=0;ii<flagList.length();ii++){
                int flag = flagList.getInt(ii);
                manager.cancel(flag);

                String AlarManagerStr = JavaUtils.getMetaData(activity , "APP_CHANNEL");
                Intent intent = new Intent(AlarManagerStr);
                intent.setPackage(activity.getPackageName());
                intent.setClass(activity, receiver);
                PendingIntent sender = PendingIntent.getBroadcast(activity, flag, intent, PendingIntent.FLAG_NO_CREATE);
                if (sender == null) {
                    //Alarm was not set, nothing to cancel.
                    continue;
                }
                alarmManager.cancel(sender);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String AlarManagerStr = JavaUtils.getMetaData(context , "APP_CHANNEL");
        Log.v("MyService", "Cocos2dxPushService onReceive");
        // When APP_CHANNEL metadata is absent, any action is accepted; otherwise only broadcasts
        // carrying that action post a notification.
        if(AlarManagerStr == null || intent.getAction().equals(AlarManagerStr)) {
            Log.v("MyService", "Cocos2dxPushService onReceive");
            Bundle bundle = intent.getExtras();
            // An intent without these extras yields flag 0 and null texts.
            int flag  = bundle.getInt("flag");
            String packageName  = bundle.getString("packageName");
            String  ticker  = bundle.getString("ticker");
            String  title  = bundle.getString("title");
            String  text  = bundle.getString("text");
            Log.v("BroadcastReceiver", "Cocos2dxPushService onReceive " + packageName);
            // getIdentifier gives 0 when the resource is absent.
            String channelId = context.getString(context.getResources().getIdentifier("sdk_push_notification_channel_id",
                    "string", context.getPackageName()));
            String channelName = context.getString(context.getResources().getIdentifier("sdk_push_notification_channel_name",
                    "string", context.getPackageName()));
            Log.v("MyService", channelId + channelName );

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // The channel id must match the channel registered below on Android 8 and later, or
            // the notification is not shown there.
            NotificationCompat.Builder nf = new NotificationCompat.Builder(context , channelId);

            // Lollipop and later get a separate small-icon drawable, looked up by name at run
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                nf.setSmallIcon(
                        context.getResources().getIdentifier("pw_notification_lollipop",
                                "drawable", context.getPackageName())
                );
            } else {
                nf.setSmallIcon(context.getResources().getIdentifier("pw_notification",
                        "drawable",  context.getPackageName()));
            }
            nf.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
            nf.setTicker(ticker);
            nf.setContentTitle(title);
            nf.setContentText(text);
            nf.setAutoCancel(true);

            Log.v("Cocos2dxNotification", packageName);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("Cocos2dxNotification", "channelName = " + channelName + " channelId = " + channelId);
                NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // The channel has to exist before notify; registering it on every alarm keeps that
                // true even for the first notification after install.
                manager.createNotificationChannel(mChannel);
            }

            Intent start = new Intent(context, UnityPlayerActivity.class);

            // CLEAR_TOP with SINGLE_TOP brings an already running Unity activity to the front
            // instead of stacking a new instance.
            start.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            start.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            start.setPackage(packageName);
            // Each notification uses its own flag as request code, and FLAG_ONE_SHOT lets its
            // intent be sent only once.
            nf.setContentIntent(PendingIntent.getActivity(context, flag, start,  PendingIntent.FLAG_ONE_SHOT));

            Notification notification = nf.build();
            // The three defaults are OR-ed together, so the notification plays sound, vibrates and
            // flashes lights.
            notification.defaults = Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            // Posting under the flag means a later notification with the same id replaces this
            // one, and cancelNotify(flag) removes it.
            manager.notify(flag,notification);

        }
        Log.v("MyService", "Cocos2dxPushService onReceiveing " + AlarManagerStr);
    }
}
