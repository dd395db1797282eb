package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixriza.sdk.base.util.PreferenceStore;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.web.SocialJsInterface;
import com.ixriza.sdk.web.SocialWebView;
import com.ixriza.sdk.web.SocialWebViewActivity;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.SysSettingsEndpoints;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The support pages as the game opens them: the SDK started, SocialFacade.openHome opens the FAQ
 * page in the SDK's web view, and the page's JavaScript "social" bridge answers its requests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class SocialFacadeTest {

    @Test
    public void supportPageOpensAndItsJsBridgeAnswers() throws Exception {
        PlatformServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.init(game, "1001", "app-key", "google");
        SocialSdk.init(game);
        // the start-up's settings fetch lands first (its stored copy is this test's own), so the
        // page comes from the support H5 host the settings name, whatever ran before
        for (int i = 0; i < 500 && new PreferenceStore(game, "SysSettings").getString("settings").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String pages = SysSettingsEndpoints.settings("1001").get("supportH5Url").getAsString();

        SocialFacade.openHome();

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SocialWebViewActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getStringExtra("Url");
        assertTrue(url, url.startsWith(pages + "?gameid=1001&action=faqs"));

        SocialWebViewActivity page = Robolectric.buildActivity(SocialWebViewActivity.class, started).setup().get();
        SocialWebView webView = page.findViewById(SdkResources.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        SocialJsInterface social = (SocialJsInterface) shadowOf(webView).getJavascriptInterface("social");

        social.request("getConfig", "{\"requestId\":\"r1\",\"params\":{}}");

        String prefix = "javascript:nativeOnResponse('";
        long end = System.currentTimeMillis() + 30000;
        while (!String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(prefix)) {
            assertTrue("no answer", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String js = shadowOf(webView).getLastLoadedUrl();
        JsonObject answer = JsonParser.parseString(js.substring(prefix.length(), js.length() - "');".length())).getAsJsonObject();
        assertEquals("r1", answer.get("requestId").getAsString());
        assertEquals("1001", answer.getAsJsonObject("rspData").get("appId").getAsString());
        assertEquals("google", answer.getAsJsonObject("rspData").get("channel").getAsString());
    }
}
