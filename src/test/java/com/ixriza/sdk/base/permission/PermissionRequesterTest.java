package com.ixriza.sdk.base.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.DialogInterface;

import com.ixriza.sdk.base.R;
import com.ixriza.sdk.permission.PermissionActivity;
import com.ixriza.sdk.permission.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    /** Asking for storage explains why, asks the system, and reports the grant to the caller. */
    @Test
    public void sdcardPermissionGrantedAfterRationale() {
        Application app = RuntimeEnvironment.getApplication();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[1];
        PermissionRequester.requestSdcardPermission(game, new PermissionCallback() {
            @Override
            public void onGranted() {
                result[0] = "granted";
            }

            @Override
            public void onDenied(List<String> denied) {
                result[0] = "denied " + denied;
            }
        });

        // The request goes on in the transparent PermissionActivity the requester starts.
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.sdk_need_sdcard_permission_tooltip), shadowOf(rationale).getMessage().toString());
        assertNull(result[0]);

        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        shadowOf(app).grantPermissions(asked);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals("granted", result[0]);
    }

    /** An interrupted system request (empty results) is reported as denied and closes the screen. */
    @Test
    public void interruptedRequestReportsDeniedAndFinishes() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] result = new String[1];
        PermissionRequester.requestSdcardPermission(game, new PermissionCallback() {
            @Override
            public void onGranted() {
                result[0] = "granted";
            }

            @Override
            public void onDenied(List<String> denied) {
                result[0] = "denied " + denied;
            }
        });

        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);

        assertEquals("denied [" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", result[0]);
        assertTrue(screen.isFinishing());
    }
}
