package com.ixriza.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.base.module.CoreBridge;
import com.ixriza.sdk.base.module.DataBridge;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.data.DataFacade;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.identifier.IxriZaIdentifier;

import com.ixriza.server.PlatformServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Requests between the SDK's parts, through the bridges, reach the handlers each part registered
 * when the SDK started (SocialSdk.init: core, then data) and return what they answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class ModuleManagerTest {

    @Test
    public void bridgesReachTheHandlersOfOtherParts() {
        PlatformServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.init(activity, "1001", "app-key", "google");
        SdkInitializer.initialize(activity);
        DataFacade.init(activity);

        String deviceId = CoreBridge.getDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(IxriZaIdentifier.getInstance(activity).getDeviceIdSync(), deviceId);

        EventBus.getDefault().post(new GameCoreEvent("Sultan", "g-7", "srv-3", "12", 2, "ar"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("srv-3", DataBridge.getServerId());
        assertEquals("g-7", DataBridge.getGameUserId());

        // A method no part registers gets no result.
        assertNull(ModuleManager.getInstance().execute(activity, new ModuleRequest("UserModule", "LaunchWechatShare")));
    }
}
