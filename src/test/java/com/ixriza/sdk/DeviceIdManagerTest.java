package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixriza.sdk.common.utils.DesUtil;
import com.ixriza.sdk.component.app.IxriZaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class DeviceIdManagerTest {

    /**
     * A stored id that no longer decodes is dropped and a new one made, stored encoded and loaded.
     */
    @Test
    public void unreadableStoredIdIsReplaced() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = activity.getSharedPreferences("deviceid_info", Context.MODE_PRIVATE);
        prefs.edit().putString("DeviceId", "not-des-text").commit();

        DeviceIdManager.getInstance().loadExistsDeviceIdToMemory(activity);

        String deviceId = DeviceIdManager.getInstance().getCurrentDeviceId();
        assertTrue(deviceId.matches("[0-9a-f]{32}"));
        assertEquals(deviceId, DesUtil.decode(prefs.getString("DeviceId", "")));
    }
}
