/*
 * Checks the course core search screen in three cases: listing a field of study page by page,
 * showing hot courses without any request when the search is empty, and searching what is typed in
 * the action-bar search box. open passes the query, major id and search flag as extras. requests
 * renders every recorded request as one string, so the escaped GraphQL variables can be checked by
 * substring.
 */
package com.dorratec.android.dorratec.ui.course_cores;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.SearchView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private Activity open(String query, String majorId, boolean isSearch) {
        Intent intent = new Intent(DorraTecApplication.getInstance(), SearchActivity.class).putExtra("query", query)
                .putExtra("major_id", majorId).putExtra("is_search", isSearch);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private String requests() {
        return backend.requests().toString();
    }

    @Test
    public void coursesOfAFieldOfStudyComePageByPage() throws Exception {
        StringBuilder items = new StringBuilder();
        // Exactly 15 items, a full page at the requested size of 15, so the screen has reason to
        // ask for more.
        for (int i = 1; i <= 15; i++) {
            items.append(i > 1 ? "," : "").append("{'slug':'c").append(i).append("','name':{'cn':'Course ").append(i).append("'}}");
        }
        backend.write("go/graphql/searchCourseCores.json", json("{'data':{'course_core':{'search':{'items':[" + items + "]}}}}"));
        Activity screen = open(null, "cs", false);
        waitFor(screen, "Course 1", "Course 2");
        assertTrue(requests(), requests().contains("{\\\"size\\\":15,\\\"field_of_study_keys\\\":[\\\"cs\\\"]}"));

        ListView list = (ListView) screen.findViewById(android.R.id.list);
        // Fetching the adapter's last item is enough to start the next page, which must begin at
        // offset 15, one page past the first.
        list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        BackendRule.waitFor(() -> requests().contains("\\\"offset\\\":15"));
    }

    @Test
    public void anEmptySearchShowsTheHotCoursesAndAsksNothing() throws Exception {
        Activity screen = open(null, null, true);
        String shown = waitFor(screen, screen.getString(R.string.search_hot_course), screen.getString(R.string.search_linear_algebra));
        // With neither a query nor a major id, the hot courses come from resources and no search
        // is sent.
        assertFalse(requests(), requests().contains("searchCourseCores"));

        backend.write("go/graphql/searchCourseCores.json", json("{'data':{'course_core':{'search':{'items':["
                + "{'slug':'la','name':{'cn':'线性代数'}},{'slug':'ca','name':{'cn':'微积分'}}]}}}}"));
        // A fresh screen opened with the query math sends it as q, with page size 15.
        waitFor(open("math", null, true), "线性代数", "微积分");
        assertTrue(requests(), requests().contains("{\\\"q\\\":\\\"math\\\",\\\"size\\\":15}"));
    }

    @Test
    public void theSearchBoxOpensEmptyWithItsHintAndSearchesWhatIsSubmitted() throws Exception {
        Activity screen = open(null, null, true);
        SearchView box = (SearchView) screen.getActionBar().getCustomView();
        // Even in search mode, the box opens empty and shows the course_search hint.
        assertEquals("", box.getQuery().toString());
        assertEquals(screen.getString(R.string.course_search), String.valueOf(box.getQueryHint()));

        backend.write("go/graphql/searchCourseCores.json", json("{'data':{'course_core':{'search':{'items':["
                + "{'slug':'la','name':{'cn':'线性代数'}}]}}}}"));
        // Passing true submits the text, which runs the search.
        box.setQuery("algebra", true);
        waitFor(screen, "线性代数");
        assertTrue(requests(), requests().contains("{\\\"q\\\":\\\"algebra\\\",\\\"size\\\":15}"));
    }
}
