package com.ixriza.sdk.flutter.core.services;

import static com.ixriza.sdk.flutter.core.services.FLTCalls.call;
import static com.ixriza.sdk.flutter.core.services.FLTCalls.code;
import static com.ixriza.sdk.flutter.core.services.FLTCalls.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.util.Base64;

import com.ixriza.sdk.flutter.core.FlutterManager;
import com.ixriza.sdk.flutter.core.OMTSDKCore;
import com.ixriza.sdk.gamecore.GameConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** App info as Flutter asks it of the AppService. */
@RunWith(RobolectricTestRunner.class)
public class FLTSDKAppServiceTest {
    private final DartExecutor dart = new DartExecutor();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.init(activity, "1001", "app-key", "huawei");
        OMTSDKCore core = new OMTSDKCore(activity, dart);
        core.registerService(new FLTSDKAppService(activity.getApplicationContext(), core));
    }

    @Test
    public void appInfoPermissionLogAndPage() throws Exception {
        Map<String, Object> none = new HashMap<>();
        assertEquals("1001", data(call(dart, "AppService", "getAppId", none)));
        assertEquals("huawei", data(call(dart, "AppService", "getAppChannel", none)));
        assertEquals(Base64.encodeToString("app-key".getBytes(), Base64.NO_WRAP),
                data(call(dart, "AppService", "getAppBase64Key", none)));
        assertEquals(activity.getPackageName(), data(call(dart, "AppService", "getPackageName", none)));
        JSONObject sdkConfig = new JSONObject((String) data(call(dart, "AppService", "getSdkConfig", none)));
        assertTrue(sdkConfig.has("hosts") && sdkConfig.has("flutterCfg"));
        assertEquals(FLTCalls.NOT_IMPLEMENTED, call(dart, "AppService", "noSuchMethod", none));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Map<String, Object> permissions = new HashMap<>();
        permissions.put("permissions", Arrays.asList(Manifest.permission.CAMERA));
        assertEquals(Boolean.TRUE, data(call(dart, "AppService", "requestPermission", permissions)));
        assertEquals(-1, code(call(dart, "AppService", "requestPermission", none)));

        Map<String, Object> log = new HashMap<>();
        log.put("tag", "home");
        log.put("message", "shown");
        assertEquals(-1, code(call(dart, "AppService", "log", log)));
        log.put("level", 2);
        assertEquals(0, code(call(dart, "AppService", "log", log)));

        call(dart, "AppService", "openFltPage", none);
        assertTrue(FlutterManager.isVisible());
        call(dart, "AppService", "closeFltPage", none);
        assertTrue(!FlutterManager.isVisible());
    }
}
