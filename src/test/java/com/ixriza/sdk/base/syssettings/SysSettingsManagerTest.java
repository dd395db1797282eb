package com.ixriza.sdk.base.syssettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ixriza.sdk.aid.AidManager;
import com.ixriza.sdk.SocialSdk;
import com.ixriza.sdk.base.module.SocialBridge;
import com.ixriza.sdk.base.util.PreferenceStore;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.entry.EntryUrlHelper;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.web.WebUrlBuilder;
import com.ixriza.server.PlatformServer;
import com.ixriza.server.SysSettingsEndpoints;

import org.junit.Test;
import java.util.List;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * SDK start-up fetches the platform's settings from the support host, stores them, and the web
 * helpers and the social module read them: community page host, form host, aid switch, avatar prefix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class SysSettingsManagerTest {

    @Test
    public void startUpFetchesStoresAndServesSettings() throws Exception {
        String server = PlatformServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.init(activity, "2001", "app-key", "google");
        JsonObject record = SysSettingsEndpoints.settings("2001");
        record.addProperty("showAid", true);
        record.addProperty("h5Version", "7");

        SocialSdk.init(activity);
        for (int i = 0; i < 500 && !AidManager.getInstance().isShowAid(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(AidManager.getInstance().isShowAid());
        List<PlatformServer.Call> calls = PlatformServer.calls("css/sys/getSettings");
        assertEquals("2001", calls.get(calls.size() - 1).param("appid"));
        String socialUrl = WebUrlBuilder.socialUrl();
        assertTrue(socialUrl, socialUrl.startsWith(server + "cos/h5/?gameid=2001&action=social"));
        assertTrue(socialUrl, socialUrl.endsWith("&version=7"));
        assertEquals(server + "form/form?", EntryUrlHelper.getBaseUrl());
        assertEquals(server + "images", SocialBridge.getSettingsAvatarPrefix());
        assertFalse(SysSettingsManager.getInstance().getSysSettings().isSafePass());
        assertTrue(new PreferenceStore(activity, "SysSettings").getString("settings").contains("\"showAid\":true"));
    }
}
