/*
 * Robolectric tests of the question-and-answer screens: home tabs, thread and reply detail,
 * invites, search, tag pages, tag lists and gurus. Shared single-quoted JSON constants describe
 * replies, threads and a tag's thread list. The tests stage them through write, open a screen,
 * wait for the expected texts and check the recorded requests. Several tests then click a view or
 * pick a popup entry and poll until the matching request shows up.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.utils.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QAScreensTest {
    /**
     * A single reply by Bob, reused in the thread list and in the thread detail, so that its
     * excerpt can be looked for on several screens.
     */
    private static final String REPLY = "{'id':'r1','content':{'excerpt':'Busy but fun.'},'author':{'name':'Bob'},'num_like':3}";
    /**
     * Two threads, each with one reply; the search test counts how often their two titles appear.
     */
    private static final String THREADS = "[{'id':'t1','title':'Campus life?','replies':[" + REPLY + "]},"
            + "{'id':'t2','title':'Is CS hard?','replies':[{'id':'r2','content':{'excerpt':'Only the maths.'},'author':{'name':'Alice'}}]}]";
    /**
     * One tag's thread-list answer, holding the tag header, its threads, repliers with counts and
     * selected gurus. The tag detail, tag and gurus screens all read it.
     */
    private static final String LIST = "{'tag':{'key':'tag1','display_name':'Tsinghua','num_threads':2},'threads':" + THREADS
            + ",'replied_users':[{'user':{'uuid':'u1','name':'Alice'},'count':3},{'user':{'uuid':'u2','name':'Bob'},'count':1}],"
            + "'selected_gurus':[{'uuid':'u3','name':'Carol'},{'uuid':'u4','name':'Dan'}]}";
    /**
     * Thread t1 with two replies: Bob's shared reply and Alice's. The reply-detail test picks r2
     * and expects Bob's excerpt to be absent.
     */
    private static final String THREAD = "{'id':'t1','title':'Campus life?','content':{'rendered':'Starting in autumn.'},"
            + "'tag':{'normalized':[{'key':'tag1','display_name':'Tsinghua'}]},'num_replies':2,'replies':[" + REPLY
            + ",{'id':'r2','content':{'excerpt':'Library all night.','body':'Library all night.'},'author':{'name':'Alice'}}]}";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The staged strings use single quotes and go through json before they are stored.
     */
    private void write(String path, String data) throws Exception {
        backend.write(path, json(data));
    }

    /**
     * All recorded requests as one string, used for contains checks and as the assertion message.
     */
    private String requests() {
        return backend.requests().toString();
    }

    @Test
    @Config(qualifiers = "h4000dp") // a tall screen, so that the whole list is laid out beside the pictures
    public void homeShowsTheFeaturedThreads() throws Exception {
        // Gson 2.8.9 may fail two first parses of a self-referencing type at once; the two tabs load together
        JsonUtils.getGson().getAdapter(QATagApi.QAHomeJson.class);
        // An empty tag list and no tag kinds leave the other tab with nothing to load. The
        // featured threads and replies fill this one.
        write("api/qa/home.json", "{'tags':{'tags':[]},'featured_threads':" + THREADS + ",'featured_replies':[" + REPLY + "]}");
        write("go/graphql/getTagKinds.json", "{'data':{'tag':{'kinds':[]}}}");
        waitFor(open(HomeActivity.class), "Campus life?", "Is CS hard?", "Busy but fun.");
    }

    @Test
    public void tagsTabWithoutFeaturedTagsListsTheTagsOfTheFirstKind() throws Exception {
        JsonUtils.getGson().getAdapter(QATagApi.QAHomeJson.class); // see homeShowsTheFeaturedThreads
        // The tags object has no tags list, so the tab falls back to the first tag kind, whose
        // labels are staged next.
        write("api/qa/home.json", "{'tags':{},'featured_threads':" + THREADS + "}");
        write("go/graphql/getTagKinds.json", "{'data':{'tag':{'kinds':[{'key':'field_of_study','name':{'cn':'专业','en':'Majors'},"
                + "'labels':[{'labels':['engineering']}]}]}}}");
        write("api/qa/tags.json", "{'tags':[{'key':'tag2','display_name':'Computer Science'}]}");
        write("api/qa/smq.json", "{}"); // a failure on the next tab would show an error in this one
        Activity home = open(HomeActivity.class);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(HomeActivity.QATab.QA_TAGS.ordinal());
        waitFor(home, "Computer Science");
        // The request for tags carries the first kind's label.
        assertTrue(requests(), requests().contains("labels=engineering"));
    }

    @Test
    public void homeShowsTheFeaturedRepliesUnderTheirQuestions() throws Exception {
        // Each featured reply carries its thread's id and title, so the title is expected to
        // appear with the excerpt.
        write("api/qa/home.json", "{'tags':{'tags':[]},'featured_replies':[{'id':'r1','thread_id':'t1','title':'Campus life?',"
                + "'content':{'excerpt':'Busy but fun.'},'author':{'name':'Bob'}}]}");
        write("go/graphql/getTagKinds.json", "{'data':{'tag':{'kinds':[]}}}");
        waitFor(open(HomeActivity.class), "Busy but fun.", "Campus life?");
    }

    @Test
    public void detailShowsTheThreadAndItsReplies() throws Exception {
        write("api/qa/thread.json", THREAD);
        // All four texts must appear: the title, the rendered content and both replies' excerpts.
        waitFor(open(QADetailActivity.class, "id", "t1"), "Campus life?", "Starting in autumn.", "Busy but fun.", "Library all night.");
        assertTrue(requests(), requests().contains("/api/qa/thread/?id=t1"));
    }

    @Test
    public void detailShowsAShowcaseTopicWithItsContentAndCommentCount() throws Exception {
        // The tag key '_not_a_question' is what marks this thread as a showcase topic. Its count
        // is then shown from num_comments through qa_question_comment_num.
        write("api/qa/thread.json", "{'id':'t1','title':'My offer','content':{'rendered':'Starting in autumn.'},'num_comments':4,"
                + "'tag':{'normalized':[{'key':'tag1','display_name':'Tsinghua'},{'key':'_not_a_question'}]}}");
        Activity screen = open(QADetailActivity.class, "id", "t1");
        waitFor(screen, "My offer", "Starting in autumn.", screen.getString(R.string.qa_question_comment_num, "4"));
    }

    @Test
    public void replyDetailShowsTheChosenReply() throws Exception {
        write("api/qa/thread.json", THREAD);
        // reply_id r2 selects Alice's reply; the other reply's excerpt must not be shown.
        String shown = waitFor(open(QADetailReplyActivity.class, "id", "t1", "reply_id", "r2"), "Library all night.", "Alice");
        assertFalse(shown, shown.contains("Busy but fun."));
    }

    @Test
    public void inviteSendsTheChosenReplier() throws Exception {
        write("api/qa/repliers.json", "{'repliers':[{'user':{'uuid':'u1','name':'Alice'}},{'user':{'uuid':'u2','name':'Bob'}}]}");
        write("api/qa/invite.json", "{'success':true}");
        Activity screen = open(QAInviteActivity.class, "id", "t1", "tags", "tag1");
        waitFor(screen, "Alice", "Bob");
        // findViewById returns the first matching view, the invite button in Alice's row, so the
        // request is expected to name Alice.
        screen.findViewById(R.id.invite_btn).performClick();
        BackendRule.waitFor(() -> requests().contains("POST /api/qa/invite/ ") && requests().contains("user_name=Alice"));
    }

    @Test
    public void searchListsEachMatchingThreadOnceAfterOneRequest() throws Exception {
        write("api/qa/threads.json", "{'threads':" + THREADS + "}");
        String shown = waitFor(open(QASearchActivity.class, "query", "campus"), "Campus life?", "Is CS hard?");
        assertTrue(requests(), requests().contains("q=campus"));
        // Exactly one request may be sent for the query.
        assertEquals(requests(), 1, backend.requests().size());
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of title matches. For example, "A Campus life? B Is CS hard?" splits into 3
        // pieces, giving 2.
        assertEquals(shown, 2, shown.split("Campus life\\?|Is CS hard\\?", -1).length - 1);
    }

    @Test
    public void tagDetailListsItsThreads() throws Exception {
        write("api/qa/threads.json", LIST);
        waitFor(open(QATagDetailActivity.class, "id", "tag1"), "Tsinghua", "Campus life?", "Is CS hard?");
        assertTrue(requests(), requests().contains("tags=tag1"));
    }

    @Test
    public void tagDetailKeepsTheChosenOrderWhenRefreshed() throws Exception {
        write("api/qa/threads.json", LIST);
        QATagDetailActivity screen = open(QATagDetailActivity.class, "id", "tag1");
        waitFor(screen, "Campus life?");
        // Opens the order popup. Position 2 is the third order, which the test expects to send
        // order_by=hot.
        screen.findViewById(R.id.layout_opportunity_spinner).performClick();
        ListView orders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_spinner);
        orders.performItemClick(null, 2, 2);
        BackendRule.waitFor(() -> requests().contains("order_by=hot"));

        // The count before the refresh marks where the new requests start, so the check looks only
        // at those.
        int sent = backend.requests().size();
        ((DeckFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).onBGARefreshLayoutBeginRefreshing(null);
        BackendRule.waitFor(() -> backend.requests().subList(sent, backend.requests().size()).toString().contains("/api/qa/threads/"));
        String refresh = backend.requests().subList(sent, backend.requests().size()).toString();
        assertTrue(refresh, refresh.contains("order_by=hot"));
    }

    @Test
    public void tagListsItsThreadsAndOrdersThemOnRequest() throws Exception {
        write("api/qa/threads.json", LIST);
        Activity screen = open(TagActivity.class, "id", "tag1");
        waitFor(screen, "Tsinghua", "Campus life?", "Is CS hard?");
        // The first load sends no order parameter.
        assertFalse(requests(), requests().contains("order_by"));

        screen.findViewById(R.id.spinner_layout).performClick();
        ListView orders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        orders.performItemClick(null, 2, 2);
        BackendRule.waitFor(() -> requests().contains("order_by=hot"));
    }

    @Test
    public void tagShowsItsIntroAndFollowsOnRequest() throws Exception {
        // Adds an intro thread to the tag, whose first paragraph the tag screen shows.
        write("api/qa/threads.json", LIST.replace("'num_threads':2", "'num_threads':2,'intro_thread':{'content':{'first_paragraph':'In Beijing.'}}"));
        write("api/qa/follow.json", "{}");
        Activity screen = open(TagActivity.class, "id", "tag1");
        // The not-followed text is both a readiness check and the follow button's label.
        waitFor(screen, "In Beijing.", screen.getString(R.string.item_tag_no_attend));
        screen.findViewById(R.id.item_tag_attend_textview).performClick();
        BackendRule.waitFor(() -> requests().contains("POST /api/qa/follow/ ") && requests().contains("key=tag1"));
    }

    @Test
    public void tagsListTheTagsOfTheChosenKind() throws Exception {
        // Two kinds. The screen opens on field_of_study through its extra, whose labels are
        // engineering and science.
        write("api/qa/tags/kinds.json", "{'kinds':[{'key':'institute','name':{'en':'Institutes'},'labels':[{'labels':['985']}]},"
                + "{'key':'field_of_study','name':{'en':'Majors'},'labels':[{'labels':['engineering','science']}]}]}");
        write("api/qa/tags.json", "{'tags':[{'key':'tag2','display_name':'Computer Science','is_iama':true},{'key':'tag3','display_name':'Physics'}]}");
        write("api/qa/follow.json", "{}");
        Activity tags = open(QATagsActivity.class, "default_tags_kind_key", "field_of_study");
        waitFor(tags, "Computer Science", "Physics");
        // The kind's labels are joined with a comma, which the query URL-encodes as %2C.
        assertTrue(requests(), requests().contains("labels=engineering%2Cscience"));
        // an "I am a" tag is followed under its own kind, as its header does
        ViewTexts.click(tags, tags.getString(R.string.qa_tag_item_attention));
        BackendRule.waitFor(() -> requests().contains("POST /api/qa/follow/ "));
        // tag2 is marked is_iama, so its follow request carries kind=smq even though the list
        // shows the field_of_study kind.
        assertTrue(requests(), requests().contains("kind=smq") && requests().contains("key=tag2"));
    }

    @Test
    public void gurusShowTheSelectedGurusAndTheContributors() throws Exception {
        write("api/qa/threads.json", LIST);
        // The selected gurus and the repliers from LIST are both expected on the same screen.
        waitFor(open(TagGurusActivity.class, "tags", "tag1"), "Carol", "Dan", "Alice", "Bob");
    }
}
