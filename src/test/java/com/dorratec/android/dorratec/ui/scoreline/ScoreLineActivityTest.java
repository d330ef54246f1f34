/*
 * Drives the score line screens through their spinners, the school search list and the school
 * fragment, and checks which search reaches the backend. A batch search goes out only once both a
 * province and a division are picked. The school search takes its province from the preference
 * stored by SchoolSearchActivity, not from the arguments passed to onSearch.
 */
package com.dorratec.android.dorratec.ui.scoreline;

import android.content.Intent;
import android.widget.ListView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ScoreLineActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Opens a spinner by clicking it and picks an entry from the popup it shows.
     * getLatestPopupWindow returns the most recently shown popup, so the pick must follow the
     * click before any other popup opens; the position doubles as the item id.
     */
    private static void choose(ScoreLineActivity activity, int spinner, int position) {
        activity.findViewById(spinner).performClick();
        ListView list = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        list.performItemClick(null, position, position);
    }

    @Test
    public void batchLinesAreSearchedOnceAProvinceAndADivisionAreChosen() throws Exception {
        backend.write("go/graphql/searchBatchScore.json", ViewTexts.json("{'data':{'score':{'batch_search':{'items':["
                + "{'batch':'First batch','score':550,'year':2017},{'batch':'Second batch','score':480,'year':2017}]}}}}"));
        ScoreLineActivity activity = Robolectric.buildActivity(ScoreLineActivity.class).setup().get();
        choose(activity, R.id.layout_left_spinner, 0);
        // Picking only the province sends nothing yet.
        assertTrue(backend.requests().isEmpty());
        choose(activity, R.id.layout_center_spinner, 1);
        ViewTexts.waitFor(activity, "First batch", "550", "Second batch", "480");
        String query = backend.requests().get(0).body;
        // Province position 0 is the Beijing entry, so its name must appear in the first recorded
        // request together with batch_search.
        assertTrue(query, query.contains(activity.getString(R.string.assessment_area_beijing)) && query.contains("batch_search"));
        assertEquals(activity.getString(R.string.assessment_area_beijing), activity.getProvince());
    }

    @Test
    public void schoolLinesOfTheProvinceChosenOnTheSchoolSearch() throws Exception {
        backend.write("go/graphql/searchBatchScore.json", ViewTexts.json("{'data':{'score':{'school_search':{'items':["
                + "{'school':'Peking University','average_score':680},{'school':'Fudan University','average_score':660}]}}}}"));
        SchoolSearchActivity search = Robolectric.buildActivity(SchoolSearchActivity.class).setup().get();
        ((ListView) search.findViewById(R.id.list)).performItemClick(null, 1, 1);
        assertTrue(search.isFinishing());
        // Item 1 of the school search list is the Shanghai entry; choosing it finishes the screen
        // and stores that name under score_province_key.
        assertEquals(search.getString(R.string.assessment_area_shanghai), Utils.getPreferencesValue("score_province_key"));

        Intent intent = new Intent(DorraTecApplication.getInstance(), ScoreLineActivity.class)
                .putExtra(ScoreLineActivity.EXTRA_POSITION, ScoreLineActivity.ScoreIndex.SCHOOL.ordinal());
        ScoreLineActivity activity = Robolectric.buildActivity(ScoreLineActivity.class, intent).setup().get();
        SchoolFragment school = null;
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            // Keeps the last SchoolFragment found among the activity's fragments.
            school = fragment instanceof SchoolFragment ? (SchoolFragment) fragment : school;
        }
        // The province passed here is "Beijing", yet the check below expects Shanghai in the
        // request, so the search uses the stored preference rather than this argument.
        school.onSearch(null, "Beijing", "Sciences", null, null, null);
        ViewTexts.waitFor(activity, "Peking University", "680", "Fudan University");
        String shanghai = activity.getString(R.string.assessment_area_shanghai);
        assertTrue(backend.requests().stream().anyMatch(r -> r.body.contains("school_search") && r.body.contains(shanghai)));
    }
}
