package org.cocos2dx.lua;

import static org.cocos2dx.lua.GameStart.await;
import static org.cocos2dx.lua.GameStart.lua;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.ReportEndpoints;
import com.ixriza.server.UserEndpoints;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The Lua side's UserSDKManager calls, once the game has started. */
@RunWith(RobolectricTestRunner.class)
public class UserSDKManagerTest {

    /** Login answers Lua with the platform's user; a visitor has no binding; the account screens open. */
    @Test
    public void loginAndAccountScreens() throws Exception {
        GameStart.start();

        UserSDKManager.login();
        JSONObject login = new JSONObject(lua("userSDKManager_sdkLoginCallBack"));
        assertTrue(UserEndpoints.accounts().containsKey(login.getString("user")));
        assertEquals(UserEndpoints.accounts().get(login.getString("user")).get("sessionid").getAsString(), login.getString("authId"));
        assertFalse(login.optString("deviceId").isEmpty());
        assertFalse(UserSDKManager.returnAccountBindType("facebook"));
        // a login answer that is no account: Lua gets the saved account and its session
        PlatformServer.Endpoint logins = PlatformServer.endpoint("uc/v3/core/login");
        PlatformServer.handle("uc/v3/core/login", call -> "not an account");
        try {
            UserSDKManager.login();
            JSONObject saved = new JSONObject(lua("userSDKManager_sdkLoginCallBack"));
            assertEquals(login.getString("user"), saved.getString("user"));
            assertEquals(login.getString("authId"), saved.getString("authId"));
        } finally {
            PlatformServer.handle("uc/v3/core/login", logins);
        }

        UserSDKManager.showSwitchAccountView();
        assertEquals("login_switch_fragment", nextScreen().getStringExtra("tag"));
        UserSDKManager.showUserCenter();
        assertEquals("usercenter", nextScreen().getStringExtra("tag"));
    }

    /** Community, FAQ, feedback, notice board, lottery, questionnaire and SDK links open the SDK's web pages on the platform's hosts. */
    @Test
    public void communityFaqFeedbackAndLinksOpenWebPages() throws Exception {
        GameStart.start();
        UserSDKManager.login();
        lua("userSDKManager_sdkLoginCallBack");

        UserSDKManager.showSocial();
        assertTrue(url(nextScreen()).contains("/cos/h5/?") && url(last).contains("action=social"));
        UserSDKManager.showSingleFAQ("q1");
        assertTrue(url(nextScreen()).contains("/css/h5/?") && url(last).contains("action=faqQuestion&param_questionCode=q1"));
        UserSDKManager.openFeedback("c1", false);
        assertTrue(url(nextScreen()).contains("action=myIssues&param_entry=c1"));
        UserSDKManager.popQuestionnaire("https://forms.example/q/7");
        assertEquals("https://forms.example/q/7", url(nextScreen()));
        UserSDKManager.openSDKLink("https://game.example/news");
        assertEquals("https://game.example/news", url(nextScreen()));
        ChatSDKManager.showSocialPage("", "");
        assertTrue(url(nextScreen()).contains("action=social"));
        // the notice board and the lottery live on the game-support host the game settings name
        await(() -> UpdateChecker.getSettings() != null);
        UserSDKManager.openNoticeBorad("", "", "");
        assertEquals("type_event_notice", nextScreen().getStringExtra("JsType"));
        assertTrue(url(last).contains("/event/?gameid="));
        UserSDKManager.openMadeleinePrice("g1001", "Knight", "s7");
        assertTrue(url(nextScreen()).contains("/event/lottery?lang=") && url(last).contains("&sid=s7&sign="));
    }

