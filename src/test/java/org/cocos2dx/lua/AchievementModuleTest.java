package org.cocos2dx.lua;

import static org.cocos2dx.lua.GameStart.await;
import static org.cocos2dx.lua.GameStart.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.android.gms.games.Games;
import com.ixriza.sdk.IxriZaUserInfo;
import com.ixriza.sdk.user.UserApi;
import com.ixriza.sdk.user.UserListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Lua's AchievementModule: image share and save, and Play Games achievements. */
@RunWith(RobolectricTestRunner.class)
public class AchievementModuleTest {

    /** A share asked for before the storage grant runs after it; the chooser's return answers Lua. */
    @Test
    public void shareAfterStorageGrant() throws Exception {
        AppActivity activity = GameStart.start();
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AchievementModule.shareImages("Look at my castle", image.getPath());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(AchievementModule.SHARE_RESPONSE_PERMSSION_RESULT, request.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        await(() -> true);
        ShadowActivity.IntentForResult chooser;
        do {
            chooser = shadowOf(activity).getNextStartedActivityForResult();
        } while (!Intent.ACTION_CHOOSER.equals(chooser.intent.getAction()));
        assertEquals(AchievementModule.SHARE_RESPONSE_POST2APP_RESULT, chooser.requestCode);
        assertEquals("Look at my castle", chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("shareSuccess", lua("userSDKManager_commonShare_callBack"));
    }

    /** Saving a picture copies it to the storage folder and the media store, and tells Lua. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageToPictures() throws Exception {
        AppActivity activity = GameStart.start();
        File image = new File(activity.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File[] before = new File(JavaUtils.getExternalStorageDirectory()).listFiles();
        AchievementModule.copyToPicturesDoucument(image.getPath(), null);
        assertEquals("saveSuccess", lua("userSDKManager_commonShare_callBack"));
        assertEquals((before == null ? 0 : before.length) + 1, new File(JavaUtils.getExternalStorageDirectory()).listFiles().length);
    }

    /** Once the player's account is bound to Google, Lua sees Play Games connected and unlocks achievements. */
    @Test
    public void achievementsThroughPlayGames() throws Exception {
        AppActivity activity = GameStart.start();
        UserSDKManager.login();
        lua("userSDKManager_sdkLoginCallBack");
        AchievementModule.isConnect();
        assertEquals("false", lua("achievementModule_adnroid_callBackisConnect"));

        // the player binds Google in the account screen
        final List<IxriZaUserInfo> changed = new ArrayList<>();
        UserApi.saveAccessToken("web-client-id");
        UserApi.login(activity, new UserListener() {
            @Override public void onUserChanged(IxriZaUserInfo userInfo) { changed.add(userInfo); }
            @Override public void onLogout() { }
        });
        await(() -> !changed.isEmpty());

        AchievementModule.isConnect();
        assertEquals("true", lua("achievementModule_adnroid_callBackisConnect"));
        AchievementModule.unlockAchi("first_castle");
        AchievementModule.upDateGoogleAchiList("hero_5,hero_10");
        AchievementModule.showGoogleAchi();
        await(() -> true);
        assertTrue(Games.Achievements.isUnlocked("first_castle"));
        assertTrue(Games.Achievements.isUnlocked("hero_10"));
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @After
    public void tearDown() throws Exception {
        com.ixriza.sdk.entry.IxriZaAccountTest.asANewInstall();
    }
}
