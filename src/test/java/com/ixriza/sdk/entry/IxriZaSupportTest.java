package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixriza.sdk.SdkResources;
import com.ixriza.sdk.callback.social.game.GameSupportAction;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gameconfig.UpdateChecker;
import com.ixriza.sdk.http.RequestManager;
import com.ixriza.sdk.jsbridge.handler.EventNoticeBridge;
import com.ixriza.sdk.web.SocialWebView;
import com.ixriza.sdk.web.SocialWebViewActivity;
import com.ixriza.server.EventNoticeEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game-support calls the Lua side makes through IxriZaSupport: the game's action callback, the
 * event notice page with its "EventNotice" bridge, the unread notice count, and the network status
 * change listener.
 */
@RunWith(RobolectricTestRunner.class)
public class IxriZaSupportTest {

    @Test
    public void eventNoticePageActionsAndUnreadCountReachTheGame() throws Exception {
        PlatformServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.context = game.getApplication();
        GameConfig.init(game, "1001", "app-key", "google");
        RequestManager.getInstance().init(game.getApplication(), "", true);
        UpdateChecker.checkUpdates();
        await(() -> UpdateChecker.getSettings() != null);
        EventNoticeEndpoints.notices().add("n1");
        EventNoticeEndpoints.notices().add("n2");
        final int notices = EventNoticeEndpoints.notices().size();

        final List<GameSupportAction> actions = new ArrayList<>();
        IxriZaSupport.setGameSupportActionCallback(actions::add);
        final int[] unread = {-1};
        IxriZaSupport.getEventNoticeUnreadMessage(count -> unread[0] = count);
        IxriZaSupport.showEventNoticeView(game);

        Intent started = shadowOf(game).getNextStartedActivity();
        assertTrue(started.getStringExtra("Url").startsWith(PlatformServer.url() + "event/?gameid=1001"));
        SocialWebViewActivity page = Robolectric.buildActivity(SocialWebViewActivity.class, started).setup().get();
        SocialWebView webView = page.findViewById(SdkResources.id.web_view);
        ((EventNoticeBridge) shadowOf(webView).getJavascriptInterface("EventNotice")).openGameMall();

        assertEquals(1, actions.size());
        assertEquals(GameSupportAction.OpenGameMall, actions.get(0));
        assertTrue(page.isFinishing());
        await(() -> unread[0] == notices);
    }

    @Test
    public void connectivityChangeReachesTheGamesListener() {
        Application app = RuntimeEnvironment.getApplication();
        GameConfig.context = app;
        final List<Integer> statuses = new ArrayList<>();
        IxriZaSupport.registerNetworkStatusChangeListener(statuses::add);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        IxriZaSupport.unRegisterNetworkStatusChangeListener();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(1, 0), statuses);
    }

    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
