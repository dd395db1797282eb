package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixriza.sdk.common.http.HttpConstants;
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

/** The older generation's support calls (com.ixriza.sdk.IxriZaSupport). */
@RunWith(RobolectricTestRunner.class)
public class IxriZaSupportTest {

    @Before
    public void setUp() {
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
    }
}
