package com.ixriza.sdk.gamco.support.myissues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.ixriza.sdk.IxriZaSocialTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.IxriZaSocialTest;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.gamco.SdkActivityManager;
import com.ixriza.sdk.gamco.account.AccountManager;
import com.ixriza.sdk.gamco.support.SupportDispatcher;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;
import com.ixriza.sdk.gamco.support.cspost.CsPostAction;
import com.ixriza.sdk.gamco.support.cspost.CsPostActionDispatcher;
import com.ixriza.sdk.gamco.support.session.SessionActivity;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.server.GamcoCommunityEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The player's support issues, opened as the game opens them (IxriZaSocial.feedback once the player has posted). */
@RunWith(RobolectricTestRunner.class)
public class MyIssuesActivityTest {
    private Activity activity;
    private final List<JsonObject> issues = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        IxriZaSocialTest.asInANewProcess();
        PlatformServer.start();
        Global.appContext = RuntimeEnvironment.getApplication();
        GameConfig.init(RuntimeEnvironment.getApplication(), "1001", "test-key", "google");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        IxriZaSocialTest.loginGuest(activity);
    }

    @After
    public void tearDown() {
        GamcoCommunityEndpoints.supports().removeAll(issues);
    }

    private JsonObject addIssue(String content, int unread) {
        String[] answers = new String[unread];
        for (int i = 0; i < unread; i++) {
            answers[i] = "answer " + i;
        }
        JsonObject issue = supportIssue(content, 10, unread, answers);
        issues.add(issue);
        return issue;
    }

    /** A support issue of the current player on the server stand-in, with the agent's answers. */
    public static JsonObject supportIssue(String content, int state, int unread, String... answers) {
        JsonObject issue = new JsonObject();
        issue.addProperty("id", 300000 + System.nanoTime() % 500000);
        issue.addProperty("userid", AccountManager.getInstance().getCurrentAccountUserId());
        issue.addProperty("content", content);
        issue.addProperty("state", state);
        issue.addProperty("evaluateResult", 0);
        issue.addProperty("unreadMsgCount", unread);
        issue.addProperty("createdTime", System.currentTimeMillis() / 1000);
        JsonArray msgs = new JsonArray();
        for (String text : answers) {
            JsonObject answer = new JsonObject();
            answer.addProperty("userId", "agent-3");
            answer.addProperty("userAvatar", "");
            answer.addProperty("mediaType", 10);
            answer.addProperty("content", text);
            answer.addProperty("createdTime", System.currentTimeMillis() / 1000);
            msgs.add(answer);
        }
        issue.add("msgs", msgs);
        GamcoCommunityEndpoints.supports().add(issue);
        return issue;
    }

    private static int unreadOnTheServer() {
        int count = 0;
        for (JsonObject issue : GamcoCommunityEndpoints.supports()) {
            if (issue.get("userid").getAsString().equals(AccountManager.getInstance().getCurrentAccountUserId())) {
                count += issue.get("unreadMsgCount").getAsInt();
            }
        }
        return count;
    }

    private static int indexOf(MyIssuesAdapter adapter, JsonObject issue) {
        List<CSPostInfo> datas = adapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId() == issue.get("id").getAsInt()) {
                return i;
            }
        }
        return -1;
    }

    /** The row at a data index as laid out: a holder bound to it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int index) {
        assertTrue(index >= 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        int position = ((MyIssuesAdapter) adapter).getHeaderCount() + index;
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The list shows the issues with their unread replies and publishes the unread total; opening an
     * issue reads its chat, which clears its badge; a long press deletes an issue on the server.
     */
    @Test
    public void listOpenAndDeleteIssues() throws Exception {
        JsonObject answered = addIssue("Where are my gems?", 2);
        JsonObject pending = addIssue("The shop is closed", 0);
        final int[] published = {-1};
        SupportDispatcher.OnSupportMessageListener counter = count -> published[0] = count;
        SupportDispatcher.getInstance().addSupportMessageListener(counter);
        try {
            IxriZaSocial.feedback("MyTickets");
            await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent open = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyIssuesActivity.class.getName(), open.getComponent().getClassName());
            MyIssuesActivity myIssues = Robolectric.buildActivity(MyIssuesActivity.class, open).setup().get();
            RecyclerView list = (RecyclerView) myIssues.findViewById(R.id.recycler_view);
            MyIssuesAdapter adapter = (MyIssuesAdapter) list.getAdapter();
            await(() -> indexOf(adapter, answered) >= 0 && indexOf(adapter, pending) >= 0);
            assertEquals(unreadOnTheServer(), published[0]);
            assertEquals(View.VISIBLE, row(list, indexOf(adapter, answered)).findViewById(R.id.message_tv).getVisibility());

            row(list, indexOf(adapter, answered)).performClick();
            Intent chat = shadowOf(myIssues).getNextStartedActivity();
            assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(answered.get("id").getAsInt(), chat.getIntExtra(SdkActivityManager.KEY_SUPPORT_ID, 0));
            Robolectric.buildActivity(SessionActivity.class, chat).setup();
            await(() -> adapter.getDatas().get(indexOf(adapter, answered)).getUnreadMsgCount() == 0);
            assertEquals(0, answered.get("unreadMsgCount").getAsInt());
            assertEquals(View.GONE, row(list, indexOf(adapter, answered)).findViewById(R.id.message_tv).getVisibility());

            int deletes = PlatformServer.calls("css/support/delete").size();
            assertTrue(row(list, indexOf(adapter, pending)).performLongClick());
            ShadowLooper.idleMainLooper();
            ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
            assertEquals(-1, indexOf(adapter, pending));
            await(() -> PlatformServer.calls("css/support/delete").size() == deletes + 1);
            assertEquals(pending.get("id").getAsString(),
                    PlatformServer.calls("css/support/delete").get(deletes).param("supportId"));
            await(() -> !GamcoCommunityEndpoints.supports().contains(pending));
            assertFalse(GamcoCommunityEndpoints.supports().contains(pending));
            assertNotNull(adapter.getDatas().get(indexOf(adapter, answered)));
        } finally {
            SupportDispatcher.getInstance().removeSupportMessageListener(counter);
        }
    }

    /** After the first issue is deleted, the chat's update of the issue tapped next replaces that row. */
    @Test
    public void chatUpdateAfterADeleteReplacesTheTappedRow() throws Exception {
        JsonObject first = addIssue("Where are my gems?", 0);
        JsonObject second = addIssue("The shop is closed", 0);
        IxriZaSocial.feedback("MyTickets");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        MyIssuesActivity myIssues = Robolectric.buildActivity(MyIssuesActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) myIssues.findViewById(R.id.recycler_view);
        MyIssuesAdapter adapter = (MyIssuesAdapter) list.getAdapter();
        await(() -> indexOf(adapter, first) >= 0 && indexOf(adapter, second) >= 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertTrue(list.findViewHolderForAdapterPosition(adapter.getHeaderCount()).itemView.performLongClick());
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        int count = adapter.getCount();
        list.findViewHolderForAdapterPosition(adapter.getHeaderCount()).itemView.performClick();
        CSPostInfo updated = CSPostInfo.parsePost(new Gson().toJson(adapter.getDatas().get(0)));
        assertEquals(updated.getId(), shadowOf(myIssues).getNextStartedActivity().getIntExtra(SdkActivityManager.KEY_SUPPORT_ID, 0));
        CsPostActionDispatcher.getInstance().dispatchAction(updated, CsPostAction.UPDATE, null);
        assertSame(updated, adapter.getDatas().get(0));
        assertEquals(count, adapter.getCount());
    }
}
