package org.cocos2dx.lua;

import static org.cocos2dx.lua.GameStart.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.ixriza.server.MediaEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Voice messages (UserSDKManager) and real-time voice chat (VoiceChatSDKManager) as Lua runs them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatSDKManagerTest {

    @Test
    public void voiceMessageRoundTripAndVoiceChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a fresh process: the voice and download singletons of an earlier test are gone
        reset(com.ixriza.sdk.im.base.voice.VoiceManager.class);
        reset(com.ixriza.sdk.im.base.http.DownloadManager.class);
        reset(com.ixriza.sdk.im.base.http.DownloadDatabase.class);
        GameStart.start();

        UserSDKManager.capture();
        UserSDKManager.stopCapture();
        String recordId = lua("userSDKManager_stopCaptureCallBack");
        assertTrue(recordId.startsWith("local"));
        lua("userSDKManager_captureProgressCallBack");
        // the microphone's output (the recorder writes the .amr file on a device)
        byte[] audio = "#!AMR\n voice".getBytes("UTF-8");
        Files.write(new File(app.getFilesDir(), "voice/local/" + recordId + ".amr").toPath(), audio);
        UserSDKManager.uploadRec(recordId);
        JSONObject uploaded = new JSONObject(lua("userSDKManager_uploadRecCallBack"));
        assertTrue(uploaded.getBoolean("finished"));
        String fileId = uploaded.getString("remoteIdentifier");
        assertEquals(audio.length, MediaEndpoints.files().get(fileId).length);
        UserSDKManager.downloadRec(fileId);
        assertTrue(new JSONObject(lua("userSDKManager_downloadRecCallBack")).getBoolean("finished"));

        assertTrue(VoiceChatSDKManager.getIsInitSuccess());
        VoiceChatSDKManager.joinChannel("room1", "42");
        JSONObject joined = new JSONObject(lua("VoiceChatSDKManager_Common_Callback"));
        assertEquals("onJoinChannelSuccess", joined.getString("method"));
        assertEquals("room1", joined.getString("arg0"));
        assertEquals("42", joined.getString("arg1"));
        VoiceChatSDKManager.leaveChannel("room1");
        assertEquals("onLeaveChannel", new JSONObject(lua("VoiceChatSDKManager_Common_Callback")).getString("method"));
    }

    private static void reset(Class<?> singleton) throws ReflectiveOperationException {
        java.lang.reflect.Field field = singleton.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
