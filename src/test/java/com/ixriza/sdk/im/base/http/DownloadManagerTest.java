package com.ixriza.sdk.im.base.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.im.base.http.filetype.VoiceFileHelper;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The voice download queue kept in download.db: a finished download stays finished (in memory,
 * in the database and after a new start), a deleted one is gone, a paused one waits for resume.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Before
    public void setUp() {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        GameConfig.init(app, "1001", "test-key", "google");
        RequestManager.getInstance().init(app, "", true);
        // a fresh process: the download singletons of an earlier test are gone
        reset(DownloadManager.class);
        reset(DownloadDatabase.class);
    }

    @Test
    public void queueSurvivesRestart() throws Exception {
        byte[] voice = "#!AMR\n queued".getBytes("UTF-8");
        // files someone uploaded earlier
        PlatformServer.handle("upload/files/q1", c -> new PlatformServer.Raw(200, "application/octet-stream", voice));
        PlatformServer.handle("upload/files/q2", c -> new PlatformServer.Raw(200, "application/octet-stream", voice));
        DownloadManager manager = DownloadManager.getInstance();
        List<String> events = new ArrayList<>();
        manager.addListener(new Recorder(events));

        DownloadTask first = VoiceFileHelper.createTask("q1", PlatformServer.url() + "upload/files/q1");
        assertTrue(manager.enqueueTask(first));
        await(() -> events.contains("completed q1"));
        ShadowLooper.idleMainLooper();
        assertEquals(DownloadTask.DownloadState.Completed, manager.getTask("q1").getState());
        assertArrayEquals(voice, Files.readAllBytes(new File(first.getSavePath()).toPath()));

        DownloadTask second = VoiceFileHelper.createTask("q2", PlatformServer.url() + "upload/files/q2");
        assertTrue(manager.enqueueTask(second));
        await(() -> events.contains("completed q2"));
        manager.deleteTask("q2");
        assertNull(manager.getTask("q2"));
        manager.pauseTask("q1");
        assertEquals(DownloadTask.DownloadState.Paused, manager.getTask("q1").getState());
        manager.resumeTask("q1");
        await(() -> events.lastIndexOf("completed q1") > events.indexOf("completed q1"));

        // a new start of the app: the queue comes back from download.db
        Thread.sleep(200);
        reset(DownloadManager.class);
        reset(DownloadDatabase.class);
        DownloadManager restarted = DownloadManager.getInstance();
        assertEquals(DownloadTask.DownloadState.Completed, restarted.getTask("q1").getState());
        assertEquals(1f, restarted.getTask("q1").getProgress(), 0f);
        assertNull(restarted.getTask("q2"));
    }

    private static void reset(Class<?> singleton) {
        try {
            Field field = singleton.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Recorder implements DownloadManager.DownloadListener {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override
        public void onTaskAdded(DownloadTask task) {
            events.add("added " + task.getIden());
        }

        @Override
        public void onTaskStarted(DownloadTask task) {
        }

        @Override
        public void onTaskProgress(DownloadTask task) {
        }

        @Override
        public void onTaskPaused(DownloadTask task) {
            events.add("paused " + task.getIden());
        }

        @Override
        public void onTaskCompleted(DownloadTask task) {
            events.add("completed " + task.getIden());
        }

        @Override
        public void onTaskFailed(DownloadTask task) {
            events.add("failed " + task.getIden());
        }

        @Override
        public void onTaskRemoved(DownloadTask task) {
            events.add("removed " + task.getIden());
        }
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
