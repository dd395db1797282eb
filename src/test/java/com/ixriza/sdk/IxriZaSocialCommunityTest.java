package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.sdk.gamco.account.base.LoginCallback;
import com.ixriza.sdk.gamco.common.post.WritePostActivity;
import com.ixriza.sdk.gamco.social.SocialActivity;
import com.ixriza.sdk.gamco.social.message.MessageActivity;
import com.ixriza.sdk.gamco.support.faq.FaqQuestionActivity;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesActivity;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.server.GamcoCommunityEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older generation's community and support screens, opened as a game opens them through IxriZaSocial. */
@RunWith(RobolectricTestRunner.class)
public class IxriZaSocialCommunityTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        // The app sets it in IxriZaApplication.onCreate; each test has a new application.
        com.ixriza.sdk.common.global.Global.appContext = RuntimeEnvironment.getApplication();
        GameConfig.init(RuntimeEnvironment.getApplication(), "1001", "test-key", "google");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocial.login(activity, new LoginCallback() {
            @Override
            public void onLoginSuccess(IxriZaUserInfo info) {
            }

            @Override
            public void onLoginFailed() {
            }
        });
        IxriZaSocialTest.await(() -> {
            String userId = com.ixriza.sdk.gamco.account.AccountManager.getInstance().getCurrentAccountUserId();
            return com.ixriza.server.GamcoAccountEndpoints.accounts().containsKey(userId)
                    && com.ixriza.server.GamcoAccountEndpoints.accounts().get(userId).get("sessionid").getAsString()
                    .equals(com.ixriza.sdk.gamco.account.AccountManager.getInstance().getCurrentAccountSessionId());
        });
    }

    private Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The community home lists the server's posts on its discuss tab. */
    @Test
    public void showSocialListsTheServersPosts() throws Exception {
        JsonObject post = new JsonObject();
        post.addProperty("id", 77);
        post.addProperty("boardId", 1);
        post.addProperty("userid", "someone");
        post.addProperty("nickname", "Someone");
        post.addProperty("content", "hello board");
        post.addProperty("likeCount", 2);
        post.addProperty("createTime", System.currentTimeMillis() / 1000);
        post.add("pictures", new JsonArray());
        post.add("comments", new JsonArray());
        GamcoCommunityEndpoints.posts().add(post);

        int loads = PlatformServer.calls("cos/main/getIndex").size();
        IxriZaSocial.showSocial(activity);
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class, nextStarted(SocialActivity.class)).setup().get();

        RecyclerView list = (RecyclerView) social.findViewById(R.id.recycler_view);
        IxriZaSocialTest.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals(loads + 1, PlatformServer.calls("cos/main/getIndex").size());
    }

    /** Feedback without earlier issues opens the writing screen; the sent text becomes the user's issue. */
    @Test
    public void feedbackSendsANewIssueAndThenOpensMyIssues() throws Exception {
        int submits = PlatformServer.calls("css/support/submit").size();
        IxriZaSocial.feedback("Login");
        IxriZaSocialTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        WritePostActivity write = Robolectric.buildActivity(WritePostActivity.class, nextStarted(WritePostActivity.class)).setup().get();
        ((EditText) write.findViewById(R.id.write_post_ed)).setText("I cannot log in");
        write.findViewById(R.id.custom_send_bt).performClick();
        IxriZaSocialTest.await(() -> PlatformServer.calls("css/support/submit").size() == submits + 1);
        JsonObject sent = IxriZaSocialTest.last("css/support/submit").data;
        assertEquals("I cannot log in", sent.get("content").getAsString());
        assertEquals("Login", sent.get("entry").getAsString());

        IxriZaSocial.feedback("Login");
        IxriZaSocialTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        nextStarted(MyIssuesActivity.class);
    }

    /** A question opened by its code is fetched from the server and shown. */
    @Test
    public void showSingleFaqWithCodeShowsTheServersQuestion() throws Exception {
        JsonObject question = new JsonObject();
        question.addProperty("questionId", "9");
        question.addProperty("questionCode", "pay01");
        question.addProperty("sectionId", "3");
        question.addProperty("sectionCode", "pay");
        question.addProperty("title", "Where is my purchase?");
        question.addProperty("content", "<p>Restart the game.</p>");
        GamcoCommunityEndpoints.faq().getAsJsonArray("questions").add(question);

        int fetches = PlatformServer.calls("css/faq/getsinglequestionbycode").size();
        IxriZaSocial.showSingleFAQWithCode("pay01");
        Robolectric.buildActivity(FaqQuestionActivity.class, nextStarted(FaqQuestionActivity.class)).setup();
        IxriZaSocialTest.await(() -> PlatformServer.calls("css/faq/getsinglequestionbycode").size() == fetches + 1);
        assertEquals("pay01", IxriZaSocialTest.last("css/faq/getsinglequestionbycode").param("questionCode"));
    }

    /** The unread-message poll tells the game about a gift, and showBuoy opens the messages for it. */
    @Test
    public void buoyGiftIsToldToTheGameAndOpensTheMessages() throws Exception {
        JsonObject message = new JsonObject();
        message.addProperty("id", 31);
        message.addProperty("type", "message");
        message.addProperty("sendTime", System.currentTimeMillis() / 1000);
        JsonObject content = new JsonObject();
        content.addProperty("message", "A gift for you");
        message.add("content", content);
        JsonObject action = new JsonObject();
        action.addProperty("action", "gift");
        JsonObject reward = new JsonObject();
        reward.addProperty("imageUrl", "");
        reward.addProperty("name", "Gold");
        reward.addProperty("count", 5);
        JsonObject gift = new JsonObject();
        gift.add("rewards", new JsonArray());
        gift.getAsJsonArray("rewards").add(reward);
        JsonObject params = new JsonObject();
        params.add("en", gift);
        params.add("ar", gift);
        action.add("params", params);
        JsonArray actions = new JsonArray();
        actions.add(action);
        message.add("actions", actions);
        GamcoCommunityEndpoints.messages().add(message);
        final String[] buoy = new String[1];
        IxriZaSocial.setOnBuoyMessageListener((buoyType, buoyCount) -> buoy[0] = buoyType + buoyCount);

        com.ixriza.sdk.gamco.social.message.MessageManager.getInstance().startMessagePolling();
        IxriZaSocialTest.await(() -> buoy[0] != null);
        assertEquals("gift1", buoy[0]);
        int lists = PlatformServer.calls("cos/message/getMsgList").size();
        IxriZaSocial.showBuoy(activity);
        Robolectric.buildActivity(MessageActivity.class, nextStarted(MessageActivity.class)).setup();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/message/getMsgList").size() == lists + 1);
    }

    /** A link that is no community post or board opens in the SDK's web page; a video link plays in the video page. */
    @Test
    public void openSdkLinkOpensTheWebPageAndVideosPlay() {
        IxriZaSocial.openSDKLink("https://news.example/event?id=3");
        Intent web = nextStarted(com.ixriza.sdk.gamco.common.activity.WebViewActivity.class);
        assertEquals("https://news.example/event?id=3", web.getStringExtra(com.ixriza.sdk.gamco.SdkActivityManager.KEY_URL));

        com.ixriza.sdk.gamco.SdkActivityManager.openPlayWebActivityByUrl(activity, "https://video.example/v/1");
        Robolectric.buildActivity(com.ixriza.sdk.gamco.video.PlayOnlineActivity.class,
                nextStarted(com.ixriza.sdk.gamco.video.PlayOnlineActivity.class)).setup();
    }
}
