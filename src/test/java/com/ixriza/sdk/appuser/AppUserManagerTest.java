package com.ixriza.sdk.appuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppUserManagerTest {

    @Before
    public void setUp() {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.init(app, "1001", "test-key", "google");
        RequestManager.getInstance().init(app, "", true);
    }

    /** The game user update sends role, avatar and ids, and caches the app user the server answers. */
    @Test
    public void updateGameUserCachesTheServersAppUser() throws Exception {
        int before = PlatformServer.calls("cos/appuser/updateGameUser").size();
        AppUserManager.updateGameUser("warrior", "https://img/1.png", "g42", "s7");

        await(() -> !AppUserCache.getInstance().loadAppUserValue("g42").isEmpty());
        JsonObject cached = JsonParser.parseString(AppUserCache.getInstance().loadAppUserValue("g42")).getAsJsonObject();
        JsonObject sent = PlatformServer.calls("cos/appuser/updateGameUser").get(before).data;
        assertEquals("warrior", sent.get("role").getAsString());
        assertEquals("s7", sent.get("serverId").getAsString());
        assertEquals("warrior", cached.get("role").getAsString());
        assertEquals("https://img/1.png", cached.get("avatar").getAsString());
        assertTrue(cached.get("appUserId").getAsLong() > 0);
        assertEquals("warrior", AppUserManager.getRole());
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
