/*
 * Checks the tag home and gurus screens against one shared tag document. The home shows the tag's
 * name, its intro and the threads searched for that tag ordered by hot. The gurus screen lists
 * both the selected gurus and the users who replied most.
 */
package com.dorratec.android.dorratec.ui.tag;

import com.dorratec.android.dorratec.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TagScreensTest {
    /**
     * Bob's profile, reused as the replied user inside TAG and as the author of the first thread's
     * reply.
     */
    private static final String BOB = "{'profile':{'uuid':'u2','account_user':{'name':'Bob'}}}";
    private static final String TAG = "{'data':{'tag':{'get':{'key':'tag1','name':{'cn':'Tsinghua','en':'Tsinghua'},"
            + "'num_participants':30,'intro_thread':{'content':{'body':'A university in Beijing.'}},"
            + "'related':{'replied_users':[{'count':3,'user':" + BOB + "}],"
            + "'selected_gurus':[{'intro_html_short':'Answers about campus life','user':{'profile':{'account_user':{'name':'Carol'}}}}]}}}}}";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void homeShowsTheTagAndItsHottestThreads() throws Exception {
        backend.write("go/graphql/getTag.json", json(TAG));
        backend.write("go/graphql/searchThread.json", json("{'data':{'qa':{'search':{'items':[{'id':'t1','title':'Campus life?',"
                + "'replies':[{'id':'r1','content':{'excerpt':'Busy but fun.'},'author':" + BOB + "}]},{'id':'t2','title':'Is CS hard?'}]}}}}"));
        waitFor(open(HomeActivity.class, "id", "tag1"), "Tsinghua", "A university in Beijing.", "Campus life?", "Busy but fun.", "Is CS hard?");
        String sent = backend.requests().toString().replace("\\\"", "\"");
        // The escaped quotes are turned back into plain ones first, so the search variables can be
        // matched as "tags":"tag1" and "order_by":"hot".
        assertTrue(sent, sent.contains("\"tags\":\"tag1\"") && sent.contains("\"order_by\":\"hot\""));
    }

    @Test
    public void gurusShowTheSelectedGurusAndTheTopAnswerers() throws Exception {
        backend.write("go/graphql/getTag.json", json(TAG));
        // Carol and her intro come from selected_gurus, and Bob comes from replied_users, where
        // his count is 3.
        waitFor(open(GurusActivity.class, "tags", "tag1"), "Carol", "Answers about campus life", "Bob");
    }
}
