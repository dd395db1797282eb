package com.ixriza.sdk.flutter.core.services;

import static com.ixriza.sdk.flutter.core.services.FLTCalls.call;
import static com.ixriza.sdk.flutter.core.services.FLTCalls.data;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixriza.sdk.core.IxriZaLanguage;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.flutter.core.OMTSDKCore;
import com.ixriza.sdk.gamecore.GameConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;

/** Player info as Flutter asks it of the PlayerService once the game's player is online. */
@RunWith(RobolectricTestRunner.class)
public class FLTSDKPlayerServiceTest {

    @Test
    public void playerInfoAfterGameOnlineAndLanguageEvent() throws Exception {
        DartExecutor dart = new DartExecutor();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.init(activity, "1001", "app-key", "google");
        OMTSDKCore core = new OMTSDKCore(activity, dart);
        core.registerService(new FLTSDKPlayerService(activity.getApplicationContext(), core));
        List<Object> languages = new ArrayList<>();
        dart.setDartHandler("ixriza_sdk/PlayerService", (methodCall, result) -> {
            if ("setAppLanguage".equals(methodCall.method)) {
                languages.add(((Map<?, ?>) methodCall.arguments).get("lang"));
            }
        });

        OneMTSDK.gameOnline("Hero", "g42", "s7", "5", "1.2");
        Map<String, Object> none = new HashMap<>();
        JSONObject info = new JSONObject((String) data(call(dart, "PlayerService", "getPlayerInfo", none)));
        assertEquals("g42", info.getString("guid"));
        assertEquals("Hero", info.getString("name"));
        assertEquals("s7", info.getString("serverId"));
        assertEquals("5", data(call(dart, "PlayerService", "getVipLevel", none)));
        assertEquals("", data(call(dart, "PlayerService", "getPlayerExtension", none)));

        OneMTSDK.setGameLanguage(IxriZaLanguage.FRENCH);
        ShadowLooper.idleMainLooper();
        assertEquals(IxriZaLanguage.FRENCH.getLang(), languages.get(languages.size() - 1));
        assertEquals(IxriZaLanguage.FRENCH.getLang(), data(call(dart, "PlayerService", "getLanguage", none)));
    }
}
