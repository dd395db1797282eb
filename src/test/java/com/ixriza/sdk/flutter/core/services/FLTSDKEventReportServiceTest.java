package com.ixriza.sdk.flutter.core.services;

import static com.ixriza.sdk.flutter.core.services.FLTCalls.call;
import static com.ixriza.sdk.flutter.core.services.FLTCalls.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.ixriza.sdk.data.DataFacade;
import com.ixriza.sdk.flutter.core.OMTSDKCore;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** Event reports Flutter sends through the EventReportService. */
@RunWith(RobolectricTestRunner.class)
public class FLTSDKEventReportServiceTest {

    @Test
    public void kafkaEventReachesReportHostAndEsEventsTheLogger() throws Exception {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        GameConfig.init(app, "1001", "app-key", "google");
        RequestManager.getInstance().init(app, "", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DataFacade.init(activity);
        DartExecutor dart = new DartExecutor();
        OMTSDKCore core = new OMTSDKCore(activity, dart);
        core.registerService(new FLTSDKEventReportService(app, core));
        int before = PlatformServer.calls("report/report").size();

        Map<String, String> params = new HashMap<>();
        params.put("page", "shop");
        Map<String, Object> kafka = new HashMap<>();
        kafka.put("eventName", "flt_open");
        kafka.put("topic", "flt_topic");
        kafka.put("params", params);
        assertEquals(0, code(call(dart, "EventReportService", "reportKafka", kafka)));
        long end = System.currentTimeMillis() + 30000;
        while (PlatformServer.calls("report/report").size() == before && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        List<PlatformServer.Call> calls = PlatformServer.calls("report/report");
        assertEquals(before + 1, calls.size());
        PlatformServer.Call sent = calls.get(calls.size() - 1);
        assertEquals("flt_topic", sent.param("name"));
        assertTrue(sent.param("body").contains("flt_open"));

        Map<String, Object> es = new HashMap<>();
        es.put("eventName", "flt_shown");
        es.put("module", "shop");
        es.put("params", params);
        call(dart, "EventReportService", "reportES", es);
        Map<String, Object> fatal = new HashMap<>(es);
        fatal.put("type", "crash");
        fatal.put("result", "engine stopped");
        call(dart, "EventReportService", "reportESFatal", fatal);
        Map<String, Object> error = new HashMap<>();
        error.put("module", "shop");
        error.put("error", "price list empty");
        call(dart, "EventReportService", "reportESError", error);
        assertTrue(logged("shop|flt_shown|{page=shop}"));
        assertTrue(logged("shop|crash|engine stopped"));
        assertTrue(logged("price list empty"));
    }

    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IxriZaLogger")) {
            if (item.msg.contains(text) || item.throwable != null && text.equals(item.throwable.getMessage())) {
                return true;
            }
        }
        return false;
    }
}
