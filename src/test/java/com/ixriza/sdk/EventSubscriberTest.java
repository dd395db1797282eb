package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.analytics.ActionAuditor;
import com.ixriza.sdk.component.event.StringPair;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.push.bean.PushMessage;
import com.ixriza.sdk.push.model.PushInfoHolder;
import com.ixriza.server.AuditEndpoints;
import com.ixriza.server.ConfigEndpoints;
import com.ixriza.server.PlatformServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class EventSubscriberTest {

    /**
     * After login the game settings and info are fetched and stored as the server sent them; the
     * next login sends the stored update times and fetches nothing more.
     */
    private static boolean modulesReady;
    private Application app;

    @Before
    public void setUp() {
        PlatformServer.start();
        app = RuntimeEnvironment.getApplication();
        GameConfig.init(Robolectric.buildActivity(Activity.class).setup().get(), "1002", "test-key", "google");
        RequestManager.getInstance().init(app, "", true);
        if (!modulesReady) {
            SocialFacade.initModules();
            modulesReady = true;
        }
    }

    @Test
    public void loginStoresGameSettingsAndInfoFromServer() throws Exception {
        EventBus.getDefault().post(new StringPair("u1", "session-1"));
        JsonObject game = ConfigEndpoints.game("1002", app.getPackageName());
        await(() -> UpdateChecker.getGameInfo() != null && UpdateChecker.getSettings() != null
                && UpdateChecker.getGameInfo().getGameInfoUpdateTime() == game.get("gameInfoUpdateTime").getAsLong()
                && UpdateChecker.getSettingsJson().contains("\"settingsUpdateTime\":" + game.get("settingsUpdateTime")));
        JsonObject settings = JsonParser.parseString(UpdateChecker.getSettingsJson()).getAsJsonObject();
        assertEquals(game.get("settings"), settings.get("settings"));
        assertEquals(game.getAsJsonObject("settings").get("shareUrl").getAsString(), UpdateChecker.getSettings().getShareUrl());
        assertEquals(game.get("gameInfoUpdateTime").getAsLong(), UpdateChecker.getGameInfo().getGameInfoUpdateTime());
        assertEquals(app.getPackageName(), UpdateChecker.getGameInfo().getGameName());

        // SDK starts by earlier tests left their subscribers on the default bus, each answering the
        // login: let all their fetches land before counting
        int seen;
        do {
            seen = PlatformServer.calls("cos/app/getGameConfig").size() + PlatformServer.calls("cos/app/getGameSettings").size()
                    + PlatformServer.calls("cos/app/getGameInfo").size();
            ShadowLooper.idleMainLooper();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
        } while (seen != PlatformServer.calls("cos/app/getGameConfig").size() + PlatformServer.calls("cos/app/getGameSettings").size()
                + PlatformServer.calls("cos/app/getGameInfo").size());
        int checks = PlatformServer.calls("cos/app/getGameConfig").size();
        int settingsFetches = PlatformServer.calls("cos/app/getGameSettings").size();
        int infoFetches = PlatformServer.calls("cos/app/getGameInfo").size();
        EventBus.getDefault().post(new StringPair("u1", "session-2"));
        await(() -> PlatformServer.calls("cos/app/getGameConfig").size() > checks);
        JsonObject sent = PlatformServer.calls("cos/app/getGameConfig").get(checks).data;
        assertEquals(game.get("settingsUpdateTime").getAsString(), sent.get("settingsUpdateTime").getAsString());
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(settingsFetches, PlatformServer.calls("cos/app/getGameSettings").size());
        assertEquals(infoFetches, PlatformServer.calls("cos/app/getGameInfo").size());
    }

    /** Tapping a support-post push opens the support session and audits the issue visit. */
    @Test
    public void supportPostPushOpensSessionAndAuditsVisit() throws Exception {
        int before = AuditEndpoints.actions().size();
        PushMessage message = PushMessage.fromU("{\"custom\":\"ixriza://action=SupportPostDetail&data={\\\"id\\\":42}\"}");
        EventBus.getDefault().post(new PushInfoHolder(message));

        await(() -> AuditEndpoints.actions().size() > before);
        JsonObject audit = AuditEndpoints.actions().get(before);
        assertEquals(ActionAuditor.ACTION_ISSUE_VISIT, audit.get("action").getAsString());
        assertEquals("Push", audit.get("source").getAsString());
        assertEquals(42, JsonParser.parseString(audit.get("customParam").getAsString()).getAsJsonObject().get("postId").getAsInt());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getStringExtra("Url").contains("42"));
    }

    private static void await(Callable<Boolean> done) throws Exception {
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
