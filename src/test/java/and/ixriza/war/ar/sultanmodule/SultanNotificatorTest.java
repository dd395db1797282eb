package and.ixriza.war.ar.sultanmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.IntentFilter;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SultanNotificatorTest {

    /** addNotify schedules one-shot and repeating alarms, removeNotify cancels one, a fired alarm shows the notification. */
    @Test
    public void scheduleRepeatCancelAndShow() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        JavaUtils.init(activity);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        long before = System.currentTimeMillis() / 1000 * 1000;
        JavaUtils.addNotify("", "Your troops are ready", "60", 7, 0);
        JavaUtils.addNotify("", "Daily reward", "30", 8, 3600);
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        ShadowAlarmManager.ScheduledAlarm once = scheduled.get(0).triggerAtTime >= before + 60000 ? scheduled.get(0) : scheduled.get(1);
        ShadowAlarmManager.ScheduledAlarm daily = once == scheduled.get(0) ? scheduled.get(1) : scheduled.get(0);
        assertEquals(0, once.interval);
        assertEquals(3600 * 1000L, daily.interval);

        JavaUtils.removeNotify(7);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // The alarm goes off: Android hands it to the receiver it names, the plugin's (Robolectric's delivery goes by action).
        Intent fired = shadowOf(daily.operation).getSavedIntent();
        activity.getPackageManager().getReceiverInfo(fired.getComponent(), 0);
        ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(activity.getApplicationContext(), fired);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(8);
        assertEquals("Daily reward", shadowOf(shown).getContentText());
        assertEquals("War", shadowOf(shown).getContentTitle());
        assertEquals("sdk_push_notification", shown.getChannelId());
        shown.contentIntent.send();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Two delivered notifications each open the game when tapped, whichever is tapped first. */
    @Test
    public void eachShownNotificationOpensTheGame() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        JavaUtils.init(activity);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        JavaUtils.addNotify("", "Your troops are ready", "60", 7, 0);
        JavaUtils.addNotify("", "Daily reward", "30", 8, 3600);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            ((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(activity.getApplicationContext(), fired);
        }
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(8).contentIntent.send();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(manager).getNotification(7).contentIntent.send();
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