    /** Lua's reports reach the report host (events, online, level) and Lua errors reach Crashlytics with their stack. */
    @Test
    public void reportsReachReportHostAndCrashlytics() throws Exception {
        GameStart.start();

        UserSDKManager.reportOnline("Knight", "g1001", "s7", "1.6.5", 3);
        UserSDKManager.logEvent("castle_upgrade", "%7B%22level%22%3A%225%22%7D");
        UserSDKManager.reportCastleLevel("5");
        UserSDKManager.reportLuaErr("%7B%22errHead%22%3A%22boom%22%2C%22errStack%22%3A%5B%7B%22file%22%3A%22main.lua%22"
                + "%2C%22func%22%3A%22tick%22%2C%22line%22%3A3%2C%22funcline%22%3A1%7D%5D%7D");
        await(() -> find("Report/event", "eventname", "castle_upgrade") != null
                && find("Report/online", "gameuserid", "g1001") != null
                && find("Report/sdk_report", "eventname", "CastleLevelUp5") != null);
        assertEquals("s7", find("Report/online", "gameuserid", "g1001").get("serverid").getAsString());
        JsonObject event = find("Report/event", "eventname", "castle_upgrade");
        assertEquals("5", JsonParser.parseString(event.get("eventargs").getAsString()).getAsJsonObject().get("level").getAsString());
        boolean recorded = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics")) {
            recorded |= item.throwable != null && item.throwable.getMessage().equals("boom")
                    && item.throwable.getStackTrace()[0].getFileName().equals("main.lua");
        }
        assertTrue(recorded);
    }

    /**
     * Lua's advertising-strategy request reaches the ad host with the reports' device details (the
     * game's version among them); Lua hears the host's answer (no strategy for a request without a scene).
     */
    @Test
    public void advertisingStrategyAsksTheAdHost() throws Exception {
        GameStart.start();
        int before = ReportEndpoints.reports("Report/ad_strategy").size();
        UserSDKManager.getAdvertisingStrategy();
        JSONObject answer = new JSONObject(lua("userSDKManager_getAdvertisingStrategy"));
        assertTrue(answer.getBoolean("isSuccess"));
        assertFalse(answer.getBoolean("isMatch"));
        assertEquals(before + 1, ReportEndpoints.reports("Report/ad_strategy").size());
        JsonObject sent = ReportEndpoints.reports("Report/ad_strategy").get(before);
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, sent.get("appversion").getAsString());
    }

    /** The avatar: its URL, a report of another player's avatar and the last change time answer Lua. */
    @Test
    public void avatarUrlReportAndLastTime() throws Exception {
        GameStart.start();
        UserSDKManager.login();
        lua("userSDKManager_sdkLoginCallBack");

        assertTrue(UserSDKManager.getAvatarURL("/avatar/u1.png").endsWith("/avatar/u1.png"));
        UserSDKManager.reportAvatar("/avatar/u2.png");
        assertEquals("", lua("userSDKManager_reportAvatarBack"));
        UserSDKManager.getAvatarLastTime("p1");
        JSONObject last = new JSONObject(lua("userSDKManager_getAvatarLastTimeCallBack"));
        assertEquals("p1", last.getString("playerID"));
        assertTrue(last.has("status"));
        UserSDKManager.pickAvatar();
        assertEquals("com.ixriza.sdk.avatar.main.PictureSelectActivity", nextScreen().getComponent().getClassName());
    }

    /** A Facebook link share shares the game's link and answers Lua; a WhatsApp link share hands the link to WhatsApp and answers Lua. */
    @Test
    public void linkShares() throws Exception {
        GameStart.start();
        UserSDKManager.shareFacebookLinkContent("https://game.example/s");
        assertEquals("success", lua("userSDKManager_sdkFaceBookShareCallBack"));
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        UserSDKManager.shareWhatsappLinkContent("https://game.example/s");
        Intent sent = nextScreen();
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("https://game.example/s"));
        assertEquals("success", lua("userSDKManager_sdkWhatsAppShareCallBack"));
    }

    private static Intent last;

    private static Intent nextScreen() {
        last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return last;
    }

    private static String url(Intent intent) {
        return intent.getStringExtra("Url");
    }

    private static JsonObject find(String report, String key, String value) {
        for (JsonObject data : ReportEndpoints.reports(report)) {
            if (data.has(key) && value.equals(data.get(key).getAsString())) {
                return data;
            }
        }
        return null;
    }
}
