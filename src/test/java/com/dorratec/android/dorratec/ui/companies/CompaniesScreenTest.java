/*
 * Drives the company catalogue on a tall screen. Sector buttons lead to industries, industries
 * lead to companies, and the groups button goes straight to companies. A separate search mode
 * waits for a typed query. click and find locate views by their exact text, and last reads the
 * variables of the latest request for an operation, so each step's query can be checked after it
 * is sent.
 */
package com.dorratec.android.dorratec.ui.companies;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CompaniesScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void data() throws Exception {
        backend.write("go/graphql/searchIndustries.json", json("{'data':{'institute':{'search_industries':{'items':["
                + "{'key':'farming','name':{'en':'Farming'}},{'key':'fishery','name':{'en':'Fishery'}}]}}}}"));
        backend.write("go/graphql/searchInstitute.json", json("{'data':{'institute':{'search':{'items':["
                + "{'slug':'acme','name':'Acme','company':{'headquarters':'Beijing'}},{'slug':'globex','name':'Globex'}]}}}}"));
    }

    /**
     * Climbs from the TextView that shows the text to the nearest ancestor with a click listener,
     * so rows that listen on a container can be tapped by their label; if the text is absent, find
     * returns null and this throws.
     */
    private static void click(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals text
     * exactly; contentEquals accepts any CharSequence, spanned text included. Returns null when
     * nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Keeps the last matching request rather than the first, because later taps repeat the same
     * operation with new variables. variables arrives as a JSON string, so it is parsed a second
     * time. If no request matches, body stays null and this throws.
     */
    private JSONObject last(String operation) throws Exception {
        JSONObject body = null;
        for (Backend.Recorded request : backend.requests()) {
            if (request.body.contains(operation)) {
                body = new JSONObject(request.body);
            }
        }
        return new JSONObject(body.getString("variables"));
    }

    @Test
    public void aSectorLeadsToItsIndustriesThenToTheirCompaniesAndTheGroupsStraightToCompanies() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        click(root, activity.getString(R.string.companies_agriculture));
        ViewTexts.waitFor(activity, "Farming", "Fishery");
        assertEquals("industry_agriculture", last("searchIndustries").getString("category"));
        click(root, "Fishery");
        ViewTexts.waitFor(activity, "Acme", "Globex");
        assertEquals("fishery", last("searchInstitute").getJSONArray("industries").getString(0));
        // Company lists ask only for institutes of kind company.
        assertEquals("company", last("searchInstitute").getString("institute_kind"));
        click(root, "Acme");
        assertEquals("acme", shadowOf(activity).getNextStartedActivity().getStringExtra("slug"));

        // A fresh screen, so the groups button is tapped from the top level rather than from the
        // industries list.
        HomeActivity groups = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(groups.getWindow().getDecorView(), groups.getString(R.string.companies_integrated_enterprise_groups));
        ViewTexts.waitFor(groups, "Globex");
        assertEquals("integrated_enterprise_groups", last("searchInstitute").getJSONArray("industries").getString(0));
    }

    @Test
    public void theSearchWaitsForAQueryThenSearchesCompanies() throws Exception {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class,
                new Intent(DorraTecApplication.getInstance(), HomeActivity.class).putExtra("search", true)).setup().get();
        ViewTexts.waitFor(activity, activity.getString(R.string.tip_search));
        // In search mode, nothing is requested before a query is set.
        assertTrue(backend.requests().isEmpty());
        ((SearchView) activity.getActionBar().getCustomView()).setQuery("acm", false);
        ViewTexts.waitFor(activity, "Acme");
        assertEquals("acm", last("searchInstitute").getString("q"));
    }
}
