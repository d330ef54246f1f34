/*
 * Checks how the deck list pages, and how screens react to an empty first page and to a failed
 * load. Screens are built with Robolectric against a backend rule that holds the replies written
 * by the tests and records the requests they cause. companies() writes a search reply with a given
 * number of entries. openCompanies() starts the industry company list and hands back its adapter,
 * and last() reads the adapter's final row. Loads finish asynchronously, so every check polls with
 * BackendRule.waitFor.
 */
package com.dorratec.android.dorratec.ui.deck;

import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.data.ACache;
import com.dorratec.android.dorratec.ui.companies.HomeActivity;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeckFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void clearCache() {
        // Cleared before each test so that data cached by an earlier test cannot stand in for the
        // replies written here.
        ACache.A_CACHE.clear();
    }

    private void companies(int count) throws Exception {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A comma goes before every entry except the first. A count of 3 gives slugs c0, c1
            // and c2, and a count of 0 gives an empty items array.
            items.append(i == 0 ? "" : ",").append("{\"slug\":\"c").append(i).append("\",\"name\":\"Company ").append(i).append("\"}");
        }
        // Each call replaces the reply for this path, so any page requested after a later call
        // gets the new entry count.
        backend.write("go/graphql/searchInstitute.json", "{\"data\":{\"institute\":{\"search\":{\"items\":[" + items + "]}}}}");
    }

    // The company list of an industry, as the companies screen opens it.
    private DeckAdapter openCompanies() {
        // IS_INDUSTRY with the query "internet" makes the screen list the companies of an
        // industry.
        Intent intent = new Intent(DorraTecApplication.getInstance(), HomeActivity.class)
                .putExtra(HomeActivity.IS_INDUSTRY, true).putExtra(HomeActivity.QUERY_VALUE, "internet");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        return ((DeckFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getAdapter();
    }

    private static Item last(DeckAdapter adapter) {
        return (Item) adapter.getItem(adapter.getCount() - 1); // as the list does when it shows the last row
    }

    @Test
    public void aFullPageEndsInTheLoadingItemThatLoadsTheNextPageFromTheCursorUntilAShortPage() throws Exception {
        companies(15);
        final DeckAdapter adapter = openCompanies();
        // Fifteen entries form a full page.
        BackendRule.waitFor(() -> adapter.getItems().size() >= 15);
        // After a full page the adapter ends in a LoadingItem rather than in the last company.
        assertTrue(last(adapter) instanceof LoadingItem);
        BackendRule.waitFor(() -> backend.requests().size() >= 2);
        // The second request must ask from offset 15, right after the first page. Backslashes are
        // stripped because the variables are escaped inside the request body.
        assertTrue(backend.requests().get(1).body.replace("\\", "").contains("\"offset\":15"));

        // Switching the reply to three entries makes the next page short, which ends the paging.
        companies(3);
        BackendRule.waitFor(() -> !(last(adapter) instanceof LoadingItem));
        // With one full page and one short page the item count is 15 + 3 = 18, and 18 % 15 = 3.
        // The count then equals the item count because no LoadingItem is left.
        assertEquals(3, adapter.getItems().size() % 15);
        assertEquals(adapter.getItems().size(), adapter.getCount());
    }

    @Test
    public void anEmptyFirstPageShowsTheEmptyItemAndAFailureTheErrorItemWhoseRefreshReloads() throws Exception {
        companies(0);
        final DeckAdapter companies = openCompanies();
        // An empty first page leaves exactly one row, a CardEmptyItem.
        BackendRule.waitFor(() -> companies.getCount() == 1 && companies.getItem(0) instanceof CardEmptyItem);

        // A 500 status on the thread path makes the first load fail, so the screen offers a
        // refresh view.
        backend.write("api/qa/thread.status", "500");
        Intent intent = new Intent(DorraTecApplication.getInstance(), QADetailActivity.class).putExtra("id", "t1");
        final QADetailActivity activity = Robolectric.buildActivity(QADetailActivity.class, intent).setup().get();
        BackendRule.waitFor(() -> activity.findViewById(R.id.txt_refresh) != null);
        // The thread reply is written before the click so that the reload triggered by refresh
        // receives it.
        backend.write("api/qa/thread.json", "{\"id\":\"t1\",\"title\":\"Is maths hard?\"}");
        activity.findViewById(R.id.txt_refresh).performClick();
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Is maths hard?"));
    }
}
