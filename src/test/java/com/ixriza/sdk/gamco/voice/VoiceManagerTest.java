package com.ixriza.sdk.gamco.voice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;

import com.ixriza.sdk.IxriZaSocialTest;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.server.MediaEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Voice messages of the older generation: record, upload to the voice file host, download by its id and play. */
@RunWith(RobolectricTestRunner.class)
public class VoiceManagerTest {

    @Before
    public void setUp() throws Exception {
        IxriZaSocialTest.asInANewProcess();
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Global.appContext = app;
        GameConfig.init(app, "1001", "test-key", "google");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a fresh process: the download singletons of an earlier test are gone
        for (Class<?> singleton : new Class<?>[]{com.ixriza.sdk.im.base.http.DownloadManager.class,
                com.ixriza.sdk.im.base.http.DownloadDatabase.class}) {
            java.lang.reflect.Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field voice = VoiceManager.class.getDeclaredField("sInstance");
        voice.setAccessible(true);
        voice.set(null, null);
        // the game's login joins this generation to the app (app id and key)
        IxriZaSocialTest.loginGuest(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void recordUploadDownloadAndPlay() throws Exception {
        SensorManager sensors = (SensorManager) Global.appContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        final List<Float> levels = new ArrayList<>();
        assertTrue(VoiceManager.getInstance().capture((micState, sec) -> levels.add(micState)));
        String recordId = VoiceManager.getInstance().stopCapture();
        assertTrue(recordId.startsWith("local"));
        // the microphone's output (the recorder writes the .amr file on a device)
        byte[] audio = "#!AMR\n voice".getBytes("UTF-8");
        File local = new File(Global.BASE_DIR + "voice/1001/local/" + recordId + ".amr");
        Files.write(local.toPath(), audio);

        final String[] uploaded = new String[2];
        VoiceManager.getInstance().upload(recordId, (success, recId, url) -> {
            uploaded[0] = String.valueOf(success);
            uploaded[1] = url;
        });
        IxriZaSocialTest.await(() -> uploaded[0] != null);
        assertEquals("true", uploaded[0]);
        String fileId = uploaded[1];
        assertArrayEquals(audio, MediaEndpoints.files().get(fileId));

        final String[] downloaded = new String[1];
        assertTrue(VoiceManager.getInstance().download(fileId, (success, recId, url) -> downloaded[0] = String.valueOf(success)));
        IxriZaSocialTest.await(() -> downloaded[0] != null);
        assertEquals("true", downloaded[0]);
        File remote = new File(VoiceManager.getInstance().getRemoteFilePath(fileId));
        assertArrayEquals(audio, Files.readAllBytes(remote.toPath()));

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(remote.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        assertEquals(3, VoiceManager.getInstance().getduration(fileId));
        final List<Integer> positions = new ArrayList<>();
        // the sender plays its own recording (the uploaded id maps back to it)
        assertTrue(VoiceManager.getInstance().playOrStop(fileId, (micState, sec) -> positions.add(sec)));
        ShadowLooper.idleMainLooper();
        // held to the ear while it plays: the voice moves to the earpiece
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0f}).build());
        AudioManager audioManager = (AudioManager) Global.appContext.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audioManager.getMode());
        assertFalse(audioManager.isSpeakerphoneOn());
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(Integer.valueOf(-1), positions.get(positions.size() - 1));
        assertFalse(shadowOf(sensors).hasListener(VoiceManager.getInstance()));
    }
}
