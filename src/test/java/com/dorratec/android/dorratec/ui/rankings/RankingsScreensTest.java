/*
 * Robolectric tests of the rankings list, its info screen and the StatRankingExtra mapping between
 * display names and keys. Before each test a stat-ranking answer is staged with two known rankings
 * and one with an unrecognised key. One test overrides it with a ranking that has no filter.
 * Clicks are checked through the intent the activity starts next, not by opening a second screen.
 */
package com.dorratec.android.dorratec.ui.rankings;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.models.StatRankingExtra;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankingsScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void data() throws Exception {
        // The third ranking's key is one the list is expected to leave out.
        backend.write("go/graphql/getStatRanking.json", json("{'data':{'stat_ranking':{'config_stat_rankings':{'stat_rankings':["
                + "{'kind':'institute','key':'five_year_salary','filter':['industry'],'name':{'en':'Salary'},'description':'Pay after five years',"
                + "'institutes':[{'name':'PKU'},{'name':'Fudan'}]},"
                + "{'kind':'field_of_study','key':'fos_ratio_female_to_male','filter':['campus_life'],'name':{'en':'Women'},"
                + "'field_of_studies':[{'name':{'en':'Nursing'}},{'name':{'en':'English'}}]},"
                + "{'kind':'institute','key':'unknown_key','name':{'en':'Unknown'},'institutes':[{'name':'X'}]}]}}}}"));
    }

    @Test
    public void theListShowsTheKnownRankingsWithTheirLeadersAndOpensOne() throws Exception {
        HomeActivity activity = ViewTexts.open(HomeActivity.class);
        String texts = ViewTexts.waitFor(activity, "Salary", "Women");
        // Each ranking is expected as its name followed by numbered leaders, 1 and 2, in staged
        // order.
        assertTrue(texts.contains("Salary\n1\nPKU\n2\nFudan\n"));
        assertTrue(texts.contains("Women\n1\nNursing\n2\nEnglish\n"));
        assertFalse(texts.contains("Unknown"));
        // findViewById returns the first matching row, the Salary ranking.
        activity.findViewById(R.id.layout_root).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("five_year_salary", next.getStringExtra("sort"));
        // The filter extra carries the filter's display name, not its key.
        assertEquals(activity.getString(R.string.ranks_filter_industry), next.getStringExtra("filter"));
    }

    @Test
    public void aRankingWithoutAFilterOpensOnAllFilters() throws Exception {
        // This ranking has no filter field.
        backend.write("go/graphql/getStatRanking.json", json("{'data':{'stat_ranking':{'config_stat_rankings':{'stat_rankings':["
                + "{'kind':'institute','key':'five_year_salary','name':{'en':'Salary'},'institutes':[{'name':'PKU'}]}]}}}}"));
        HomeActivity activity = ViewTexts.open(HomeActivity.class);
        ViewTexts.waitFor(activity, "Salary");
        activity.findViewById(R.id.layout_root).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("five_year_salary", next.getStringExtra("sort"));
        // Mapping the filter extra back to a key yields "all".
        assertEquals("all", StatRankingExtra.getFilterKey(activity, next.getStringExtra("filter")));
    }

    @Test
    public void theInfoShowsTheChosenRankingOrTheGeneralNotes() throws Exception {
        // With a key, filter and kind, the info screen shows that ranking's description. Without
        // extras it shows the general notes.
        Activity info = ViewTexts.open(InfoActivity.class, "rank_key", "five_year_salary", "rank_filter", "industry", "rank_kind", "institute");
        ViewTexts.waitFor(info, "Pay after five years");
        Activity general = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // ViewTexts.of reads the texts at once; the general notes need no backend answer.
        assertTrue(ViewTexts.of(general).contains(general.getString(R.string.ranks_info_rank_content)));
    }

    @Test
    public void filterAndKindNamesTurnIntoTheirKeysAndAnythingElseMeansAll() {
        // The activity is only built, not set up, and is used only to read string resources.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals("campus_life", StatRankingExtra.getFilterKey(activity, activity.getString(R.string.ranks_filter_campus_life)));
        assertEquals("company", StatRankingExtra.getKindKey(activity, activity.getString(R.string.ranks_kind_company)));
        // A null name, like an unknown one, maps to "all".
        assertEquals("all", StatRankingExtra.getFilterKey(activity, null));
        assertEquals("all", StatRankingExtra.getKindKey(activity, "whatever"));
    }
}
