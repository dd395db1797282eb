package com.ixriza.sdk.flutter.core.services;

import static com.ixriza.sdk.flutter.core.services.FLTCalls.call;
import static com.ixriza.sdk.flutter.core.services.FLTCalls.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.flutter.core.OMTSDKCore;
import com.ixriza.sdk.user.ui.UCProxyActivity;
import com.ixriza.sdk.user.ui.UserCenterFragment;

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
        UCProxyActivity proxy = Robolectric.buildActivity(UCProxyActivity.class, opened).setup().get();
        assertTrue(proxy.getSupportFragmentManager().findFragmentByTag("usercenter") instanceof UserCenterFragment);
        assertEquals(FLTCalls.NOT_IMPLEMENTED, call(dart, "UCService", "getUser", new HashMap<>()));

        DartExecutor noPage = new DartExecutor();
        OMTSDKCore headless = new OMTSDKCore(null, noPage);
        headless.registerService(new FLTSDKUCService(RuntimeEnvironment.getApplication(), headless));
        assertEquals(0, code(call(noPage, "UCService", "showUserCenter", new HashMap<>())));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
