package com.ixriza.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.ixriza.sdk.base.permission.PermissionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The older generation's permission entry (com.ixriza.sdk.IxriZaPermission). */
@RunWith(RobolectricTestRunner.class)
public class IxriZaPermissionTest {

    /** With the phone-state permission already granted, the game is told at once. */
    @Test
    public void basePermissionsAlreadyGrantedAreReported() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] granted = new boolean[1];
        IxriZaPermission.requestBasePermissions(activity, new PermissionListener() {
            @Override
            public void onDenied(List<String> deniedList) {
            }

            @Override
            public void onGranted() {
                granted[0] = true;
            }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(granted[0]);
    }
}
