/*
 * Opens the thread search with the query extra "campus" and checks that both found threads are
 * listed and that the query went out as q in the request variables.
 */
package com.dorratec.android.dorratec.ui.threads.search;

import com.dorratec.android.dorratec.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheThreadsFoundForTheQuery() throws Exception {
        backend.write("go/graphql/searchThread.json", json("{'data':{'qa':{'search':{'items':[{'id':'t1','title':'Campus life?'},"
                + "{'id':'t2','title':'Campus food?'}]}}}}"));
        waitFor(open(HomeActivity.class, "query", "campus"), "Campus life?", "Campus food?");
        // Quotes inside request bodies arrive escaped, so they are made plain before the query
        // variable is looked for.
        String sent = backend.requests().toString().replace("\\\"", "\"");
        assertTrue(sent, sent.contains("\"q\":\"campus\""));
    }
}
