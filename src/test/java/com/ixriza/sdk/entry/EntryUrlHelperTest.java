package com.ixriza.sdk.entry;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import com.ixriza.sdk.component.app.IxriZaApplication;
import com.ixriza.sdk.gamecore.GameConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Web pages opened from the game (mail, forms) carry a query signed with the app secret: the MD5
 * (lowercase hex) of the fixed-order query followed by the secret.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = IxriZaApplication.class)
public class EntryUrlHelperTest {

    @Test
    public void signedParamsCarryMd5OfQueryAndSecret() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameConfig.init(activity, "3001", "secret-3001", "google");

        Uri signed = Uri.parse(EntryUrlHelper.appendSignedParams("http://127.0.0.1/mail?id=42", "GameMail"));

        String query = "appid=3001&entry=GameMail&id=42&lang=" + signed.getQueryParameter("lang")
                + "&timestamp=" + signed.getQueryParameter("timestamp")
                + "&userid=" + signed.getQueryParameter("userid");
        byte[] md5 = MessageDigest.getInstance("MD5").digest((query + "secret-3001").getBytes(StandardCharsets.UTF_8));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), signed.getQueryParameter("sign"));
        assertEquals("GameMail", signed.getQueryParameter("entry"));
    }
}
