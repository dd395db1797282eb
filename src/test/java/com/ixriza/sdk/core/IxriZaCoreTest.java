package com.ixriza.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.entry.OneMTSDK;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamecore.Language;
import com.ixriza.sdk.service.eventbus.ChangeLanguageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's settings and player as the newer SDK parts read them through IxriZaCore.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class IxriZaCoreTest {

    /**
     * The game picks a language by index (Lua) and the whole SDK follows it: GameConfig, the
     * language code of requests and pages, the layout direction, and the subscribers told by index.
     */
    @Test
    public void gameLanguageReachesSdkAndSubscribers() {
        LanguageSubscriber subscriber = new LanguageSubscriber();
        List<Integer> told = subscriber.told;
        EventBus.getDefault().register(subscriber);

        OneMTSDK.setGameLanguage(IxriZaLanguage.values()[0]);

        assertEquals(Language.ARABIC, GameConfig.language);
        assertEquals("ar", SdkContext.getLanguageCode());
        assertTrue(IxriZaCore.isRTL());
        assertEquals(IxriZaLanguage.ARABIC, IxriZaCore.getGameLanguage());
        assertEquals(1, told.size());
        assertEquals("ar", IxriZaLanguage.getLanguageByIndex(told.get(0)).getLang());
        assertEquals(IxriZaLanguage.ENGLISH, IxriZaLanguage.getLanguageByIndex(99));
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * The player the game reports online is what the newer parts (accounts, voice, Flutter) read.
     */
    @Test
    public void onlinePlayerIsReadThroughCore() {
        OneMTSDK.gameOnline("Sultan", "guid-7", "s12", "3", "1.0");

        assertEquals("guid-7", IxriZaCore.getGamePlayerId());
        assertEquals("Sultan", IxriZaCore.getGamePlayerName());
        assertEquals("s12", IxriZaCore.getGameServerId());
        assertEquals("3", IxriZaCore.getGamePlayerVipLevel());
    }

    public static class LanguageSubscriber {
        final List<Integer> told = new ArrayList<>();

        @Subscribe
        public void onEvent(ChangeLanguageEvent event) {
            told.add(event.language);
        }
    }
}
