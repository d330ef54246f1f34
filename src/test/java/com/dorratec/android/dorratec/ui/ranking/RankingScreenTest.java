/*
 * Robolectric tests for the ranking screen, which lists either institutes or majors for one sort
 * key. data() stubs both GraphQL searches. open() builds the screen from its sort, kind and
 * search-mode extras. searched() reads back the variables of the last institute search, so the
 * tests can check how a sort key turns into country filters and how search mode delays the query.
 */
package com.dorratec.android.dorratec.ui.ranking;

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
import org.robolectric.annotation.Config;

import backend.Backend;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RankingScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void data() throws Exception {
        backend.write("go/graphql/searchInstitute.json", json("{'data':{'institute':{'search':{'items':["
                + "{'slug':'pku','name':'Peking University','stat_ranking':1,'career':{'five_year_salary':12000}},"
                + "{'slug':'fudan','name':'Fudan University','stat_ranking':2,'career':{'five_year_salary':11000}}]}}}}"));
        backend.write("go/graphql/getRanking.json", json("{'data':{'field_of_study':{'search_ranking':{'items':["
                + "{'key':'nursing','name':{'en':'Nursing'},'ratio_female_to_male':0.9},{'key':'english','name':{'en':'English'},'ratio_female_to_male':0.8}]}}}}"));
    }

    /**
     * Filter and name are fixed as "All" and "Top"; only sort, kind and search mode vary between
     * tests.
     */
    private static HomeActivity open(String sort, String kind, boolean isSearch) {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(DorraTecApplication.getInstance(), HomeActivity.class)
                .putExtra("filter", "All").putExtra("name", "Top").putExtra("sort", sort).putExtra("kind", kind)
                .putExtra("is_search", isSearch)).setup().get();
    }

    /**
     * The request body is JSON whose "variables" member is itself a JSON string, so it is parsed
     * twice. The loop keeps the last match. It returns null when no institute search was sent.
     */
    private JSONObject searched() throws Exception {
        JSONObject variables = null;
        for (Backend.Recorded request : backend.requests()) {
            if (request.body.contains("searchInstitute")) {
                variables = new JSONObject(new JSONObject(request.body).getString("variables"));
            }
        }
        return variables;
    }

    @Test
    @Config(qualifiers = "h4000dp") // a tall screen, so that the whole list is laid out beside the pictures
    public void chineseRankingsAskForChineseInstitutesAndAdmissionRankingsForForeignOnesInRankOrder() throws Exception {
        String texts = ViewTexts.waitFor(open("five_year_salary", "institute", false), "Fudan University");
        // Peking University, ranked 1, is listed before Fudan, ranked 2.
        assertTrue(texts.indexOf("Peking University") < texts.indexOf("Fudan University"));
        // The salary value is shown beside its institute.
        assertTrue(texts.contains("12000"));
        JSONObject variables = searched();
        assertEquals("cn", variables.getString("country"));
        assertEquals("five_year_salary", variables.getString("sort_by"));
        assertEquals("institute", variables.getString("institute_kind"));

        // searched() returns the last match, so clearing keeps a missing second search from
        // returning the first screen's variables.
        backend.requests().clear();
        ViewTexts.waitFor(open("institutes_with_highest_sat_requirement", "institute", false), "Fudan University");
        variables = searched();
        // The SAT ranking sends no country and instead excludes cn through exclude_country.
        assertFalse(variables.has("country"));
        assertEquals("cn", variables.getJSONArray("exclude_country").getString(0));
    }

    @Test
    public void majorRankingsComeFromTheMajorsAndTheSharedKeyIsToldApartByKind() throws Exception {
        HomeActivity activity = open("opportunity_lecture_forum_research_count", "field_of_study", false);
        ViewTexts.waitFor(activity, "Nursing", "English");
        // For majors, the sort key is written into the GraphQL text itself, escaped in the body,
        // not into the variables.
        assertTrue(backend.requests().get(0).body.contains("sort_by:\\\"opportunity_lecture_forum_research_count\\\""));
        HomeFragment fragment = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        // The same key maps to a different SortIndex for each kind: a major value here, and an
        // institute value for the second screen.
        assertEquals(HomeActivity.SortIndex.MAJOR_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT, fragment.getSortIndex());
        HomeFragment institutes = (HomeFragment) open("opportunity_lecture_forum_research_count", "institute", false)
                .getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(HomeActivity.SortIndex.INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT, institutes.getSortIndex());
    }

    @Test
    public void theSearchWaitsForAQuery() throws Exception {
        HomeActivity activity = open("five_year_salary", "institute", true);
        // In search mode the screen shows a search tip first.
        ViewTexts.waitFor(activity, activity.getString(R.string.tip_search));
        // No institute search is sent before a query is typed.
        assertEquals(null, searched());
        ((SearchView) activity.getActionBar().getCustomView()).setQuery("fudan", false);
        ViewTexts.waitFor(activity, "Fudan University");
        // The typed text is sent as the q variable.
        assertEquals("fudan", searched().getString("q"));
    }
}
