package com.ixriza.sdk.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixriza.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Loading an image through the SDK's image loader (Glide): the file behind a URL, as the push
 * notifications and avatar downloads fetch it.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {

    @Test
    public void loadsTheFileBehindAUrl() throws Exception {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        byte[] picture = "picture bytes".getBytes("UTF-8");
        PlatformServer.handle("images/test/banner.png", c -> new PlatformServer.Raw(200, "image/png", picture));
        String url = PlatformServer.url() + "images/test/banner.png";

        AtomicReference<Object> result = new AtomicReference<>();
        Thread loader = new Thread(() -> result.set(ImageManager.getInstance(app).loadWithType(ImageManager.TYPE_FILE, app, url)));
        loader.start();
        long end = System.currentTimeMillis() + 10000;
        while (loader.isAlive() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no file: " + result.get(), result.get() instanceof File);
        assertArrayEquals(picture, Files.readAllBytes(((File) result.get()).toPath()));
    }
}
