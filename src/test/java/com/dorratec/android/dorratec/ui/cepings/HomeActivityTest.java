/*
 * Checks that the report list shows finished assessment reports and that the overseas kind narrows
 * them, all from one canned searchCepings reply. reports opens the list screen with the given
 * extras and waits for its adapter to hold any rows. It then counts only the ReportInfo items,
 * since the adapter's items are of mixed types.
 */
package com.dorratec.android.dorratec.ui.cepings;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private int reports(String... extras) throws Exception {
        HomeActivity activity = ViewTexts.open(HomeActivity.class, extras);
        DeckAdapter adapter = ((DeckFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getAdapter();
        BackendRule.waitFor(() -> adapter.getItems().size() > 0);
        int count = 0;
        for (Object item : adapter.getItems()) {
            count += item instanceof ReportInfo ? 1 : 0;
        }
        return count;
    }

    @Test
    public void listsTheFinishedReportsOfEachKindAndOnlyOverseasOnesForTheOverseasKind() throws Exception {
        // Six reports: f1 is a finished fos report and f2 an unfinished one. g1 (gaokao) and m1
        // (overseas master) carry a modified time, and m2 carries neither. c1 is a career report
        // whose completion flag sits under interest.
        backend.write("go/graphql/searchCepings.json", ViewTexts.json("{'data':{'ceping':{'search':{'items':["
                + "{'basic':{'_id':'f1','kind':'fos','modified':'2017-06-01 10:00:00','is_completed':true}},"
                + "{'basic':{'_id':'f2','kind':'fos','is_completed':false}},"
                + "{'basic':{'_id':'g1','kind':'gaokao','modified':'2017-06-02 10:00:00'}},"
                + "{'basic':{'_id':'m1','kind':'liuxue_master','modified':'2017-06-03T10:00:00'},'liuxue':{'gpa4':3.5}},"
                + "{'basic':{'_id':'m2','kind':'liuxue_phd'},'liuxue':{}},"
                + "{'basic':{'_id':'c1','kind':'career'},'interest':{'is_completed':true}}]}}}}"));
        HomeActivity activity = ViewTexts.open(HomeActivity.class);
        String shown = ViewTexts.waitFor(activity, activity.getString(R.string.assessment_list_gaokao));
        assertTrue(shown.contains(activity.getString(R.string.assessment_title_overseas_master)));
        // Three of the six count as reports under the default kind.
        assertEquals(3, reports());

        // Under the OVERSEAS_ALL kind only one report remains, and the list is still fed by
        // searchCepings.
        assertEquals(1, reports(HomeActivity.REPORT_KIND, "OVERSEAS_ALL"));
        assertTrue(backend.requests().get(0).body.contains("searchCepings"));
    }
}
