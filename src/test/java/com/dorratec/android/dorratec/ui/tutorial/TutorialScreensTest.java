/*
 * Checks the tutorial list, a single tutorial and the discover screen against one canned GraphQL
 * document that answers both the list query and the single-tutorial query. Categories keep their
 * document order and only the first is expanded. A tutorial shows its summary, its steps in order
 * and its tips. Discover either shows the tutorials itself or forwards to the opportunities screen
 * and finishes.
 */
package com.dorratec.android.dorratec.ui.tutorial;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.data.ACache;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TutorialScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds one tutorial as raw JSON: a summary of "About " plus the title, two steps of which
     * only the first has content, and a tip. Its quotes are escaped by hand rather than passed
     * through json.
     */
    private static String tutorial(String slug, String title, String category) {
        return "{\"slug\":\"" + slug + "\",\"title\":\"" + title + "\",\"category_key\":\"" + category + "\",\"summary\":{\"content\":\"About "
                + title + "\"},\"steps\":[{\"title\":\"Fill the form\",\"content\":\"Online\"},{\"title\":\"Go to the interview\"}],"
                + "\"tips\":{\"content\":\"Start early\"}}";
    }

    // Both queries of the tutorials have no operation name, so one document answers them.
    @Before
    public void data() throws Exception {
        // ACache is shared through a static field, so it is cleared before each test, which keeps
        // data stored by an earlier test from standing in for the backend's answers.
        ACache.A_CACHE.clear();
        backend.write("go/graphql/getChecklists.json", "{}");
        backend.write("go/graphql.json", "{\"data\":{\"tutorial\":{\"get\":" + tutorial("t1", "Apply for a visa", "visa") + ",\"all\":{"
                + "\"categories\":[{\"key\":\"visa\",\"title\":{\"en\":\"Visa\"},\"description\":{\"en\":\"Papers\"}},{\"key\":\"life\","
                + "\"title\":{\"en\":\"Life\"},\"description\":{\"en\":\"Abroad\"}}],\"tutorials\":[" + tutorial("t1", "Apply for a visa", "visa")
                + "," + tutorial("t2", "Book the interview", "visa") + "," + tutorial("t3", "Find housing", "life") + "]}}}}");
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setClass fills in the target screen, so callers pass an Intent that carries only their
        // extras.
        return Robolectric.buildActivity(screen, intent.setClass(DorraTecApplication.getInstance(), screen)).setup().get();
    }

    @Test
    public void tutorialsAreGroupedByCategoryAndTheFirstCategoryIsOpen() throws Exception {
        final TutorialsActivity activity = open(TutorialsActivity.class, new Intent());
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Life"));
        String texts = ViewTexts.of(activity);
        // The first "Visa" comes after the tutorials of that category, while its description
        // "Papers" comes before them; "Apply for a visa" does not match "Visa" because indexOf is
        // case-sensitive.
        assertTrue(texts, texts.indexOf("Papers") < texts.indexOf("Apply for a visa")
                && texts.indexOf("Book the interview") < texts.indexOf("Visa") && texts.indexOf("Visa") < texts.indexOf("Life"));
        // Find housing belongs to the Life category, which stays collapsed.
        assertTrue(!texts.contains("Find housing"));
    }

    @Test
    public void aTutorialShowsItsSummaryStepsAndTips() throws Exception {
        final TutorialActivity activity = open(TutorialActivity.class, new Intent().putExtra("id", "t1"));
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Start early"));
        String texts = ViewTexts.of(activity);
        assertTrue(texts.contains("About Apply for a visa") && texts.indexOf("Fill the form") < texts.indexOf("Go to the interview"));
        // The single tutorial is fetched by the second recorded request, whose body holds the
        // query with its quotes escaped as backslash-quote.
        assertTrue(backend.requests().get(1).body.contains("get(id: \\\"t1\\\")"));
    }

    @Test
    public void discoverShowsTheTutorialsHereAndHandsTheOpportunitiesToTheirScreen() throws Exception {
        final DiscoverActivity tutorials = open(DiscoverActivity.class, new Intent().putExtra("launch_item", "LAUNCH_TUTORIAL"));
        BackendRule.waitFor(() -> ViewTexts.of(tutorials).contains("Apply for a visa"));
        DiscoverActivity opportunities = open(DiscoverActivity.class, new Intent().putExtra("launch_item", "LAUNCH_OPPORTUNITY"));
        assertEquals(OpportunitiesActivity.class.getName(), shadowOf(opportunities).getNextStartedActivity().getComponent().getClassName());
        assertTrue(opportunities.isFinishing());
    }
}
