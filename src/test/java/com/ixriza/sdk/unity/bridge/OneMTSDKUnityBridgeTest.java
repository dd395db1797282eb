package com.ixriza.sdk.unity.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixriza.server.PlatformServer;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneMTSDKUnityBridgeTest {

    /** Unity calls the avatar bridge through the SDK's entry and hears the answer under its callback code. */
    @Test
    public void avatarInfoAnswersUnityWithItsCallbackCode() throws Exception {
        PlatformServer.start();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        OneMTSDKUnityBridge.init(activity, "OneMTSDK");
        UnityPlayer.MESSAGES.clear();

        OneMTSDKUnityBridge.callSDK("IxriZaAvatarBridge", "u3d_initAvatar", "{\"cropSize\":300}");
        OneMTSDKUnityBridge.callSDK("IxriZaAvatarBridge", "u3d_getLastestAvatarInfo", null);
        long end = System.currentTimeMillis() + 5000;
        while (UnityPlayer.MESSAGES.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        String[] message = UnityPlayer.MESSAGES.get(0);
        assertEquals("OneMTSDK", message[0]);
        assertEquals("OnNativeCallback", message[1]);
        int code = new JSONObject(message[2]).getInt("callbackId");
        assertTrue("callback " + code, code == 1411 || code == 1412);
    }

    /** Unity's advertising-strategy request reaches the ad host, which matches its scene; Unity hears the answer under 1800. */
    @Test
    public void adStrategyAnswersUnityUnder1800() throws Exception {
        PlatformServer.start();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        OneMTSDKUnityBridge.init(activity, "OneMTSDK");
        UnityPlayer.MESSAGES.clear();

        OneMTSDKUnityBridge.callSDK("IxriZaEventReportBridge", "u3d_fetchAdStrategy", "{\"parameters\":{\"scene\":\"shop\"}}");
        long end = System.currentTimeMillis() + 5000;
        while (UnityPlayer.MESSAGES.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JSONObject message = new JSONObject(UnityPlayer.MESSAGES.get(0)[2]);
        assertEquals(1800, message.getInt("callbackId"));
        JSONObject data = message.getJSONObject("data");
        assertTrue(data.getBoolean("isSuccess") && data.getBoolean("isMatch"));
        assertEquals("rewarded", data.getJSONObject("response").getJSONObject("strategy").getString("adtype"));
    }
}
