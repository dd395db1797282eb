package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixriza.sdk.gamco.account.facebook.FacebookShareActivity;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.share.OnFBInviteCallBack;
import com.ixriza.sdk.share.OnFBShareCallBack;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older generation's Facebook calls (com.ixriza.sdk.IxriZaShare), their results reaching the game's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class IxriZaShareTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        IxriZaSocialTest.asInANewProcess();
        PlatformServer.start();
        com.ixriza.sdk.common.global.Global.appContext = RuntimeEnvironment.getApplication();
        GameConfig.init(RuntimeEnvironment.getApplication(), "1001", "test-key", "google");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(game);
    }

    /** Authorisation, a help request to two friends, then a link shared through the share page: each result reaches its callback. */
    @Test
    public void authorisationHelpRequestAndLinkShare() throws Exception {
        final List<String> results = new ArrayList<>();
        IxriZaShare.authorizationByFB(game, new com.ixriza.sdk.share.OnFBAuthCallBack() {
            @Override
            public void onSuccess() {
                results.add("auth");
            }

            @Override
            public void onCancel() {
                results.add("auth cancel");
            }

            @Override
            public void onFailed() {
                results.add("auth failed");
            }
        });
        IxriZaSocialTest.await(() -> !results.isEmpty());
        IxriZaShare.callHelpByFB("Send me wood", Arrays.asList("fb-11", "fb-22"), new OnFBInviteCallBack() {
            @Override
            public void onSuccess() {
                results.add("help");
            }

            @Override
            public void onCancel() {
                results.add("help cancel");
            }

            @Override
            public void onFailed(com.facebook.FacebookException e) {
                results.add("help failed");
            }
        });
        IxriZaSocialTest.await(() -> results.size() == 2);

        // After an authorisation, a link share still asks for the publish permission and opens the share page.
        IxriZaShare.shareFacebookLinkContent(game, "https://game.example/castle", "My castle", "https://game.example/c.png",
                "Come and see", new OnFBShareCallBack() {
                    @Override
                    public void onShareSuccess() {
                        results.add("shared");
                    }

                    @Override
                    public void onShareCancel() {
                        results.add("cancel");
                    }

                    @Override
                    public void onShareFailed() {
                        results.add("failed");
                    }
                });
        IxriZaSocialTest.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(FacebookShareActivity.class.getName(), intent.getComponent().getClassName());
        FacebookShareActivity page = Robolectric.buildActivity(FacebookShareActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.share_message_et)).setText("Look!");
        page.findViewById(R.id.send_bt).performClick();
        IxriZaSocialTest.await(() -> results.size() == 3);
        assertEquals(Arrays.asList("auth", "help", "shared"), results);
    }
}
