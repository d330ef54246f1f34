/*
 * Robolectric test of the institutes HomeActivity in two modes: as a plain finder that lists
 * institutes, and as a search screen that sends no query until one is typed. The backend bodies
 * are written before every test. After each screen is set up, searched() reads back the GraphQL
 * variables of the latest institute search, so each assertion checks what the screen actually
 * asked for rather than only what it shows.
 */
package com.dorratec.android.dorratec.ui.institutes;

import android.content.Intent;
import android.widget.SearchView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InstitutesScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void data() throws Exception {
        // Writing in @Before puts all three bodies in place before the first activity is set up.
        // Checklists get only an empty object.
        backend.write("go/graphql/getChecklists.json", "{}");
        backend.write("go/graphql/searchFieldOfStudies.json", json("{'data':{'field_of_study':{'search':{'items':[{'key':'law','name':{'en':'Law'}}]}}}}"));
        backend.write("go/graphql/searchInstitute.json", json("{'data':{'institute':{'search':{'items':["
                + "{'slug':'pku','name':'Peking University','country':'cn'},{'slug':'mit','name':'MIT','country':'us'}]}}}}"));
    }

    /**
     * Walks every recorded request and keeps the last one whose body names searchInstitute, so the
     * result reflects the newest search. If no such request exists it returns null, and callers'
     * has or getString would then throw.
     */
    private JSONObject searched() throws Exception {
        JSONObject variables = null;
        for (Backend.Recorded request : backend.requests()) {
            if (request.body.contains("searchInstitute")) {
                // The body is JSON whose "variables" member is itself a JSON string, so it is
                // parsed twice: once for the body and once for that string.
                variables = new JSONObject(new JSONObject(request.body).getString("variables"));
            }
        }
        return variables;
    }

    @Test
    public void theFinderListsInstitutesAndItsSearchWaitsForAQuery() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewTexts.waitFor(activity, "Peking University", "MIT");
        // The plain finder's search carries a size variable.
        assertTrue(searched().has("size"));

        HomeActivity search = Robolectric.buildActivity(HomeActivity.class, new Intent(DorraTecApplication.getInstance(), HomeActivity.class)
                .putExtra(HomeActivity.IS_SEARCH, true)).setup().get();
        ViewTexts.waitFor(search, search.getString(R.string.tip_search));
        // By this point the newest institute search still has no q, even though the search tip is
        // shown.
        assertFalse(searched().has("q"));
        ((SearchView) search.getActionBar().getCustomView()).setQuery("peking", false);
        ViewTexts.waitFor(search, "Peking University");
        assertEquals("peking", searched().getString("q"));
    }
}
