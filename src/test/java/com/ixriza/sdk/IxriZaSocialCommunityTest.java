package com.ixriza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.sdk.gamco.common.post.WritePostActivity;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.social.SocialActivity;
import com.ixriza.sdk.gamco.social.board.AllBoardsActivity;
import com.ixriza.sdk.gamco.social.board.BoardPostActivity;
import com.ixriza.sdk.gamco.social.board.adapter.AllBoardsAdapter;
import com.ixriza.sdk.gamco.social.board.adapter.BoardPostAdapter;
import com.ixriza.sdk.gamco.social.board.model.BoardInfo;
import com.ixriza.sdk.gamco.social.board.strategy.EditPostStrategy;
import com.ixriza.sdk.gamco.social.post.PostDetailActivity;
import com.ixriza.sdk.gamco.social.post.PostManager;
import com.ixriza.sdk.gamco.social.post.comment.CommentAdapter;
import com.ixriza.sdk.gamco.social.post.comment.CommentInfo;
import com.ixriza.sdk.gamco.social.post.model.PostInfo;
import com.ixriza.sdk.gamco.social.message.MessageActivity;
import com.ixriza.sdk.gamco.social.message.MessageAdapter;
import com.ixriza.sdk.gamco.social.message.model.MessageInfo;
import com.ixriza.sdk.gamco.model.listitem.CommunityMainLabel;
import com.ixriza.sdk.gamco.support.cspost.CsCategoryActivity;
import com.ixriza.sdk.gamco.support.faq.FaqListAdapter;
import com.ixriza.sdk.gamco.support.faq.FaqManager;
import com.ixriza.sdk.gamco.support.faq.FaqQuestionActivity;
import com.ixriza.sdk.gamco.support.faq.FaqSearchActivity;
import com.ixriza.sdk.gamco.support.faq.FaqSectionActivity;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesActivity;
import com.ixriza.sdk.gamco.support.myissues.MyIssuesActivityTest;
import com.ixriza.sdk.gamco.support.session.SessionActivity;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.server.GamcoCommunityEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The older generation's community and support screens, opened as a game opens them through IxriZaSocial. */
@RunWith(RobolectricTestRunner.class)
public class IxriZaSocialCommunityTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        IxriZaSocialTest.asInANewProcess();
        PlatformServer.start();
        // The app sets it in IxriZaApplication.onCreate; each test has a new application.
        com.ixriza.sdk.common.global.Global.appContext = RuntimeEnvironment.getApplication();
        GameConfig.init(RuntimeEnvironment.getApplication(), "1001", "test-key", "google");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(activity);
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

    /** The community home lists the server's posts on its discuss tab; a tap on a post's text opens its detail. */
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

        com.ixriza.sdk.gamco.social.IndexAdapter rows = (com.ixriza.sdk.gamco.social.IndexAdapter) list.getAdapter();
        int row = 0;
        while (!(rows.getDatas().get(row) instanceof PostInfo && ((PostInfo) rows.getDatas().get(row)).getId() == 77)) {
            row++;
        }
        row += rows.getHeaderCount();
        list.scrollToPosition(row);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.view.View text = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.content);
        tap(text); // the first visit's guide: its two steps
        tap(text);
        tap(text);
        Intent detail = shadowOf(social).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(77, detail.getLongExtra("PostId", 0));
    }

    /** Waits, as the screen's time passes, until the view shows. */
    private static void awaitShown(android.view.View view) throws Exception {
        IxriZaSocialTest.await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return view.isShown();
        });
    }

    /** Taps a view as a finger does: a touch at its centre, through its window (a view of no size gets none). */
    private static void tap(android.view.View view) {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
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

    /** On the FAQ tab, with or without FAQ on the server, a tap on the "My issues" row opens the player's issues. */
    @Test
    public void faqTabMyIssuesRowOpensTheIssues() throws Exception {
        JsonObject issue = MyIssuesActivityTest.supportIssue("Where is my castle?", 10, 0);
        try {
            IxriZaSocial.showFAQs();
            SocialActivity social = Robolectric.buildActivity(SocialActivity.class, nextStarted(SocialActivity.class)).setup().get();
            java.util.ArrayList<android.view.View> row = new java.util.ArrayList<>();
            IxriZaSocialTest.await(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                row.clear();
                social.getWindow().getDecorView().findViewsWithText(row, social.getString(R.string.sdk_my_issues_view_title),
                        android.view.View.FIND_VIEWS_WITH_TEXT);
                return !row.isEmpty() && row.get(0).isShown();
            });
            tap(row.get(0)); // the first visit's guide: its two steps
            tap(row.get(0));
            tap(row.get(0));
            assertEquals(MyIssuesActivity.class.getName(), shadowOf(social).getNextStartedActivity().getComponent().getClassName());
        } finally {
            GamcoCommunityEndpoints.supports().remove(issue);
        }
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

    /**
     * The unread-message poll tells the game about a gift; showBuoy opens the messages with the gift's
     * dialog, whose claim opens the store; its discard marks it read; the event notice's "go" opens its
     * link and marks it read.
     */
    @Test
    public void buoyGiftAndEventNoticeInTheMessages() throws Exception {
        long giftId = 700000 + System.nanoTime() % 100000;
        JsonObject message = new JsonObject();
        message.addProperty("id", giftId);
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
        JsonObject event = new JsonObject();
        event.addProperty("id", giftId + 1);
        event.addProperty("type", "announcement");
        event.addProperty("sendTime", System.currentTimeMillis() / 1000);
        JsonObject eventContent = new JsonObject();
        eventContent.addProperty("message", "Spring festival: https://event.example/spring");
        event.add("content", eventContent);
        GamcoCommunityEndpoints.messages().add(event);
        final String[] buoy = new String[1];
        final int[] unread = {-1};
        IxriZaSocial.setOnBuoyMessageListener((buoyType, buoyCount) -> buoy[0] = buoyType + buoyCount);
        IxriZaSocial.setOnMessageListener(count -> unread[0] = count);

        com.ixriza.sdk.gamco.social.message.MessageManager.getInstance().startMessagePolling();
        IxriZaSocialTest.await(() -> buoy[0] != null);
        assertEquals("gift1", buoy[0]);
        assertTrue(unread[0] >= 1);
        IxriZaSocial.showBuoy(activity);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, nextStarted(MessageActivity.class)).setup().get();
        // Claiming without the partner app opens its store page.
        IxriZaSocialTest.await(() -> com.ixriza.sdk.common.global.GlobalManager.getInstance().getGamcoDownloadUrl() != null);
        tapDialogButton(true);
        Intent store = shadowOf(messages).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(com.ixriza.sdk.common.global.GlobalManager.getInstance().getGamcoDownloadUrl(), store.getDataString());
        // Discarding it from its row asks first, then marks it read.
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler_view);
        IxriZaSocialTest.await(() -> indexOf(list, giftId) >= 0);
        click(list, ((MessageAdapter) list.getAdapter()).getHeaderCount() + indexOf(list, giftId));
        tapDialogButton(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/message/markAsRead").size() > 0
                && String.valueOf(giftId).equals(IxriZaSocialTest.last("cos/message/markAsRead").param("msgId")));

        IxriZaSocialTest.await(() -> indexOf(list, giftId + 1) >= 0);
        click(list, ((MessageAdapter) list.getAdapter()).getHeaderCount() + indexOf(list, giftId + 1));
        tapDialogButton(true);
        Intent web = nextStarted(com.ixriza.sdk.gamco.common.activity.WebViewActivity.class);
        assertEquals("https://event.example/spring", web.getStringExtra(SdkActivityManager.KEY_URL));
        IxriZaSocialTest.await(() -> String.valueOf(giftId + 1).equals(IxriZaSocialTest.last("cos/message/markAsRead").param("msgId")));
    }

    /** A gift discarded from showBuoy's dialog leaves the list, and no section's label stays without rows. */
    @Test
    public void messageReadFromTheBuoysDialogLeavesTheList() throws Exception {
        long giftId = 600000 + System.nanoTime() % 100000;
        JsonObject gift = com.google.gson.JsonParser.parseString("{\"id\": " + giftId + ", \"type\": \"message\", \"sendTime\": 1,"
                + " \"content\": {\"message\": \"A gift\"}, \"actions\": [{\"action\": \"gift\","
                + " \"params\": {\"en\": {\"rewards\": []}, \"ar\": {\"rewards\": []}}}]}").getAsJsonObject();
        GamcoCommunityEndpoints.messages().add(gift);
        IxriZaSupport.reportOnline("g7", "s2", "105");
        com.ixriza.sdk.gamco.social.message.MessageManager buoy = com.ixriza.sdk.gamco.social.message.MessageManager.getInstance();
        IxriZaSocialTest.await(() -> buoy.getBuoyMsg() != null && buoy.getBuoyMsg().getBuoyMsg() != null
                && buoy.getBuoyMsg().getBuoyMsg().getId() == giftId);

        IxriZaSocial.showBuoy(activity);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, nextStarted(MessageActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler_view);
        IxriZaSocialTest.await(() -> indexOf(list, giftId) >= 0);
        tapDialogButton(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/message/markAsRead").size() > 0
                && String.valueOf(giftId).equals(IxriZaSocialTest.last("cos/message/markAsRead").param("msgId")));
        assertEquals(-1, indexOf(list, giftId));
        java.util.List<Object> rows = ((MessageAdapter) list.getAdapter()).getDatas();
        for (int i = 0; i < rows.size(); i++) {
            assertTrue(!(rows.get(i) instanceof CommunityMainLabel) || i + 1 < rows.size() && rows.get(i + 1) instanceof MessageInfo);
        }
    }

    private static int indexOf(RecyclerView list, long messageId) {
        java.util.List<Object> datas = ((MessageAdapter) list.getAdapter()).getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof MessageInfo && ((MessageInfo) datas.get(i)).getId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    /** Taps "go"/"claim" (sure) or "discard" in the latest message dialog (sure comes first in a column or right to left). */
    private static void tapDialogButton(boolean sure) {
        ShadowLooper.idleMainLooper();
        android.widget.LinearLayout buttons = (android.widget.LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.btn_layout);
        boolean sureFirst = buttons.getOrientation() == android.widget.LinearLayout.VERTICAL
                || com.ixriza.sdk.common.global.GlobalManager.getInstance().isRTL();
        buttons.getChildAt(sure == sureFirst ? 0 : 1).performClick();
        ShadowLooper.idleMainLooper();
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

    /** The board's id and the server's board record; a new id each time, as state outlives a test. */
    private static JsonObject newBoard(String name) {
        JsonObject board = new JsonObject();
        long id = 900000 + System.nanoTime() % 100000;
        board.addProperty("id", id);
        board.addProperty("name", name);
        board.addProperty("type", "Kingdom");
        board.addProperty("permission", "open");
        board.addProperty("intro", "All about " + name);
        GamcoCommunityEndpoints.boards().put(id, board);
        return board;
    }

    /** Taps the row at an adapter position (as laid out: a holder bound to that position). */
    @SuppressWarnings("unchecked")
    private static void click(RecyclerView list, int position) {
        assertTrue(position >= 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /** From the community home: all boards, one board's posts, and following it. */
    @Test
    public void boardsListOpenAndFollow() throws Exception {
        JsonObject board = newBoard("Castles");
        long boardId = board.get("id").getAsLong();
        JsonObject post = new JsonObject();
        post.addProperty("id", boardId * 10);
        post.addProperty("boardId", boardId);
        post.addProperty("userid", "someone");
        post.addProperty("content", "my castle");
        post.addProperty("likeCount", 0);
        post.addProperty("createTime", System.currentTimeMillis() / 1000);
        post.add("pictures", new JsonArray());
        post.add("comments", new JsonArray());
        GamcoCommunityEndpoints.posts().add(post);

        IxriZaSocial.showSocial(activity);
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class, nextStarted(SocialActivity.class)).setup().get();
        social.findViewById(R.id.follow_boards_tv_ie).performClick();
        Intent all = shadowOf(social).getNextStartedActivity();
        assertEquals(AllBoardsActivity.class.getName(), all.getComponent().getClassName());
        AllBoardsActivity boards = Robolectric.buildActivity(AllBoardsActivity.class, all).setup().get();
        RecyclerView boardList = (RecyclerView) boards.findViewById(R.id.recycler_view);
        IxriZaSocialTest.await(() -> boardList.getAdapter().getItemCount() > 1);
        int row = -1;
        for (int i = 0; i < boardList.getAdapter().getItemCount(); i++) {
            Object item = ((AllBoardsAdapter) boardList.getAdapter()).getDatas().get(i);
            if (item instanceof BoardInfo && ((BoardInfo) item).getId() == boardId) {
                row = i;
            }
        }
        click(boardList, row);
        Intent open = shadowOf(boards).getNextStartedActivity();
        assertEquals(BoardPostActivity.class.getName(), open.getComponent().getClassName());

        BoardPostActivity boardPage = Robolectric.buildActivity(BoardPostActivity.class, open).setup().get();
        RecyclerView posts = (RecyclerView) boardPage.findViewById(R.id.recycler_view);
        IxriZaSocialTest.await(() -> boardPage.findViewById(R.id.lf_follow).getVisibility() == android.view.View.VISIBLE
                && posts.getAdapter().getItemCount() >= 2);
        assertEquals(String.valueOf(boardId), IxriZaSocialTest.last("cos/post/getListByBoard").param("boardId"));
        int follows = PlatformServer.calls("cos/board/follow").size();
        boardPage.findViewById(R.id.lf_follow).performClick();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/board/follow").size() == follows + 1);
        IxriZaSocialTest.await(() -> boardPage.getString(R.string.sdk_board_unfollow_button)
                .equals(((TextView) boardPage.findViewById(R.id.tv_follow)).getText().toString()));
        assertEquals(String.valueOf(boardId), IxriZaSocialTest.last("cos/board/follow").param("boardId"));
    }

    /** A board post with a picture goes through the upload; the writer then likes, edits and deletes it. */
    @Test
    public void writePostWithPictureThenLikeEditDelete() throws Exception {
        JsonObject board = newBoard("Dragons");
        long boardId = board.get("id").getAsLong();
        SdkActivityManager.openBoardPostActivity(activity, "Dragons", boardId, "index");
        BoardPostActivity boardPage = Robolectric.buildActivity(BoardPostActivity.class, nextStarted(BoardPostActivity.class)).setup().get();
        IxriZaSocialTest.await(() -> boardPage.findViewById(R.id.lf_follow).getVisibility() == android.view.View.VISIBLE);
        boardPage.findViewById(R.id.view_edit_post).performClick();
        Intent writeIntent = shadowOf(boardPage).getNextStartedActivity();
        WritePostActivity write = Robolectric.buildActivity(WritePostActivity.class, writeIntent).setup().get();

        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "dragon.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write.findViewById(R.id.doscreenshot).performClick();
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        IxriZaSocialTest.await(() -> write.findViewById(R.id.photo_iv).getVisibility() == android.view.View.VISIBLE);
        ((EditText) write.findViewById(R.id.write_post_ed)).setText("A dragon on my wall");
        int adds = PlatformServer.calls("cos/post/add").size();
        write.findViewById(R.id.custom_send_bt).performClick();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/post/add").size() == adds + 1);
        JsonObject sent = IxriZaSocialTest.last("cos/post/add").data;
        assertEquals("A dragon on my wall", sent.get("content").getAsString());
        assertEquals(1, sent.getAsJsonArray("pictures").size());

        // The new post as the board lists it, liked, edited and deleted through its menu's actions.
        RecyclerView posts = (RecyclerView) boardPage.findViewById(R.id.recycler_view);
        final PostInfo[] listed = new PostInfo[1];
        IxriZaSocialTest.await(() -> {
            for (Object item : ((BoardPostAdapter) posts.getAdapter()).getDatas()) {
                listed[0] = item instanceof PostInfo ? (PostInfo) item : listed[0];
            }
            return listed[0] != null;
        });
        PostInfo mine = listed[0];
        assertEquals("A dragon on my wall", mine.getContent());
        PostManager.getInstance().like(mine, "boardDetail");
        final long postId = mine.getId();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/post/like").size() > 0
                && String.valueOf(postId).equals(IxriZaSocialTest.last("cos/post/like").param("postId")));

        SdkActivityManager.openWritePostActivity(boardPage, new EditPostStrategy(mine));
        WritePostActivity edit = Robolectric.buildActivity(WritePostActivity.class, shadowOf(boardPage).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.write_post_ed)).setText("Two dragons on my wall");
        edit.findViewById(R.id.custom_send_bt).performClick();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/post/edit").size() > 0
                && "Two dragons on my wall".equals(IxriZaSocialTest.last("cos/post/edit").param("content")));

        PostManager.getInstance().report(boardPage, postId);
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/post/reportPost").size() > 0
                && String.valueOf(postId).equals(IxriZaSocialTest.last("cos/post/reportPost").param("postId")));
        int deletes = PlatformServer.calls("cos/post/delete").size();
        PostManager.getInstance().delete(boardPage, mine);
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/post/delete").size() == deletes + 1);
        assertEquals(String.valueOf(postId), IxriZaSocialTest.last("cos/post/delete").param("postId"));
    }

    /**
     * A post's detail pages its comments as the list scrolls, and a reply to a comment names it;
     * a pull to refresh that fails stops its spinner and keeps the post.
     */
    @Test
    public void postDetailPagesCommentsAndReplies() throws Exception {
        JsonObject post = new JsonObject();
        long postId = 800000 + System.nanoTime() % 100000;
        post.addProperty("id", postId);
        post.addProperty("boardId", newBoard("Horses").get("id").getAsLong());
        post.addProperty("userid", "someone");
        post.addProperty("content", "my horse");
        post.addProperty("likeCount", 0);
        post.addProperty("createTime", System.currentTimeMillis() / 1000);
        post.add("pictures", new JsonArray());
        JsonArray comments = new JsonArray();
        for (int i = 1; i <= 12; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", postId * 100 + i);
            comment.addProperty("userid", "rider" + i);
            comment.addProperty("nickname", "Rider " + i);
            comment.addProperty("content", "comment " + i);
            comment.addProperty("createTime", System.currentTimeMillis() / 1000);
            comments.add(comment);
        }
        post.add("comments", comments);
        GamcoCommunityEndpoints.posts().add(post);

        SdkActivityManager.openPostDetailsActivity(activity, postId, false, "index");
        PostDetailActivity detail = Robolectric.buildActivity(PostDetailActivity.class, nextStarted(PostDetailActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recycler_view);
        IxriZaSocialTest.await(() -> ((CommentAdapter) list.getAdapter()).getDatas().size() == 10);
        list.fling(0, 20000);
        IxriZaSocialTest.await(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return ((CommentAdapter) list.getAdapter()).getDatas().size() == 12;
        });
        assertEquals("1", IxriZaSocialTest.last("cos/post/getCommentList").param("pageIndex"));

        CommentAdapter adapter = (CommentAdapter) list.getAdapter();
        CommentInfo second = adapter.getDatas().get(1);
        click(list, adapter.getHeaderCount() + 1);
        ((EditText) detail.findViewById(R.id.replycontent)).setText("nice horse, " + second.getNickname());
        int replies = PlatformServer.calls("cos/post/reply").size();
        detail.findViewById(R.id.sendreply).performClick();
        IxriZaSocialTest.await(() -> PlatformServer.calls("cos/post/reply").size() == replies + 1
                && adapter.getDatas().size() == 13);
        PlatformServer.Call reply = IxriZaSocialTest.last("cos/post/reply");
        assertEquals(String.valueOf(second.getId()), reply.param("commentId"));
        assertEquals(second.getNickname(), adapter.getDatas().get(0).getAtNickname());

        SwipeRefreshLayout pull = (SwipeRefreshLayout) detail.findViewById(R.id.swipe_refresh_layout);
        java.lang.reflect.Field onPull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        onPull.setAccessible(true);
        PlatformServer.Endpoint details = PlatformServer.endpoint("cos/post/getDetail");
        int loads = PlatformServer.calls("cos/post/getDetail").size();
        PlatformServer.handle("cos/post/getDetail", call -> new PlatformServer.Raw(503, "text/plain", new byte[0]));
        try {
            pull.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) onPull.get(pull)).onRefresh();
            IxriZaSocialTest.await(() -> PlatformServer.calls("cos/post/getDetail").size() == loads + 1);
            IxriZaSocialTest.await(() -> !pull.isRefreshing());
        } finally {
            PlatformServer.handle("cos/post/getDetail", details);
        }
        assertTrue(list.isShown());
        assertEquals("my horse", detail.getTextContent());
    }

    /**
     * A section opened by its code comes from the server the first time while the FAQ cache fills;
     * the next time it comes from the cache, whose search finds a question by a word of its answer.
     */
    @Test
    public void faqSectionServedFromTheCacheAfterTheFirstLoadAndSearched() throws Exception {
        String code = "shop" + System.nanoTime() % 100000;
        JsonObject section = new JsonObject();
        section.addProperty("sectionId", code + "-id");
        section.addProperty("sectionCode", code);
        section.addProperty("title", "Shop");
        GamcoCommunityEndpoints.faq().getAsJsonArray("sections").add(section);
        JsonObject question = new JsonObject();
        question.addProperty("questionId", String.valueOf(System.nanoTime() % 100000));
        question.addProperty("questionCode", code + "01");
        question.addProperty("sectionId", code + "-id");
        question.addProperty("sectionCode", code);
        question.addProperty("title", "Where is my purchase?");
        question.addProperty("content", "<p>Restart the game to receive the <b>crystals</b>.</p>");
        GamcoCommunityEndpoints.faq().getAsJsonArray("questions").add(question);
        GamcoCommunityEndpoints.faq().addProperty("updateTime", System.currentTimeMillis());

        int byCode = PlatformServer.calls("css/faq/getquestionsbycode").size();
        IxriZaSocial.showFAQSectionWithCode(code);
        FaqSectionActivity first = Robolectric.buildActivity(FaqSectionActivity.class, nextStarted(FaqSectionActivity.class)).setup().get();
        IxriZaSocialTest.await(() -> PlatformServer.calls("css/faq/getquestionsbycode").size() == byCode + 1
                && ((FaqListAdapter<?>) ((RecyclerView) first.findViewById(R.id.recycler_view)).getAdapter()).getDatas().size() == 1);
        IxriZaSocialTest.await(() -> FaqManager.getInstance().getQuestionInfoByCode(code + "01") != null);

        IxriZaSocial.showFAQSectionWithCode(code);
        FaqSectionActivity cached = Robolectric.buildActivity(FaqSectionActivity.class, nextStarted(FaqSectionActivity.class)).setup().get();
        FaqListAdapter<?> list = (FaqListAdapter<?>) ((RecyclerView) cached.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(1, list.getDatas().size());
        assertEquals(byCode + 1, PlatformServer.calls("css/faq/getquestionsbycode").size());

        RecyclerView rows = (RecyclerView) cached.findViewById(R.id.recycler_view);
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick(); // the search header
        FaqSearchActivity search = Robolectric.buildActivity(FaqSearchActivity.class, nextStarted(FaqSearchActivity.class)).setup().get();
        EditText word = (EditText) ((android.view.ViewGroup) search.findViewById(R.id.search_view)).getChildAt(0);
        word.setText("crystals");
        word.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        FaqListAdapter<?> found = (FaqListAdapter<?>) ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(1, found.getDatas().size());
        assertEquals(code + "01", ((FaqQuestionInfo) found.getDatas().get(0)).getQuestionCode());
    }

    /** A section opened by its SectionInfo alone, which the cache does not hold yet, comes from the server by its code. */
    @Test
    public void faqSectionOpenedByItsInfoComesFromTheServer() throws Exception {
        String code = "play" + System.nanoTime() % 100000;
        FaqSectionInfo section = new FaqSectionInfo(null, code + "-id", code, "Play");
        GamcoCommunityEndpoints.faq().getAsJsonArray("sections").add(new Gson().toJsonTree(section));
        GamcoCommunityEndpoints.faq().getAsJsonArray("questions").add(new Gson().toJsonTree(
                new FaqQuestionInfo(null, code + "01", code + "01", code + "-id", code, "How do I start?", "<p>Tap.</p>", null)));

        SdkActivityManager.openFaqSectionActivity(activity, section);
        FaqSectionActivity page = Robolectric.buildActivity(FaqSectionActivity.class, nextStarted(FaqSectionActivity.class)).setup().get();
        FaqListAdapter<?> list = (FaqListAdapter<?>) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter();
        IxriZaSocialTest.await(() -> list.getDatas().size() == 1);
        assertEquals(code + "01", ((FaqQuestionInfo) list.getDatas().get(0)).getQuestionCode());
        assertEquals(code, IxriZaSocialTest.last("css/faq/getquestionsbycode").param("sectionCode"));
    }

    /** With the support settings' categories open, feedback first asks for a category, which the issue carries. */
    @Test
    public void feedbackAsksForTheCategoryTheSettingsOffer() throws Exception {
        JsonObject settings = com.ixriza.server.SysSettingsEndpoints.settings("1001");
        JsonArray categories = new JsonArray();
        categories.add("Payment");
        categories.add("Account");
        settings.addProperty("openServer", 1);
        settings.add("categories", categories);
        try {
            // Any support entry loads the settings (here the feedback that looks for earlier issues).
            IxriZaSocial.feedback("Settings");
            IxriZaSocialTest.await(() -> new com.ixriza.sdk.gamco.support.SupportCache().loadSettings() != null
                    && new com.ixriza.sdk.gamco.support.SupportCache().loadSettings().isOpenServer());
            IxriZaSocialTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            shadowOf(activity).clearNextStartedActivities();

            IxriZaSocial.feedback("Settings", true);
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(CsCategoryActivity.class.getName(), pick.getComponent().getClassName());
            CsCategoryActivity category = Robolectric.buildActivity(CsCategoryActivity.class, pick).setup().get();
            android.widget.ListView list = (android.widget.ListView) category.findViewById(R.id.category_lv);
            list.performItemClick(null, 1, 1);
            WritePostActivity write = Robolectric.buildActivity(WritePostActivity.class, shadowOf(category).getNextStartedActivity()).setup().get();
            ((EditText) write.findViewById(R.id.write_post_ed)).setText("My account is locked");
            int submits = PlatformServer.calls("css/support/submit").size();
            write.findViewById(R.id.custom_send_bt).performClick();
            IxriZaSocialTest.await(() -> PlatformServer.calls("css/support/submit").size() == submits + 1);
            assertEquals("Account", IxriZaSocialTest.last("css/support/submit").param("category"));
            assertEquals("Settings", IxriZaSocialTest.last("css/support/submit").param("entry"));
        } finally {
            settings.remove("openServer");
            settings.remove("categories");
            // The guest is the same user in every test: it keeps no issue from this one.
            GamcoCommunityEndpoints.supports().removeIf(issue -> "My account is locked".equals(issue.get("content").getAsString()));
        }
    }

    /**
     * The chat of a resolved issue shows the agent's answer; by touch, the player's reply is sent from
     * the bottom panel and, back in the chat (a reply leaves the panel for replies only), the service is rated.
     */
    @Test
    public void customerServiceChatRepliesAndRates() throws Exception {
        JsonObject issue = MyIssuesActivityTest.supportIssue("Lost my gold", 30, 1, "We sent the gold back.");
        long supportId = issue.get("id").getAsLong();
        try {
            SdkActivityManager.openChatCSActivity(activity, (int) supportId);
            Intent open = nextStarted(SessionActivity.class);
            SessionActivity chat = Robolectric.buildActivity(SessionActivity.class, open).setup().get();
            awaitShown(chat.findViewById(R.id.resolve_parent)); // the panel follows the loading's least time
            assertEquals(0, issue.get("unreadMsgCount").getAsInt());

            tap(chat.findViewById(R.id.feedback_tv));
            ((EditText) chat.findViewById(R.id.cs_parent).findViewById(R.id.replycontent)).setText("Thank you!");
            tap(chat.findViewById(R.id.reply_btn));
            IxriZaSocialTest.await(() -> issue.getAsJsonArray("msgs").size() == 2);
            assertEquals("Thank you!", issue.getAsJsonArray("msgs").get(1).getAsJsonObject().get("content").getAsString());

            SessionActivity again = Robolectric.buildActivity(SessionActivity.class, open).setup().get();
            awaitShown(again.findViewById(R.id.resolve_parent));
            tap(again.findViewById(R.id.evaluate_tv));
            android.view.ViewGroup selector = (android.view.ViewGroup) again.findViewById(R.id.evaluation_selector);
            tap(selector.getChildAt(selector.getChildCount() - 1));
            IxriZaSocialTest.await(() -> issue.get("state").getAsInt() == 70);
            assertEquals(10, issue.get("evaluateResult").getAsInt());
        } finally {
            GamcoCommunityEndpoints.supports().remove(issue);
        }
    }
}
