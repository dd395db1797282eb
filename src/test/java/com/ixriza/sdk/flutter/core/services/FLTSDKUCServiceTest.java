package com.ixriza.sdk.flutter.core.services;

import static com.ixriza.sdk.flutter.core.services.FLTCalls.call;
import static com.ixriza.sdk.flutter.core.services.FLTCalls.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.flutter.core.OMTSDKCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import io.flutter.embedding.engine.dart.DartExecutor;

/** The user center as Flutter opens it through the UCService. */
@RunWith(RobolectricTestRunner.class)
public class FLTSDKUCServiceTest {

    @Test
    public void showUserCenterOpensItWhenThereIsAnActivityAndAnswersAlways() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DartExecutor dart = new DartExecutor();
        OMTSDKCore core = new OMTSDKCore(activity, dart);
        core.registerService(new FLTSDKUCService(activity.getApplicationContext(), core));

        assertEquals(0, code(call(dart, "UCService", "showUserCenter", new HashMap<>())));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixriza.sdk.user.ui.UCProxyActivity", opened.getComponent().getClassName());
        assertEquals("usercenter", opened.getStringExtra("tag"));
        assertEquals(FLTCalls.NOT_IMPLEMENTED, call(dart, "UCService", "getUser", new HashMap<>()));

        DartExecutor noPage = new DartExecutor();
        OMTSDKCore headless = new OMTSDKCore(null, noPage);
        headless.registerService(new FLTSDKUCService(RuntimeEnvironment.getApplication(), headless));
        assertEquals(0, code(call(noPage, "UCService", "showUserCenter", new HashMap<>())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
