package org.cocos2dx.lua;

import static org.cocos2dx.lua.GameStart.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;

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

    /** Device utilities Lua asks for, and a deep link arriving while the game runs. */
    @Test
    public void deviceUtilitiesAndDeepLink() throws Exception {
        AppActivity activity = GameStart.start();
        JavaUtils.copy("player-1");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("42001");
        File dir = new File(activity.getFilesDir(), "updateObb/sub");
        dir.mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "abc".getBytes("UTF-8"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", JavaUtils.getFileMD5(new File(dir, "a.txt")));
        JavaUtils.deleteDir(dir.getParent());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dir.getParentFile().exists());
        assertEquals("player-1", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("42001", JavaUtils.getCarrier());
        assertEquals("a=1 b", UserSDKManager.decodeParameter(UserSDKManager.encodeParameter("a=1 b")));
        UserSDKManager.checkIsEmulator();
        assertEquals("false", lua("userSDKManager_checkIsEmulator_Android"));

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://game.example/invite?code=7")));
        assertEquals("https://game.example/invite?code=7", lua("DeepLinking_Android_CallBackisDeepLinking"));
    }
}
