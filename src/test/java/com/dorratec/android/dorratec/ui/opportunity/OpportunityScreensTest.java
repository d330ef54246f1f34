/*
 * Robolectric tests of the opportunity screens. The full list must show every program under its
 * institute, with the default filters. A search that finds nothing must say so. The @Before data
 * gives the institute lookup and a two-program search result.
 */
package com.dorratec.android.dorratec.ui.opportunity;

import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.ViewTexts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpportunityScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void data() throws Exception {
        backend.write("api/opportunity/institute/get.json", json("{'institute':{'slug':'mit','name':'MIT'}}"));
        backend.write("api/opportunity/search.json", json("{'programs':["
                + "{'id':'o1','basic':{'name':'AI Summer School','institute':{'slug':'mit','name':'MIT'}}},"
                + "{'id':'o2','basic':{'name':'Robotics Contest','institute':{'slug':'ox','name':'Oxford'}}}]}"));
    }

    @Test
    public void opportunitiesOfAllKindsAreListed() throws Exception {
        String texts = ViewTexts.waitFor(ViewTexts.open(OpportunitiesActivity.class), "Robotics Contest");
        // The two filter labels show their "all" defaults.
        assertTrue(texts, texts.contains("All opportunities\nAll majors\n"));
        assertTrue(texts, texts.contains("MIT\nAI Summer School\n"));
        // The two kinds are sent as one degree value, with the comma encoded as %2C.
        assertTrue(backend.requests().toString().contains("/api/opportunity/search/?degree=opportunity%2Cposition"));
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() throws Exception {
        // Written after @Before, this empty program list is the search reply this test receives.
        backend.write("api/opportunity/search.json", "{\"programs\":[]}");
        Intent intent = new Intent(DorraTecApplication.getInstance(), OpportunityActivity.class);
        OpportunityActivity activity = Robolectric.buildActivity(OpportunityActivity.class,
                intent.putExtra("is_search", true).putExtra("search_value", "zzz")).setup().get();
        ViewTexts.waitFor(activity, "No opportunity matches your search");
        // The search_value extra must be sent as q=zzz.
        assertTrue(backend.requests().toString().contains("q=zzz"));
    }
}
