package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.gson.JsonObject;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.support.session.SessionActivity;
import com.ixriza.sdk.support.analysis.ad.PlatformType;
import com.ixriza.sdk.support.lottery.LotteryManager;
import com.ixriza.server.PushEndpoints;
import com.ixriza.server.ReportEndpoints;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.activity.WebViewActivity;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The older generation's support calls (com.ixriza.sdk.IxriZaSupport). */
@RunWith(RobolectricTestRunner.class)
public class IxriZaSupportTest {

    @Before
    public void setUp() throws Exception {
        IxriZaSocialTest.asInANewProcess();
        PlatformServer.start();
        com.ixriza.sdk.common.global.Global.appContext = RuntimeEnvironment.getApplication();
        GameConfig.init(RuntimeEnvironment.getApplication(), "1001", "test-key", "google");
    }

    /** After the game's login, a form link opens the forms page, signed for this game and keeping only the form's id. */
    @Test
    public void showFormsOpensTheSignedFormPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocial.login(activity, new com.ixriza.sdk.gamco.account.base.LoginCallback() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo info) {
            }

            @Override
            public void onLoginFailed() {
            }
        });
        IxriZaSupport.showForms(activity, HttpConstants.BASE_FORM_URL + "x=1&id=42&y=2");

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra(SdkActivityManager.KEY_URL);
        assertTrue(url, url.startsWith(HttpConstants.BASE_FORM_URL + "appid=1001&entry=GameMail&id=42&"));
        assertTrue(url, url.contains("&sign="));
        Robolectric.buildActivity(WebViewActivity.class, intent).setup();

        // A link the game got signed earlier carries a userid after its id.
        IxriZaSupport.showForms(activity, HttpConstants.BASE_FORM_URL + "appid=1001&entry=GameMail&id=42&lang=en&timestamp=1&userid=777&sign=x");
        String again = shadowOf(activity).getNextStartedActivity().getStringExtra(SdkActivityManager.KEY_URL);
        assertTrue(again, again.startsWith(HttpConstants.BASE_FORM_URL + "appid=1001&entry=GameMail&id=42&"));
    }

    /**
     * Opening the achievements signs in to Play Games and binds the guest to that Google player in the
     * background; then achievements unlock and the video overlay opens over the game.
     */
    @Test
    public void achievementsBindPlayGamesAndUnlock() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(game);
        IxriZaSocial.setGoogleClientId("1001-game.apps.googleusercontent.com");
        com.ixriza.sdk.gamco.account.google.GoogleApi.getInstance().signOut();
        try {
            IxriZaSupport.viewAchievementInfo();
            IxriZaSocialTest.await(() -> !android.text.TextUtils.isEmpty(AccountManager.getInstance().getCurrentLoginAccount().getGgname()));
            ShadowActivity.IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
            assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shown.intent.getAction());
            assertTrue(IxriZaSupport.isAchievementUnlockable());

            IxriZaSupport.unlockAchievement("first_castle");
            assertTrue(Games.Achievements.isUnlocked("first_castle"));
            IxriZaSupport.showGoogleVideoOverlay();
            assertEquals(777, shadowOf(game).getNextStartedActivityForResult().requestCode);
        } finally {
            // The guest is the same user in every test of this JVM: it leaves Play Games and the server unbinds it.
            com.ixriza.sdk.gamco.account.google.GoogleApi.getInstance().signOut();
            JsonObject account = com.ixriza.server.GamcoAccountEndpoints.accounts().get(AccountManager.getInstance().getCurrentAccountUserId());
            account.remove("ggid");
            account.remove("ggname");
            account.addProperty("usertype", "01");
        }
    }

    /** The lottery page opens with the game's player, and its mall button reaches the game's purchase callback. */
    @Test
    public void lotteryPageReachesTheGamesPurchaseCallback() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(game);
        final int[] purchases = new int[1];
        IxriZaSupport.showLotteryView(game, "Sir Knight", "g7", "s2", () -> purchases[0]++);

        Intent intent = shadowOf(game).getNextStartedActivity();
        String url = intent.getStringExtra(SdkActivityManager.KEY_URL);
        assertTrue(url, url.contains("Sir+Knight") && url.contains("g7") && url.contains("&sign="));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Object lottery = shadowOf((android.webkit.WebView) page.findViewById(R.id.webview))
                .getJavascriptInterface(LotteryManager.NAME_OBJECT_JAVA_SCRIPT);
        ((LotteryManager) lottery).openGameMall();
        assertEquals(1, purchases[0]);

        // A link to another site leaves the page, and so the lottery's bridge; the page's own links stay.
        android.webkit.WebView view = page.findViewById(R.id.webview);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/page");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "&tab=2");
        assertEquals(url + "&tab=2", shadowOf(view).getLastLoadedUrl());
    }

    /** Ad tracking starts (Kochava device id to the server), and activation and online reach the ad server. */
    @Test
    public void adsInitAndReportsReachTheAdServer() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(game);
        int channels = ReportEndpoints.reports("Report/channel").size();
        int onlines = ReportEndpoints.reports("Report/online").size();
        int activations = ReportEndpoints.reports("Report/activate").size();

        IxriZaSupport.initADs(PlatformType.KOCHAVA, "kochava-1001", null, game);
        IxriZaSupport.reportActivation();
        IxriZaSupport.reportOnline("g7", "s2", "105");
        IxriZaSocialTest.await(() -> ReportEndpoints.reports("Report/channel").size() > channels
                && ReportEndpoints.reports("Report/online").size() > onlines
                && ReportEndpoints.reports("Report/activate").size() > activations);
        assertTrue(ReportEndpoints.reports("Report/channel").get(channels).get("ext_deviceid").toString().contains("kochava"));
        JsonObject online = ReportEndpoints.reports("Report/online").get(onlines);
        assertEquals("g7", online.get("gameuserid").getAsString());
        assertEquals(AccountManager.getInstance().getCurrentAccountUserId(), online.get("userid").getAsString());
    }

    /**
     * After push registration the login registers the device token; a push the game receives through
     * onNewIntent is acted on when the player comes online: its support issue opens and the open is reported.
     */
    @Test
    public void pushRegistersTheTokenAndATappedIssueOpensOnline() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(game);
        String userId = AccountManager.getInstance().getCurrentAccountUserId();
        int registrations = PlatformServer.calls("push/device/register").size();
        IxriZaSupport.registerPush(game, "PW-1001", "987654321");
        IxriZaSupport.onResume(game);
        String pushAction = game.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE";
        assertTrue(listens(pushAction));
        IxriZaSupport.reportLogin(userId);
        IxriZaSocialTest.await(() -> PlatformServer.calls("push/device/register").size() > registrations);
        assertEquals(userId, IxriZaSocialTest.last("push/device/register").param("userid"));

        int opens = PushEndpoints.opens().size();
        JsonObject message = new JsonObject();
        message.addProperty("custom", "action=SupportPostDetail&data={\"id\":5}");
        message.add("msginfo", new JsonObject());
        message.getAsJsonObject("msginfo").addProperty("m", 1);
        JsonObject payload = new JsonObject();
        payload.addProperty("u", message.toString());
        String push = payload.toString();
        IxriZaSupport.onNewIntent(new Intent().putExtra("PUSH_RECEIVE_EVENT", push), game);
        assertTrue(!game.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
        IxriZaSupport.onPause(game);
        assertTrue(!listens(pushAction));
        IxriZaSupport.reportOnline("g7", "s2", "105");
        IxriZaSocialTest.await(() -> PushEndpoints.opens().size() > opens);
        Intent chat = shadowOf(game).getNextStartedActivity();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("{\"m\":1}", PushEndpoints.opens().get(opens).get("msginfo").getAsString());
    }

    /**
     * The emulator check answers the digest of its verdict and the app key (an emulator is also reported to
     * the ad server); the game's events and errors reach it with the player's id.
     */
    @Test
    public void emulatorCheckAndLoggedEventsAndErrors() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(game);
        int flags = ReportEndpoints.reports("Report/emulator").size();
        final String[] digest = new String[1];
        IxriZaSupport.checkEmulator(game, content -> digest[0] = content);
        IxriZaSocialTest.await(() -> digest[0] != null);
        boolean emulator = md5("true" + "test-key").equals(digest[0]);
        assertEquals(md5(emulator + "test-key"), digest[0]);
        if (emulator) {
            IxriZaSocialTest.await(() -> ReportEndpoints.reports("Report/emulator").size() > flags);
        }

        int events = ReportEndpoints.reports("Report/event").size();
        int errors = ReportEndpoints.reports("Report/error").size();
        java.util.Map<String, String> args = new java.util.HashMap<>();
        args.put("castle", "7");
        IxriZaSupport.logEvent("CastleUp", args);
        IxriZaSupport.logError("LoadFailed", "map 3");
        IxriZaSocialTest.await(() -> ReportEndpoints.reports("Report/event").size() > events
                && ReportEndpoints.reports("Report/error").size() > errors);
        JsonObject event = ReportEndpoints.reports("Report/event").get(events);
        assertEquals("CastleUp", event.get("eventname").getAsString());
        assertEquals("7", new org.json.JSONObject(event.get("eventargs").getAsString()).getString("castle"));
        assertEquals(AccountManager.getInstance().getCurrentAccountUserId(), event.get("userid").getAsString());
        assertEquals("map 3", ReportEndpoints.reports("Report/error").get(errors).get("errormsg").getAsString());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static boolean listens(String action) {
        for (org.robolectric.shadows.ShadowApplication.Wrapper receiver
                : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction(action)) {
                return true;
            }
        }
        return false;
    }

}
