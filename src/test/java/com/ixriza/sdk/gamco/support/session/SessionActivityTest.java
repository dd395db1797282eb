package com.ixriza.sdk.gamco.support.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.ixriza.sdk.IxriZaSocialTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixriza.sdk.IxriZaSocialTest;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.common.http.HttpConstants;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.common.activity.WebViewActivity;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesActivityTest;
import com.ixriza.server.GamcoCommunityEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The customer-service chat of an issue: a reply with a picture from the gallery goes through the image upload. */
@RunWith(RobolectricTestRunner.class)
public class SessionActivityTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        IxriZaSocialTest.asInANewProcess();
        PlatformServer.start();
        Global.appContext = RuntimeEnvironment.getApplication();
        GameConfig.init(RuntimeEnvironment.getApplication(), "1001", "test-key", "google");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(activity);
    }

    @Test
    public void replyWithAPictureUploadsItFirst() throws Exception {
        JsonObject issue = MyIssuesActivityTest.supportIssue("My castle vanished", 10, 0, "Please send a screenshot.");
        long supportId = issue.get("id").getAsLong();
        try {
            SdkActivityManager.openChatCSActivity(activity, (int) supportId);
            Intent open = shadowOf(activity).getNextStartedActivity();
            SessionActivity chat = Robolectric.buildActivity(SessionActivity.class, open).setup().get();
            ListView messages = (ListView) chat.findViewById(R.id.chat_lv);
            // the list's load-more header, then the agent's answer
            await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);

            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "castle.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            chat.findViewById(R.id.choose_image_iv).performClick();
            Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
            shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            await(() -> chat.findViewById(R.id.display_image_parent).getVisibility() == View.VISIBLE);

            int uploads = PlatformServer.calls("css/image/upload.do").size();
            ((EditText) chat.findViewById(R.id.replycontent)).setText("Here it is");
            chat.findViewById(R.id.reply_btn).performClick();
            await(() -> issue.getAsJsonArray("msgs").size() == 2 && messages.getAdapter().getCount() == 3);
            assertEquals(uploads + 1, PlatformServer.calls("css/image/upload.do").size());
            JsonObject sent = issue.getAsJsonArray("msgs").get(1).getAsJsonObject();
            assertEquals("Here it is", sent.get("content").getAsString());
            assertEquals(20, sent.get("mediaType").getAsInt());
            assertTrue(sent.get("srcPic").getAsString().endsWith(".jpg"));
            // The attachment is sent once: the input is cleared for the next reply.
            assertEquals(View.GONE, chat.findViewById(R.id.display_image_parent).getVisibility());
            assertEquals("", ((EditText) chat.findViewById(R.id.replycontent)).getText().toString());
            assertEquals(20, ((CSSessionInfo) messages.getAdapter().getItem(2)).getMediaType());
        } finally {
            GamcoCommunityEndpoints.supports().remove(issue);
        }
    }

    /** A signed form link in an agent's answer opens that form, not one named by the link's userid. */
    @Test
    public void signedFormLinkInAnAnswerOpensItsForm() throws Exception {
        String link = HttpConstants.BASE_FORM_URL + "appid=1001&entry=Survey&id=7&lang=en&timestamp=1&userid=42&sign=x";
        JsonObject issue = MyIssuesActivityTest.supportIssue("My castle vanished", 10, 0, "Please fill in " + link);
        try {
            SdkActivityManager.openChatCSActivity(activity, issue.get("id").getAsInt());
            SessionActivity chat = Robolectric.buildActivity(SessionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            ListView messages = (ListView) chat.findViewById(R.id.chat_lv);
            await(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 2);

            TextView content = (TextView) messages.getAdapter().getView(1, null, messages).findViewById(R.id.content_tv);
            android.text.Spanned text = (android.text.Spanned) content.getText();
            android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(content);
            Intent form = shadowOf(chat).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), form.getComponent().getClassName());
            String url = form.getStringExtra(SdkActivityManager.KEY_URL);
            assertTrue(url, url.startsWith(HttpConstants.BASE_FORM_URL + "appid=1001&entry=Survey&id=7&"));
        } finally {
            GamcoCommunityEndpoints.supports().remove(issue);
        }
    }
}
