package com.ixriza.sdk.portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.ixriza.sdk.avatar.R;
import com.ixriza.sdk.avatar.common.ucrop.PictureCropActivity;
import com.ixriza.sdk.avatar.main.PictureSelectActivity;
import com.ixriza.sdk.base.SdkInitializer;
import com.ixriza.sdk.base.syssettings.action.SysSettingsQueryAction;
import com.ixriza.sdk.data.DataFacade;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.im.base.bridge.DataReporter;
import com.ixriza.sdk.im.base.bridge.UserHelper;
import com.ixriza.sdk.module.ModuleGroup;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;
import com.ixriza.sdk.portrait.callback.GetLatestAvatarInfoCallback;
import com.ixriza.sdk.portrait.callback.OnReportAvatarCallback;
import com.ixriza.sdk.portrait.callback.OnSubmitAvatarCallback;
import com.ixriza.sdk.portrait.entity.GetLatestAvatarInfoResp;
import com.ixriza.sdk.portrait.entity.SubmitAvatarResp;
import com.ixriza.server.MediaEndpoints;
import com.ixriza.server.PlatformServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Avatars as the game uses them (UserSDKManager / IxriZaAvatarBridge -> IxriZaAvatar) for a
 * signed-in user: upload and submit a picture, the freeze after a change, the latest submission,
 * reporting an avatar and its URL; choosing a picture on the sheet, cropping, uploading and submitting it.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaAvatarTest {

    private Application app;
    private String userId = "u200";

    @Before
    public void setUp() {
        PlatformServer.start();
        app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        GameConfig.init(app, "1001", "test-key", "google");
        RequestManager.getInstance().init(app, "", true);
        ModuleGroup user = new ModuleGroup("UserModule");
        user.addHandler(new ModuleHandler<String>() {
            @Override
            public ModuleResult<String> handle(Context context, ModuleRequest request) {
                ModuleResult<String> result = new ModuleResult<>();
                result.setData(userId);
                return result;
            }

            @Override
            public String getMethodName() {
                return "GetUserId";
            }
        });
        ModuleManager.getInstance().registerGroup(user);
        UserHelper.clearCache(); // the id kept from an earlier sign-in, as on logout
        DataReporter.clearCache();
        // the avatar URL prefix comes from the settings, as SocialFacade registers it
        ModuleGroup social = new ModuleGroup("SocialModule");
        social.addHandler(new SysSettingsQueryAction());
        ModuleManager.getInstance().registerGroup(social);
    }

    @Test
    public void uploadSubmitFreezeLatestInfoAndReport() throws Exception {
        IxriZaAvatar.init(300);
        File picture = new File(app.getCacheDir(), "me.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Result submitted = new Result();
        IxriZaAvatar.uploadAvatar(null, picture.getPath(), submitted);
        await(() -> submitted.resp != null || submitted.error != 0);
        assertTrue(submitted.uploading);
        assertNotNull("error " + submitted.error, submitted.resp);
        assertEquals(MediaEndpoints.AVATAR_STATUS_IN_REVIEW, submitted.resp.getStatus());
        assertEquals(MediaEndpoints.AVATAR_FROZEN_SECONDS, submitted.resp.getFrozenTimes());
        JsonObject state = MediaEndpoints.avatars().get("u200");
        String path = state.get("picture").getAsString();
        assertEquals(submitted.resp.getUploadTime(), state.get("uploadTime").getAsLong());

        // a second change within the frozen time is refused at once
        Result again = new Result();
        IxriZaAvatar.uploadAvatar(null, picture.getPath(), again);
        assertEquals(IxriZaAvatar.ERROR_FROZEN, again.error);

        List<GetLatestAvatarInfoResp> latest = new ArrayList<>();
        IxriZaAvatar.getLatestAvatarInfo(new GetLatestAvatarInfoCallback() {
            @Override
            public void onSuccess(GetLatestAvatarInfoResp resp) {
                latest.add(resp);
            }

            @Override
            public void onError(int errorCode) {
                throw new AssertionError("latest info error " + errorCode);
            }
        });
        await(() -> !latest.isEmpty());
        assertEquals(submitted.resp.getUploadTime(), latest.get(0).getUploadTime());
        assertEquals(MediaEndpoints.AVATAR_STATUS_IN_REVIEW, latest.get(0).getStatus());

        String url = IxriZaAvatar.getAvatarUrl(path);
        assertEquals(PlatformServer.url() + "images" + path, url);
        boolean[] reported = new boolean[1];
        IxriZaAvatar.reportAvatar(url, new OnReportAvatarCallback() {
            @Override
            public void onSuccess() {
                reported[0] = true;
            }

            @Override
            public void onError(int errorCode) {
                throw new AssertionError("report error " + errorCode);
            }
        });
        await(() -> reported[0]);
        assertTrue(MediaEndpoints.reports().contains(url));
    }

    /** The picture sheet: a gallery picture goes through the crop screen, is uploaded and submitted. */
    @Test
    public void pickCropUploadAndSubmit() throws Exception {
        userId = "u201";
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DataFacade.init(game);
        EventBus.getDefault().post(new GameCoreEvent("Sultan", "g-201", "srv-3", "12", 2, "ar"));
        IxriZaAvatar.init(300);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SdkInitializer.initialize(game); // the SDK start (SocialSdk.init) that lets its screens open
        Result submitted = new Result();
        IxriZaAvatar.pickAvatar(game, submitted);

        PictureSelectActivity sheet = Robolectric.buildActivity(PictureSelectActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        sheet.findViewById(R.id.tv_open_library).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(sheet).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(sheet).getNextStartedActivityForResult();
        PictureCropActivity cropScreen = Robolectric.buildActivity(PictureCropActivity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        shadowOf(sheet).receiveResult(crop.intent, Activity.RESULT_OK, null);

        await(() -> submitted.resp != null);
        assertEquals(MediaEndpoints.AVATAR_STATUS_IN_REVIEW, submitted.resp.getStatus());
        assertTrue(sheet.isFinishing());
        List<PlatformServer.Call> submits = PlatformServer.calls("avatar/avatar/submit");
        assertEquals("g-201", submits.get(submits.size() - 1).param("gameUserId"));
        String path = MediaEndpoints.avatars().get("u201").get("picture").getAsString();
        Bitmap uploaded = BitmapFactory.decodeStream(new URL(IxriZaAvatar.getAvatarUrl(path)).openStream());
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
    }

    static class Result implements OnSubmitAvatarCallback {
        boolean uploading;
        SubmitAvatarResp resp;
        int error;

        @Override
        public void onUploading() {
            uploading = true;
        }

        @Override
        public void onSuccess(SubmitAvatarResp resp) {
            this.resp = resp;
        }

        @Override
        public void onError(int errorCode) {
            error = errorCode;
        }
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
