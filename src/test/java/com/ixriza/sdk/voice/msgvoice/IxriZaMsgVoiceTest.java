package com.ixriza.sdk.voice.msgvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.server.MediaEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Voice messages as the game runs them (UserSDKManager -> IxriZaMsgVoice): record, upload to the
 * file service, download by the file id on another device, and play with progress.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaMsgVoiceTest {

    private Application app;

    @Before
    public void setUp() {
        PlatformServer.start();
        app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        GameConfig.init(app, "1001", "test-key", "google");
        RequestManager.getInstance().init(app, "", true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // a fresh process: the voice and download singletons of an earlier test are gone
        reset(com.ixriza.sdk.im.base.voice.VoiceManager.class);
        reset(com.ixriza.sdk.im.base.http.DownloadManager.class);
        reset(com.ixriza.sdk.im.base.http.DownloadDatabase.class);
        reset(com.ixriza.sdk.permission.PermissionManager.class);
    }

    private static void reset(Class<?> singleton) {
        try {
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void recordUploadDownloadAndPlay() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        List<Float> levels = new ArrayList<>();
        IxriZaMsgVoice.capture(new MsgVoiceCallback.OnCaptureListener() {
            @Override
            public void onCaptureAutoStop(String recordId, int duration) {
            }

            @Override
            public void onFailed(int errorCode) {
                throw new AssertionError("capture failed " + errorCode);
            }

            @Override
            public void onProgress(float decibel, int duration) {
                levels.add(decibel);
            }
        });
        String recordId = IxriZaMsgVoice.stopCapture();
        assertTrue(recordId.startsWith("local"));
        assertEquals(-1f, levels.get(levels.size() - 1), 0f);
        // the microphone's output (the recorder writes the .amr file on a device)
        byte[] audio = "#!AMR\n voice".getBytes("UTF-8");
        File local = new File(app.getFilesDir(), "voice/local/" + recordId + ".amr");
        Files.write(local.toPath(), audio);

        String[] uploaded = new String[3];
        IxriZaMsgVoice.upload(recordId, (success, origin, webUrl) -> {
            uploaded[0] = String.valueOf(success);
            uploaded[1] = origin;
            uploaded[2] = webUrl;
        });
        await(() -> uploaded[0] != null);
        assertEquals("true", uploaded[0]);
        assertEquals(recordId, uploaded[1]);
        String fileId = uploaded[2];
        assertArrayEquals(audio, MediaEndpoints.files().get(fileId));

        String[] downloaded = new String[2];
        IxriZaMsgVoice.download(fileId, (success, origin, webUrl) -> {
            downloaded[0] = String.valueOf(success);
            downloaded[1] = webUrl;
        });
        await(() -> downloaded[0] != null);
        assertEquals("true", downloaded[0]);
        File remote = new File(app.getFilesDir(), "voice/remote/" + fileId + ".amr");
        assertArrayEquals(audio, Files.readAllBytes(remote.toPath()));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(remote.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // the sender plays its own recording (the uploaded id maps back to it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        assertEquals(3, IxriZaMsgVoice.getDuration(fileId));
        List<Integer> positions = new ArrayList<>();
        assertTrue(IxriZaMsgVoice.playOrStop(fileId, (progress, position) -> positions.add(position)));
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // held to the ear while it plays: the voice moves to the earpiece
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());
        IxriZaMsgVoice.stopPlay();
        assertFalse(shadowOf(sensors).hasListener(com.ixriza.sdk.im.base.voice.VoiceManager.getInstance()));
        assertNotNull(positions);
        assertEquals(Integer.valueOf(-1), positions.get(positions.size() - 1));
        assertTrue(positions.size() >= 2);
    }

    @Test
    public void voiceTheServerDoesNotHaveEndsInFailure() throws Exception {
        String[] downloaded = new String[1];
        IxriZaMsgVoice.download("no-such-file", (success, origin, webUrl) -> downloaded[0] = String.valueOf(success));
        await(() -> downloaded[0] != null);
        assertEquals("false", downloaded[0]);

        List<Integer> positions = new ArrayList<>();
        assertTrue(IxriZaMsgVoice.playOrStop("no-such-voice", (progress, position) -> positions.add(position)));
        await(() -> !positions.isEmpty());
        assertEquals(Integer.valueOf(-1), positions.get(positions.size() - 1));
        assertFalse(com.ixriza.sdk.im.base.voice.VoiceManager.getInstance().isBusy());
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
