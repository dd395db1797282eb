package com.ixriza.sdk.voice.rtvoice.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.server.MediaEndpoints;
import com.ixriza.server.PlatformServer;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.VoiceChatSDKManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Real-time voice as the game runs it (Lua -> VoiceChatSDKManager -> OneMTRTVoice ->
 * AgoraRTVoiceInstance): a token from the voice service, join, mic/speaker/mute, leave; the
 * engine's events reach Lua.
 */
@RunWith(RobolectricTestRunner.class)
public class OneMTRTVoiceTest {

    @Before
    public void setUp() {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        GameConfig.init(app, "1001", "test-key", "google");
        RequestManager.getInstance().init(app, "", true);
    }

    @Test
    public void joinTalkAndLeaveChannel() throws Exception {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        VoiceChatSDKManager.init(activity);
        assertTrue(VoiceChatSDKManager.getIsInitSuccess());

        VoiceChatSDKManager.joinChannel("alliance-7", "4242");
        await(() -> !luaCalls("onJoinChannelSuccess").isEmpty());
        JSONObject joined = luaCalls("onJoinChannelSuccess").get(0);
        assertEquals("alliance-7", joined.getString("arg0"));
        assertEquals("4242", joined.getString("arg1"));
        assertTrue(MediaEndpoints.voiceTokens().containsKey("alliance-7/4242"));

        VoiceChatSDKManager.closeSpeakerphone();
        ShadowLooper.idleMainLooper();
        assertFalse(VoiceChatSDKManager.isSpeakerphoneEnabled());
        VoiceChatSDKManager.openSpeakerphone();
        VoiceChatSDKManager.openMic();
        VoiceChatSDKManager.mute("");
        VoiceChatSDKManager.unmute("77");
        ShadowLooper.idleMainLooper();
        assertTrue(VoiceChatSDKManager.isSpeakerphoneEnabled());

        VoiceChatSDKManager.leaveChannel("alliance-7");
        await(() -> !luaCalls("onLeaveChannel").isEmpty());
        assertTrue(luaCalls("onError").isEmpty());
    }

    private static List<JSONObject> luaCalls(String method) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        synchronized (Cocos2dxLuaJavaBridge.CALLS) {
            for (String[] call : Cocos2dxLuaJavaBridge.CALLS) {
                if ("VoiceChatSDKManager_Common_Callback".equals(call[0])) {
                    JSONObject json = new JSONObject(call[1]);
                    if (method.equals(json.getString("method"))) {
                        list.add(json);
                    }
                }
            }
        }
        return list;
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
