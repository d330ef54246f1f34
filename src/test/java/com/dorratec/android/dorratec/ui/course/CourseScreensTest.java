/*
 * Checks the course list screen in its two modes, a field of study's courses or a text search, and
 * the course cores home, all against a canned course_core search reply. open builds the screen
 * with the search flag, query and major id as extras, plus a fixed major name. writeCourses
 * supplies the course reply and an empty field-of-study list.
 */
package com.dorratec.android.dorratec.ui.course;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.of;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private Activity open(boolean isSearch, String query, String majorId) {
        Intent intent = new Intent(DorraTecApplication.getInstance(), CourseActivity.class).putExtra("isSearch", isSearch)
                .putExtra("searchValue", query).putExtra("major_id", majorId).putExtra("major_name", "Computer Science");
        return Robolectric.buildActivity(CourseActivity.class, intent).setup().get();
    }

    private void writeCourses() throws Exception {
        backend.write("go/course_core/search.json", json("{'cores':[{'slug':'ds','name':{'en-us':'Data structures'}},"
                + "{'slug':'os','name':{'en-us':'Operating systems'}}]}"));
        backend.write("go/graphql/searchFieldOfStudies.json", json("{'data':{'field_of_study':{'search':{'items':[]}}}}"));
    }

    @Test
    public void coursesOfAFieldOfStudyAndOfASearch() throws Exception {
        writeCourses();
        waitFor(open(false, null, "cs"), "Computer Science", "Data structures", "Operating systems");
        waitFor(open(true, "data", null), "Data structures", "Operating systems");
        String requests = backend.requests().toString();
        // The field-of-study listing asks for 15 courses filtered by the major id, with its
        // parameters URL-encoded into the request.
        assertTrue(requests, requests.contains("path=%2Fcourse_core%2Fsearch&size=15&field_of_studies=cs"));
        // The search sends the typed text as q, ahead of the path.
        assertTrue(requests, requests.contains("q=data&path=%2Fcourse_core%2Fsearch"));

        // The course cores home reads the same course reply.
        waitFor(com.dorratec.android.dorratec.ViewTexts.open(com.dorratec.android.dorratec.ui.course_cores.HomeActivity.class), "Data structures");
    }

    @Test
    public void anEmptySearchAsksNothingAndShowsTheSearchHistory() throws Exception {
        writeCourses();
        Activity search = open(true, "", null);
        // An empty query shows the empty-history hint in place of results.
        String shown = waitFor(search, search.getString(R.string.space_search_empty_history));
        assertFalse(shown, shown.contains("Data structures"));
        assertFalse(backend.requests().toString(), backend.requests().toString().contains("course_core"));
        // The action group stays hidden during an empty search; the screen's texts serve as the
        // failure message.
        assertTrue(of(search), search.findViewById(R.id.layout_group_action).getVisibility() != android.view.View.VISIBLE);
    }
}
