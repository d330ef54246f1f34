/*
 * Walks the career catalogue from a top-level category button to its subcategories and then to the
 * careers in one of them, each step answered by a canned reply. After each tap, the escaped
 * variables in the recorded requests show which category was searched. The last tap is checked
 * through the intent it starts, which Robolectric records instead of launching.
 */
package com.dorratec.android.dorratec.ui.careers;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.click;
import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CareersScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aCategoryLeadsToItsSubcategoriesAndThenToItsCareers() throws Exception {
        backend.write("go/graphql/searchCategories.json", json("{'data':{'career':{'search_categories':{'items':["
                + "{'key':'Computing','name':{'cn':'计算机'}},{'key':'Civil','name':{'cn':'土木工程'}}]}}}}"));
        backend.write("go/graphql/search.json", json("{'data':{'career':{'search':{'items':["
                + "{'key':'dev','name':{'cn':'软件工程师'}},{'key':'analyst','name':{'cn':'数据分析师'}}]}}}}"));
        Activity screen = open(HomeActivity.class);
        waitFor(screen, screen.getString(R.string.career_engineering), screen.getString(R.string.career_others));

        click(screen, screen.getString(R.string.career_engineering));
        waitFor(screen, "计算机", "土木工程");
        String requests = backend.requests().toString();
        // Both category levels are served by the same searchCategories reply; the engineering
        // button must ask for Engineering and Technology.
        assertTrue(requests, requests.contains("\\\"category\\\": \\\"Engineering and Technology\\\""));

        click(screen, "计算机");
        waitFor(screen, "软件工程师", "数据分析师");
        requests = backend.requests().toString();
        assertTrue(requests, requests.contains("\\\"category2\\\": \\\"Computing\\\""));

        click(screen, "数据分析师");
        // Tapping a career opens the single-career screen, a HomeActivity in another package, with
        // the career's key as the key extra.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.dorratec.android.dorratec.ui.career.HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("analyst", next.getStringExtra("key"));
    }
}
