package com.ixriza.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.permission.PermissionRequests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * A runtime permission request with its explanation (the microphone request the voice messages
 * make): rationale dialog, system prompt, then granted; a refusal ends in the settings dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    private Application app;
    private final List<String> results = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGranted() {
            results.add("granted");
        }

        @Override
        public void onDenied(List<String> deniedList) {
            results.add("denied " + deniedList);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        GameConfig.init(app, "1001", "test-key", "google");
        Field field = PermissionManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private PermissionActivity askForMicrophone() {
        PermissionRequests.requestAudioPermission(app, callback);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.ixriza.sdk.im.base.R.string.game_permission_audio_record_tooltip),
                shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        return activity;
    }

    @Test
    public void grantedAfterExplanation() {
        PermissionActivity activity = askForMicrophone();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(0x38, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", results.get(0));
        assertTrue(activity.isFinishing());
        assertTrue(PermissionRequests.hasPermissions(app, Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void refusedForGoodOffersSettingsThenDenies() {
        PermissionActivity activity = askForMicrophone();
        activity.onRequestPermissionsResult(0x38, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(com.ixriza.sdk.im.base.R.string.game_permission_audio_denied_record_tooltip),
                shadowOf(settings).getMessage().toString());
        settings.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("denied [" + Manifest.permission.RECORD_AUDIO + "]", results.get(0));
        assertTrue(activity.isFinishing());
    }
}
