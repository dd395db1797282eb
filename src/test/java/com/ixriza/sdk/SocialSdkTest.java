package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.ixriza.sdk.base.module.CoreBridge;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.identifier.IxriZaIdentifier;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;

import com.ixriza.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * SDK start-up as the game does it: the application starts, the game waits for the device ids,
 * then sets up GameConfig and starts the SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class SocialSdkTest {

    @Test
    public void startUpSetsUpConfigIdsAndModules() throws Exception {
        PlatformServer.start();
        assertSame(RuntimeEnvironment.getApplication(), GameConfig.context);
        assertSame(RuntimeEnvironment.getApplication(), Global.appContext);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] idsReady = {false};
        SocialSdk.setIdCompletionCallback(activity, () -> idsReady[0] = true);
        for (int i = 0; i < 500 && !idsReady[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(idsReady[0]);
        assertNotNull(DeviceIdManager.getInstance().getCurrentDeviceId());
        assertFalse(TextUtils.isEmpty(IxriZaIdentifier.getInstance(activity).getSdIdSync()));

        GameConfig.init(activity, "1001", "app-key", "google");
        SocialSdk.init(activity);

        assertEquals("1001", GameConfig.appId);
        assertSame(activity, GameConfig.activity);
        String deviceId = CoreBridge.getDeviceId();
        assertFalse(deviceId.isEmpty());
        assertEquals(IxriZaIdentifier.getInstance(activity).getDeviceIdSync(), deviceId);
        // Each part's group answers: user, data and social handlers are registered.
        assertNotNull(ModuleManager.getInstance().execute(activity, new ModuleRequest("UserModule", "GetUserId")));
        assertNotNull(ModuleManager.getInstance().execute(activity, new ModuleRequest("DataModule", "GetServerId")));
        assertNotNull(ModuleManager.getInstance().execute(activity, new ModuleRequest("SocialModule", "GetAppUserId")));
    }
}
