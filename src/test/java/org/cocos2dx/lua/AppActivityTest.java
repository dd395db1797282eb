package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ixriza.server.PlatformServer;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.permission.PermissionManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /** The game starts: Lua waits for the storage grant, the SDK and managers initialise, Lua's main runs. */
    @Test
    public void startInitialisesSdkAndRunsLuaMain() throws Exception {
        PlatformServer.start();
        // the permission entry keeps the first application context it sees: start without one, as a new process
        Field permissions = PermissionManager.class.getDeclaredField("instance");
        permissions.setAccessible(true);
        permissions.set(null, null);
        Cocos2dxLuaJavaBridge.CALLS.clear();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppActivity.waittingToGrant();
        shadowOf(Looper.getMainLooper()).idle();

        // The SDK's permission screen explains the request; the user agrees and grants it.
        Intent permissionScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity prompt = Robolectric.buildActivity(loadActivity(permissionScreen), permissionScreen).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(prompt).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        prompt.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The device ids load off the main thread before the SDK start completes.
        long end = System.currentTimeMillis() + 10000;
        while (Cocos2dxLuaJavaBridge.CALLS.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(AppActivity.isGranted());
        assertEquals("googleplay", GameConfig.channel);
        assertTrue(AndroidPayment.getHelper() != null);
        assertEquals("main_runMyApp", Cocos2dxLuaJavaBridge.CALLS.get(0)[0]);
    }

    /** The OBB check finds no expansion file: Google Play's downloader fetches it and Lua follows each step; a file not of the configured size is not exported. */
    @Test
    public void obbDownloadReportsProgressToLua() throws Exception {
        AppActivity activity = GameStart.start();
        byte[] obb = new byte[300 * 1024];
        PlatformServer.handle("obb/main.obb", call -> new PlatformServer.Raw(200, "application/octet-stream", obb));
        System.setProperty("expansion.url", PlatformServer.url() + "obb/main.obb");
        try {
            assertFalse(AppActivity.expansionFilesExported());
            AppActivity.startOBBAction();
            assertEquals("{msgCode='validataObbError', errCode=3}", GameStart.lua("userSDKManager_ObbDownloadCallBack"));
            assertEquals("{msgCode='startDownloadObb'}", GameStart.lua("userSDKManager_ObbDownloadCallBack"));
            String progress;
            do {
                progress = GameStart.lua("userSDKManager_ObbDownloadCallBack");
                assertTrue(progress, progress.startsWith("{msgCode='UpdateProgress'"));
            } while (!progress.contains("progressRate='100'"));
            assertEquals("{msgCode='downloadSuccess'}", GameStart.lua("userSDKManager_ObbDownloadCallBack"));
            assertEquals("{msgCode='exportObbStart'}", GameStart.lua("userSDKManager_ObbDownloadCallBack"));
            assertEquals("{msgCode='exportObbFail'}", GameStart.lua("userSDKManager_ObbDownloadCallBack"));
            assertFalse(AppActivity.expansionFilesExported());
        } finally {
            System.clearProperty("expansion.url");
        }
    }

    private static Class<? extends Activity> loadActivity(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
