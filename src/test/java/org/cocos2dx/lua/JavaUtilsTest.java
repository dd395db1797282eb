package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class JavaUtilsTest {

    /** Lua's local notification: scheduled through AlarmManager, shown by the game's receiver when it fires, cancelled by id. */
    @Test
    public void notificationFiresAndCancels() throws Exception {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        TargetConfigure.init(activity);
        JavaUtils.init(activity);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        JavaUtils.addNotify("", "Your troops are ready", "60", 7, 0);
        JavaUtils.addNotify("", "Daily reward", "30", 8, 3600);
        assertEquals(2, alarms.getScheduledAlarms().size());
        JavaUtils.removeNotify(8);
        assertEquals(1, alarms.getScheduledAlarms().size());

        ShadowAlarmManager.ScheduledAlarm once = alarms.getScheduledAlarms().get(0);
        assertEquals(0, once.interval);
        once.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7);
        assertEquals("Your troops are ready", shadowOf(shown).getContentText());
        assertEquals("War", shadowOf(shown).getContentTitle());
        assertEquals(AppActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
