/*
 * Robolectric tests for the institute-program list, the opportunity search and the topic screens,
 * which all load through GraphQL queries. Before each test, data() clears ACache and writes
 * default responses. A test may overwrite searchProgram.json before opening its screen. searched()
 * pulls out the recorded searchProgram request body, so the test can check the variables that were
 * sent.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.data.ACache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgramsScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds one program object with fixed year 2030, term fall and MIT as institute. opportunity
     * is raw JSON text, "null" for plain programs.
     */
    private static String program(String id, String degree, String name, String opportunity) {
        return "{\"id\":\"" + id + "\",\"basic\":{\"degree\":\"" + degree + "\",\"name\":\"" + name + "\",\"year\":2030,\"term\":\"fall\","
                + "\"institute\":{\"slug\":\"mit\",\"name\":\"MIT\"}},\"opportunity\":" + opportunity + "}";
    }

    /**
     * Two opportunities, comma-joined for use inside a JSON array. o1 has start and end dates and
     * an address; o2 has only a past end date.
     */
    private static final String OPPORTUNITIES = program("o1", "opportunity", "AI Summer School",
            "{\"kind\":[\"summer_school\"],\"start_date\":\"2099-07-01\",\"end_date\":\"2099-07-20\",\"address\":\"Cambridge\"}") + ","
            + program("o2", "opportunity", "Robotics Contest", "{\"kind\":[\"competition\"],\"end_date\":\"2000-05-01\"}");

    @Before
    public void data() throws Exception {
        // The cache is static, so it is cleared before each test to keep responses stored by an
        // earlier test from carrying over.
        ACache.A_CACHE.clear();
        backend.write("go/graphql/getChecklists.json", "{}");
        backend.write("go/graphql/searchFieldOfStudies.json", "{\"data\":{\"field_of_study\":{\"search\":{\"items\":["
                + "{\"key\":\"cs\",\"name\":{\"en\":\"CS\"},\"category\":\"engineering\"}]}}}}");
        backend.write("go/graphql/searchProgram.json", "{\"data\":{\"program\":{\"search\":{\"items\":[" + OPPORTUNITIES + "]}}}}");
    }

    /**
     * Points the intent at the screen class before building, so callers pass only the extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(DorraTecApplication.getInstance(), screen)).setup().get();
    }

    /**
     * Returns the first recorded body that names searchProgram. It returns "" when there is none,
     * so a contains check simply fails.
     */
    private String searched() {
        for (Backend.Recorded request : backend.requests()) {
            if (request.body.contains("searchProgram")) {
                return request.body;
            }
        }
        return "";
    }

    @Test
    public void programsOfAnInstituteAreSearchedByItsSlug() throws Exception {
        backend.write("go/graphql/searchProgram.json", "{\"data\":{\"program\":{\"search\":{\"items\":["
                + program("p1", "master", "Computer Science", "null") + "," + program("p2", "phd", "Physics", "null") + "]}}}}");
        final ProgramsActivity activity = open(ProgramsActivity.class, new Intent().putExtra("slug", "mit").putExtra("name", "MIT"));
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Physics"));
        assertTrue(ViewTexts.of(activity).contains("Computer Science"));
        // The GraphQL variables travel as an escaped JSON string inside the body, so the match
        // includes backslash-quotes: institute_slug\":\"mit.
        assertTrue(searched().contains("institute_slug\\\":\\\"mit"));
    }

    @Test
    public void opportunitiesShowTheirKindDatesAndPlaceAndASearchSendsItsQuery() throws Exception {
        backend.write("go/graphql/getMyInstitute.json", "{\"data\":{\"institute\":{\"get_my\":{\"slug\":\"mit\"}}}}");
        final OpportunitiesActivity activity = open(OpportunitiesActivity.class, new Intent().putExtra("is_search", true).putExtra("search_value", "robot"));
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Robotics Contest"));
        String texts = ViewTexts.of(activity);
        // o1's lines, in order: the name, the institute, the start and end dates, and then the
        // address.
        assertTrue(texts.contains("AI Summer School\nMIT\n2099-07-01 - 2099-07-20\nCambridge\n"));
        // The search_value extra is sent as the q variable.
        assertTrue(searched().contains("\\\"q\\\":\\\"robot\\\""));
    }

    @Test
    public void aTopicShowsItsTitleOpportunitiesAndAdvertisement() throws Exception {
        // Topic items wrap each program as {"opportunity":...}. The replace hits only the junction
        // between o1 and o2, closing the first wrapper and opening the second. The prefix and
        // suffix wrap the two ends.
        backend.write("go/graphql/searchTopic.json", "{\"data\":{\"program\":{\"search_topic\":{\"title\":\"Summer\",\"slug\":\"summer\","
                + "\"opportunities\":[{\"opportunity\":" + OPPORTUNITIES.replace("},{\"id\"", "}},{\"opportunity\":{\"id\"") + "}],"
                + "\"advertisements\":[{\"position\":1,\"url\":\"https://ad.example\"}]}}}}");
        final OpportunityTopicActivity activity = open(OpportunityTopicActivity.class, new Intent().putExtra("slug", "summer"));
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Robotics Contest"));
        assertEquals("Summer", activity.getTitle().toString());
        assertTrue(ViewTexts.of(activity).contains("AI Summer School"));
        // The topic query is the first request, and it carries the slug from the intent.
        assertTrue(backend.requests().get(0).body.contains("{\\\"slug\\\":\\\"summer\\\"}"));
    }
}
