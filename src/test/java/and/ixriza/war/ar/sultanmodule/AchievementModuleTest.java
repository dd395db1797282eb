package and.ixriza.war.ar.sultanmodule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AchievementModuleTest {

    /** Sharing an image opens the chooser and tells Unity's Lua the result; WhatsApp missing shows a toast. */
    @Test
    public void shareImageAndSocialApps() throws Exception {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AchievementModule.init(activity);
        JavaUtils.init(activity);
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UnityPlayer.MESSAGES.clear();

        AchievementModule.shareImages("Look at my castle", image.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        AchievementModule.onShareResult(AchievementModule.SHARE_RESPONSE_POST2APP_RESULT, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"luaFunctionName\":\"userSDKManager_commonShare_callBack\",\"value\":\"shareSuccess\"}", UnityPlayer.MESSAGES.get(0)[2]);

        AchievementModule.sendWhatsApp("join me");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }
}
