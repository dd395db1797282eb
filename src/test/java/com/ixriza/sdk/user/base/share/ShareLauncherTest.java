package com.ixriza.sdk.user.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixriza.sdk.callback.share.ShareCallback;
import com.ixriza.sdk.entry.IxriZaShare;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.permission.PermissionActivity;
import com.ixriza.sdk.user.UserApi;
import com.ixriza.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Sharing as the game does it: a link to Facebook through the platforms the user module registers,
 * an image to Twitter with the photo permission denied (a failure), then given and the picture's
 * loading dialog cancelled (a cancel), and copy link, which puts the
 * link with the game's parameters on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {

    @Test
    public void facebookShareSucceedsDeniedTwitterFailsAndCopyLinkAddsParams() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.init(activity, "1001", "app-key", "google");
        UserApi.init(activity);

        final List<String> results = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override public void onShareSuccess() { results.add("success"); }
            @Override public void onShareCancel() { results.add("cancel"); }
            @Override public void onShareFailed(int code, String message) { results.add("fail"); }
        };
        IxriZaShare.share(ShareLauncher.TYPE_FACEBOOK, activity, "https://game.example/invite", "War", "", "Join me", "", callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("success", results.get(0));

        IxriZaShare.share(ShareLauncher.TYPE_TWITTER, activity, "https://game.example/invite", "War", "", "Join me", "", callback);
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        assertEquals(Arrays.asList("success", "fail"), results);

        // With the permission given, cancelling the loading dialog while the picture loads is a cancel.
        String server = PlatformServer.start();
        CountDownLatch picture = new CountDownLatch(1);
        PlatformServer.handle("share/slow.png", c -> {
            picture.await(5, TimeUnit.SECONDS);
            return new PlatformServer.Raw(404, "image/png", new byte[0]);
        });
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IxriZaShare.share(ShareLauncher.TYPE_TWITTER, activity, server + "share/slow.png", "War", "", "Join me", "", callback);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        picture.countDown();
        assertEquals(Arrays.asList("success", "fail", "cancel"), results);

        ShareLauncher.share(ShareLauncher.TYPE_COPY_LINK, activity, "https://game.example/invite", "War", "", "Ali", "A7");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied.startsWith("https://game.example/invite?"));
        assertTrue(copied.contains("name=Ali") && copied.contains("codes=A7") && copied.contains("source=copylink") && copied.contains("appId=1001"));
    }
}
