/*
 * Opens the case list, gaokao case list, case and gaokao case screens directly with Robolectric,
 * all fed from replies written before each test. kase builds one case record from an id, a field
 * of study, an institute and a year. data clears ACache.A_CACHE, a static cache that would
 * otherwise persist from test to test, and then writes the search, get, bookmark and
 * field-of-study replies. shows builds a screen, keeps it in activity and waits until a given text
 * appears. sent returns the body of the first recorded request that names an operation.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.data.ACache;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CaseScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every case shares the same undergraduate background, so that institute name shows on each
     * one. The decision institute and the summary tag differ per case, because they carry the
     * given institute and id.
     */
    private static String kase(String id, String fos, String institute, int year) {
        return "{\"id\":\"" + id + "\",\"title\":\"" + institute + " story\",\"content\":\"<p>Essays of " + id + "</p>\","
                + "\"application\":{\"field_of_study_keys\":[\"" + fos + "\"],\"degree\":\"master\",\"year\":" + year + ",\"term\":\"fall\"},"
                + "\"background\":{\"undergrad\":{\"gpa\":{\"scale\":4,\"score\":3.8},\"institute\":{\"name\":\"Tsinghua\"}}},"
                + "\"summary\":{\"tags\":[\"gpa " + id + "\"]},\"decision\":{\"institute_slug\":\"x\",\"institute\":{\"name\":\"" + institute + "\"}}}";
    }

    @Before
    public void data() throws Exception {
        ACache.A_CACHE.clear();
        String cases = kase("k1", "cs", "MIT", 2024) + "," + kase("k2", "ee", "Stanford", 2023);
        backend.write("go/graphql/searchKases.json", "{\"data\":{\"kase\":{\"search\":{\"items\":[" + cases + "]}}}}");
        backend.write("go/graphql/getKase.json", "{\"data\":{\"kase\":{\"get\":" + kase("k1", "cs", "MIT", 2024) + "}}}");
        backend.write("go/graphql/getBookMarkKase.json", "{\"data\":{\"kase\":{\"bookmark\":{\"items\":[]}}}}");
        backend.write("go/graphql/searchFieldOfStudies.json", "{\"data\":{\"field_of_study\":{\"search\":{\"items\":["
                + "{\"key\":\"cs\",\"name\":{\"en\":\"CS\"},\"category\":\"engineering\"}]}}}}");
    }

    /**
     * Set by shows, so a test can reach the screen's fragments once its text has appeared.
     */
    private Activity activity;

    private String shows(Class<? extends Activity> screen, Intent intent, String text) throws Exception {
        // setClass points the test's intent at the screen, so the extras the test put on it arrive
        // as given; setup runs the lifecycle through resume.
        final Activity activity = this.activity = Robolectric.buildActivity(screen, intent.setClass(DorraTecApplication.getInstance(), screen)).setup().get();
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains(text));
        return ViewTexts.of(activity);
    }

    private String sent(String operation) {
        for (Backend.Recorded request : backend.requests()) {
            if (request.body.contains(operation)) {
                return request.body;
            }
        }
        // Returns an empty string rather than null when no request matches, so callers can apply
        // contains or length to the result directly.
        return "";
    }

    @Test
    public void theCaseListsSearchByMajorAndInstituteAndTheGaokaoListByItsCategory() throws Exception {
        shows(com.dorratec.android.dorratec.ui.case_studies.HomeActivity.class,
                new Intent().putExtra("majors", "cs").putExtra("instituteId", "i1"), "Tsinghua");
        // each case is taller than the list, so the list shows one row at a time: the adapter holds both
        DeckFragment list = (DeckFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(2, list.getAdapter().getItems().size());
        // The case search must carry both the major and the institute id taken from the intent
        // extras.
        assertTrue(sent("searchKases").contains("\\\"i1\\\"") && sent("searchKases").contains("\\\"cs\\\""));
        String gaokao = shows(com.dorratec.android.dorratec.ui.case_studies.gaokao.HomeActivity.class, new Intent(), "Stanford");
        assertTrue(gaokao.indexOf("MIT") < gaokao.indexOf("Stanford"));
        // The gaokao list searches with category gaokao; a nonempty body shows such a request was
        // sent.
        assertTrue(sent("category\\\":\\\"gaokao").length() > 0);
    }

    @Test
    @Config(qualifiers = "h4000dp") // a tall screen, so that the whole list is laid out beside the pictures
    public void aCaseShowsItsSummaryAndTheGaokaoCaseItsStory() throws Exception {
        assertTrue(shows(HomeActivity.class, new Intent().putExtra("id", "k1"), "gpa k1").contains("Tsinghua"));
        // The case screen fetches the case by its id extra.
        assertTrue(sent("getKase").contains("{\\\"id\\\": \\\"k1\\\"}"));
        shows(com.dorratec.android.dorratec.ui.case_study.gaokao.HomeActivity.class, new Intent().putExtra("id", "k1"), "MIT");
    }
}
