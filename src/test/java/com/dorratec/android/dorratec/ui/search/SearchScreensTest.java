/*
 * Types queries into the action bar's search view on two screens and checks both what is listed
 * and what was sent. The preview search goes out as a GraphQL request carrying the query as q,
 * while the full search asks for a REST path with the query in its URL; both answers share the
 * same two courses.
 */
package com.dorratec.android.dorratec.ui.search;

import android.app.Activity;
import android.widget.SearchView;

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
public class SearchScreensTest {
    private static final String COURSES = "'course_cores':[{'slug':'calculus','name':{'cn':'Calculus','en':'Calculus'}},"
            + "{'slug':'physics','name':{'cn':'Physics','en':'Physics'}}]";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Sets the query and submits it in one step, which the second argument true asks SearchView to
     * do.
     */
    private static void search(Activity screen, String query) {
        ((SearchView) screen.getActionBar().getCustomView()).setQuery(query, true);
    }

    @Test
    public void previewSearchGroupsWhatItFinds() throws Exception {
        backend.write("go/graphql/previewSearch.json", json("{'data':{'qa':{'preview_search':{"
                + "'threads':[{'id':'t1','title':'Campus life?'},{'id':'t2','title':'Campus food?'}]," + COURSES + "}}}}"));
        Activity screen = open(HomeActivity.class);
        search(screen, "campus");
        waitFor(screen, "Campus life?", "Campus food?", "Calculus", "Physics");
        // Request bodies hold JSON inside a JSON string, so their quotes appear as
        // backslash-quote; replacing those lets "q":"campus" be matched as plain text.
        String sent = backend.requests().toString().replace("\\\"", "\"");
        assertTrue(sent, sent.contains("\"q\":\"campus\""));
    }

    @Test
    public void fullSearchListsEachKindOfResult() throws Exception {
        backend.write("api/search/preview.json", json("{'institutes':[{'name':'Tsinghua University','slug':'tsinghua'},"
                + "{'name':'Peking University','slug':'pku'}]," + COURSES + ",'threads':[{'id':'t1','title':'Campus life?'}]}"));
        Activity screen = open(FullSearchActivity.class);
        search(screen, "university");
        waitFor(screen, "Tsinghua University", "Peking University", "Calculus", "Physics", "Campus life?");
        assertTrue(backend.requests().toString().contains("/api/search/preview/?q=university"));
    }
}
