package com.ixriza.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.ixriza.push.firebase.FcmTokenManager;
import com.ixriza.push.firebase.MessagingService;
import com.ixriza.sdk.component.event.StringPair;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.event.GameCoreEvent;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.module.ModuleGroup;
import com.ixriza.sdk.module.ModuleHandler;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;
import com.ixriza.sdk.push.model.PushInfoHolder;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.server.PushEndpoints;
import com.ixriza.server.PlatformServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/**
 * Push as the game runs it: PushManager.init with the FCM provider and the sender id, a signed-in
 * user, then messages from the messaging service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Before
    public void setUp() {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        GameConfig.init(app, "1001", "test-key", "google");
        RequestManager.getInstance().init(app, "", true);
        ModuleGroup user = new ModuleGroup("UserModule");
        user.addHandler(new ModuleHandler<String>() {
            @Override
            public ModuleResult<String> handle(Context context, ModuleRequest request) {
                ModuleResult<String> result = new ModuleResult<>();
                result.setData("u100");
                return result;
            }

            @Override
            public String getMethodName() {
                return "GetUserId";
            }
        });
        ModuleManager.getInstance().registerGroup(user);
        PushManager.init(FcmTokenManager.getInstance());
        PushManager.setTags("sender-1");
    }

    /** After sign-in the FCM token of the sender id is registered for the user. */
    @Test
    public void signedInUserRegistersTheFcmToken() throws Exception {
        EventBus.getDefault().post(new StringPair("u100", "session-1"));

        await(() -> PushEndpoints.devices().containsKey("u100"));
        assertEquals(FirebaseInstanceId.getInstance().getToken("sender-1", "FCM"), PushEndpoints.devices().get("u100"));
    }

    /** A received message is shown (a silent one is not); tapping it, once the game is online, reports the open and hands on its action. */
    @Test
    public void tappedNotificationReportsOpenAndHandsOnAction() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PlatformServer.handle("images/push/sale.png", c -> new PlatformServer.Raw(200, "image/png", png.toByteArray()));
        String u = "{\"custom\":\"ixriza://action=GameMall&data=7\",\"msginfo\":{\"msgid\":\"m-9\"},\"pushImage\":\""
                + PlatformServer.url() + "images/push/sale.png\"}";
        // the game's launcher activity, which the notification opens
        ComponentName launcher = new ComponentName(RuntimeEnvironment.getApplication(), Activity.class);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, main);
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        // a silent push ("aps" with "jingmo" in u) shows nothing
        service.onMessageReceived(new RemoteMessage.Builder("sender-1@fcm").addData("u", "{\"custom\":\"\",\"aps\":{\"jingmo\":1}}").build());
        // messages arrive on a worker thread, where the push image is fetched
        Thread receiver = new Thread(() -> service.onMessageReceived(
                new RemoteMessage.Builder("sender-1@fcm").addData("u", u).addData("title", "Sale").build()));
        receiver.start();
        await(() -> !receiver.isAlive());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Sale", shadowOf(notification).getContentText());
        assertEquals(40, notification.getLargeIcon().getBitmap().getWidth());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();

        final int opened = PushEndpoints.opens().size();
        Holder holder = new Holder();
        EventBus.getDefault().register(holder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushManager.handleIntent(tap, activity);
        EventBus.getDefault().postSticky(new GameCoreEvent("Hero", "g1", "s1", "5", 0, "en"));

        await(() -> PushEndpoints.opens().size() == opened + 1);
        JsonObject open = PushEndpoints.opens().get(opened);
        assertEquals("u100", open.get("userid").getAsString());
        assertEquals("{\"msgid\":\"m-9\"}", open.get("msginfo").getAsString());
        assertNotNull(holder.received);
        assertEquals("GameMall", holder.received.getPushInfo().getCustomInfo().getAction());
        EventBus.getDefault().unregister(holder);
    }

    public static class Holder {
        PushInfoHolder received;

        @Subscribe
        public void onEvent(PushInfoHolder holder) {
            received = holder;
        }
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
