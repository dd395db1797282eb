package com.ixriza.sdk.gamco.support.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixriza.sdk.IxriZaSocialTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixriza.sdk.IxriZaSocial;
import com.ixriza.sdk.IxriZaSocialTest;
import com.ixriza.sdk.R;
import com.ixriza.sdk.common.global.Global;
import com.ixriza.sdk.gamco.social.SocialActivity;
import com.ixriza.sdk.gamco.support.SupportFragment;
import com.ixriza.sdk.gamco.support.faq.dao.FaqQuestionInfo;
import com.ixriza.sdk.gamco.support.faq.dao.FaqSectionInfo;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.server.GamcoCommunityEndpoints;
import com.ixriza.server.PlatformServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The FAQ as the game opens it: the community start refreshes the greenDAO cache from the server;
 * the FAQ tab's sections, a section's questions, a question's page and a question by its code are
 * then served from that cache without asking the server again.
 */
@RunWith(RobolectricTestRunner.class)
public class FaqManagerTest {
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

    private Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the row showing a data item of a FAQ list, as laid out: a holder bound to its position. */
    @SuppressWarnings("unchecked")
    private static void tap(RecyclerView list, int index) {
        assertTrue(index >= 0);
        FaqListAdapter<?> adapter = (FaqListAdapter<?>) list.getAdapter();
        int position = adapter.getHeaderCount() + index;
        RecyclerView.Adapter raw = adapter;
        RecyclerView.ViewHolder holder = raw.createViewHolder(list, raw.getItemViewType(position));
        raw.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    private static int count(String path) {
        return PlatformServer.calls(path).size();
    }

    @Test
    public void sectionsQuestionPageAndCodeServedFromTheCache() throws Exception {
        String code = "guild" + System.nanoTime() % 100000;
        String questionId = String.valueOf(100000 + System.nanoTime() % 100000);
        JsonObject section = new JsonObject();
        section.addProperty("sectionId", code + "-id");
        section.addProperty("sectionCode", code);
        section.addProperty("title", "Guilds");
        GamcoCommunityEndpoints.faq().getAsJsonArray("sections").add(section);
        JsonObject question = new JsonObject();
        question.addProperty("questionId", questionId);
        question.addProperty("questionCode", code + "01");
        question.addProperty("sectionId", code + "-id");
        question.addProperty("sectionCode", code);
        question.addProperty("title", "How do I leave my guild?");
        question.addProperty("content", "<p>Open the guild page and tap Leave.</p>");
        GamcoCommunityEndpoints.faq().getAsJsonArray("questions").add(question);
        GamcoCommunityEndpoints.faq().addProperty("updateTime", System.currentTimeMillis());

        // The community start checks the FAQ's update time and loads the whole FAQ into the cache.
        int fullLoads = count("css/faq/getfaqsbycode");
        IxriZaSocial.showSocial(activity);
        nextStarted(SocialActivity.class);
        await(() -> FaqManager.getInstance().getSectionInfoByCode(code) != null
                && FaqManager.getInstance().getQuestionInfoById(questionId) != null);
        assertEquals(fullLoads + 1, count("css/faq/getfaqsbycode"));

        int sections = count("css/faq/getsectionsbycode");
        int questions = count("css/faq/getquestionsbycode");
        int singles = count("css/faq/getsinglequestionbycode");
        int visits = count("css/faq/visitrecord");

        IxriZaSocial.showFAQs();
        SocialActivity social = Robolectric.buildActivity(SocialActivity.class, nextStarted(SocialActivity.class)).setup().get();
        SupportFragment faqTab = null;
        for (Fragment fragment : social.getSupportFragmentManager().getFragments()) {
            faqTab = fragment instanceof SupportFragment ? (SupportFragment) fragment : faqTab;
        }
        assertTrue(faqTab.isVisible());
        RecyclerView sectionList = (RecyclerView) faqTab.getView().findViewById(R.id.recycler_view);
        FaqListAdapter<?> sectionAdapter = (FaqListAdapter<?>) sectionList.getAdapter();
        await(() -> indexOfSection(sectionAdapter.getDatas(), code) >= 0);
        tap(sectionList, indexOfSection(sectionAdapter.getDatas(), code));

        FaqSectionActivity sectionPage = Robolectric.buildActivity(FaqSectionActivity.class, nextStarted(FaqSectionActivity.class)).setup().get();
        RecyclerView questionList = (RecyclerView) sectionPage.findViewById(R.id.recycler_view);
        List<?> listed = ((FaqListAdapter<?>) questionList.getAdapter()).getDatas();
        assertEquals(1, listed.size());
        assertEquals(questionId, ((FaqQuestionInfo) listed.get(0)).getQuestionId());
        tap(questionList, 0);

        FaqQuestionActivity page = Robolectric.buildActivity(FaqQuestionActivity.class, nextStarted(FaqQuestionActivity.class)).setup().get();
        await(() -> count("css/faq/visitrecord") == visits + 1);
        assertEquals(questionId, PlatformServer.calls("css/faq/visitrecord").get(visits).param("id"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.webview).getVisibility());

        IxriZaSocial.showSingleFAQWithCode(code + "01");
        Robolectric.buildActivity(FaqQuestionActivity.class, nextStarted(FaqQuestionActivity.class)).setup();
        await(() -> count("css/faq/visitrecord") == visits + 2);

        assertEquals(sections, count("css/faq/getsectionsbycode"));
        assertEquals(questions, count("css/faq/getquestionsbycode"));
        assertEquals(singles, count("css/faq/getsinglequestionbycode"));
    }

    /** A question code neither the cache nor the server knows shows the "cannot be found" page. */
    @Test
    public void unknownQuestionCodeShowsNotFound() throws Exception {
        String code = "gone" + System.nanoTime() % 100000;
        int fetches = count("css/faq/getsinglequestionbycode");
        IxriZaSocial.showSingleFAQWithCode(code);
        FaqQuestionActivity page = Robolectric.buildActivity(FaqQuestionActivity.class, nextStarted(FaqQuestionActivity.class)).setup().get();
        String notFound = page.getString(R.string.sdk_faq_cannot_be_found_tooltip);
        await(() -> shownText(page.getWindow().getDecorView(), notFound));
        assertEquals(code, PlatformServer.calls("css/faq/getsinglequestionbycode").get(fetches).param("questionCode"));
    }

    /** The question page's "need help" link opens the feedback, whose issue names the question. */
    @Test
    public void questionPageFeedbackSendsAnIssueAboutTheQuestion() throws Exception {
        String code = "help" + System.nanoTime() % 100000;
        String questionId = String.valueOf(200000 + System.nanoTime() % 100000);
        JsonObject question = new JsonObject();
        question.addProperty("questionId", questionId);
        question.addProperty("questionCode", code);
        question.addProperty("sectionId", "help-id");
        question.addProperty("sectionCode", "help");
        question.addProperty("title", "My troops are gone");
        question.addProperty("content", "<p>They return after the battle.</p>");
        GamcoCommunityEndpoints.faq().getAsJsonArray("questions").add(question);
        int fetches = count("css/faq/getsinglequestionbycode");
        IxriZaSocial.showSingleFAQWithCode(code);
        FaqQuestionActivity page = Robolectric.buildActivity(FaqQuestionActivity.class, nextStarted(FaqQuestionActivity.class)).setup().get();
        await(() -> count("css/faq/getsinglequestionbycode") == fetches + 1
                && PlatformServer.calls("css/faq/visitrecord").size() > 0
                && questionId.equals(PlatformServer.calls("css/faq/visitrecord").get(count("css/faq/visitrecord") - 1).param("id")));

        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "action:gotoFeekback"));
        Intent writeIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(com.ixriza.sdk.gamco.common.post.WritePostActivity.class.getName(), writeIntent.getComponent().getClassName());
        com.ixriza.sdk.gamco.common.post.WritePostActivity write =
                Robolectric.buildActivity(com.ixriza.sdk.gamco.common.post.WritePostActivity.class, writeIntent).setup().get();
        ((android.widget.EditText) write.findViewById(R.id.write_post_ed)).setText("Still gone after the battle");
        int submits = count("css/support/submit");
        write.findViewById(R.id.custom_send_bt).performClick();
        try {
            await(() -> count("css/support/submit") == submits + 1);
            PlatformServer.Call sent = PlatformServer.calls("css/support/submit").get(submits);
            assertEquals("Still gone after the battle", sent.param("content"));
            assertEquals("SingleFAQ", sent.param("entry"));
            assertEquals(questionId, sent.param("faqId"));
        } finally {
            // The guest is the same user in every test: it keeps no issue from this one.
            GamcoCommunityEndpoints.supports().removeIf(issue -> "Still gone after the battle".equals(issue.get("content").getAsString()));
        }
    }

    private static boolean shownText(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shownText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int indexOfSection(List<?> datas, String code) {
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i) instanceof FaqSectionInfo && code.equals(((FaqSectionInfo) datas.get(i)).getSectionCode())) {
                return i;
            }
        }
        return -1;
    }
}
