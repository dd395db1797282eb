package and.ixriza.war.ar.sultanmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AchievementModuleTest {

    /**
     * Sharing an image asked for before the storage grant: the player's activity hands the grant and
     * the chooser's return to the plugin, so the share runs and Unity's Lua hears the result.
     * WhatsApp missing shows a toast.
     */
    @After
    public void tearDown() throws Exception {
        resetPlugin();
    }

    /** A fresh process: no plugin attached yet, no file provider paths kept (the app's folders differ from test to test). */
    private static void resetPlugin() throws Exception {
        Field plugin = SultanPlugin.class.getDeclaredField("Instance");
        plugin.setAccessible(true);
        plugin.set(null, null);
        Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    @Test
    public void shareImageAfterGrantAndSocialApps() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        resetPlugin();
        SultanPlugin.GetInstance("GameServices");
        shadowOf(Looper.getMainLooper()).idle();
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UnityPlayer.MESSAGES.clear();

        AchievementModule.shareImages("Look at my castle", image.getPath());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AchievementModule.SHARE_RESPONSE_PERMSSION_RESULT, request.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser;
        do {
            chooser = shadowOf(activity).getNextStartedActivityForResult();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
        assertEquals(AchievementModule.SHARE_RESPONSE_POST2APP_RESULT, chooser.requestCode);
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"luaFunctionName\":\"userSDKManager_commonShare_callBack\",\"value\":\"shareSuccess\"}", UnityPlayer.MESSAGES.get(0)[2]);

        AchievementModule.sendWhatsApp("join me");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }
}
