package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.data.DataFacade;
import com.ixriza.sdk.data.TrackerType;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.ReportEndpoints;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Event reporting as the game runs it: DataFacade started with the SDK, the player comes online,
 * then the game's IxriZaReport calls.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaReportTest {

    @Test
    public void gameReportsReachTheReportHostsAndTrackers() throws Exception {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        GameConfig.init(app, "1001", "test-key", "google");
        RequestManager.getInstance().init(app, "", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataFacade.init(activity);
        DataFacade.trackAttribution(TrackerType.FIREBASE, null, null, activity);
        EventBus.getDefault().post(new GameCoreEvent("Hero", "g42", "s7", "5", 1, "en"));

        IxriZaReport.reportLevelUp("6");
        IxriZaReport.reportPay("4.99");
        Map<String, String> params = new HashMap<>();
        params.put("item", "sword");
        IxriZaReport.logEvent("buy_item", params);
        IxriZaReport.reportCustom("open_chest", params, Collections.singletonList("firebase"));

        await(() -> find("Report/event", "eventname", "buy_item") != null
                && find("Report/online", "gameuserid", "g42") != null
                && find("Report/sdk_report", "eventname", "CastleLevelUp6") != null
                && find("Report/sdk_report", "eventname", "Pay") != null);
        assertTrue(ReportEndpoints.reports("Report/activate").size() >= 1);
        assertEquals("s7", find("Report/online", "gameuserid", "g42").get("serverid").getAsString());
        JsonObject event = find("Report/event", "eventname", "buy_item");
        assertEquals("sword", JsonParser.parseString(event.get("eventargs").getAsString()).getAsJsonObject().get("item").getAsString());
        assertTrue(logged("FirebaseAnalytics", "open_chest"));
        assertTrue(logged("AppEventsLogger", "purchase 4.9"));
    }

    private static JsonObject find(String report, String key, String value) {
        for (JsonObject data : ReportEndpoints.reports(report)) {
            if (data.has(key) && value.equals(data.get(key).getAsString())) {
                return data;
            }
        }
        return null;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
