package com.ixriza.sdk.im.base.notice;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.im.base.notice.ui.MarqueeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * A received system notice scrolls in a banner over the game's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.context = activity.getApplicationContext();
        GameConfig.init(activity);
        Field field = NoticeManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void receivedNoticeIsShownInBanner() {
        DefaultNoticeContainer container = new DefaultNoticeContainer();
        container.attach(activity);
        NoticeManager.getInstance().receive("{\"noticeType\":1,\"message\":\"Server maintenance at 10:00\",\"closeable\":true}");
        ShadowLooper.idleMainLooper();
        MarqueeView marquee = find(activity.getWindow().getDecorView());
        assertNotNull("no banner on the screen", marquee);
        assertTrue(marquee.getText().toString().contains("Server maintenance at 10:00"));
        container.release();
    }

    private static MarqueeView find(View view) {
        if (view instanceof MarqueeView) {
            return (MarqueeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MarqueeView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
