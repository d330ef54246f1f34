/*
 * Robolectric tests of the checklist screens. A stubbed getChecklists reply is sorted by each tab
 * into doing, done and expired counts, and the done list must be ordered. A single checklist shows
 * its tasks under its institute's name, and a recreated screen must drop its task dialog. The
 * replies are JSON strings written to the BackendRule, and the tests wait on the rendered texts.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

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
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChecklistsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    // A checklist of a program (deadline) or an opportunity (end date), with its tasks' statuses.
    private static String checklist(String key, String degree, String date, String... statuses) {
        // Builds task entries t0, t1 and so on, with positions 0, 1 and so on. For example,
        // checklist("a", "phd", "2099-01-01", "done") gives the single task
        // {"key":"t0","position":0,"status":"done"}. The one date fills both deadline and
        // end_date. A null degree or date becomes the quoted text "null".
        StringBuilder tasks = new StringBuilder();
        for (int i = 0; i < statuses.length; i++) {
            tasks.append(i == 0 ? "" : ",").append("{\"key\":\"t").append(i).append("\",\"position\":").append(i).append(",\"status\":\"").append(statuses[i]).append("\"}");
        }
        return "{\"key\":\"" + key + "\",\"caption\":\"" + key + "\",\"deadline\":\"" + date + "\",\"program\":{\"id\":\"" + key
                + "\",\"basic\":{\"degree\":\"" + degree + "\",\"name\":\"" + key + " name\"},\"opportunity\":{\"end_date\":\""
                + date + "\"}},\"task\":[" + tasks + "]}";
    }

    private static String counts(View page) {
        // The tab header's text, one count per line.
        return ViewTexts.of(page.findViewById(R.id.layout_checklist_tab));
    }

    /**
     * Expected header text: the three formatted counts, each ending in a newline.
     */
    private static String counts(int doing, int done, int expired) {
        DorraTecApplication app = DorraTecApplication.getInstance();
        return app.getString(R.string.checklists_doing, doing) + "\n" + app.getString(R.string.checklists_done, done) + "\n"
                + app.getString(R.string.checklists_expired, expired) + "\n";
    }

    @Test
    public void eachTabSortsItsChecklistsIntoDoingDoneAndExpiredAndListsTheDoneOnesLatestFirst() throws Exception {
        // Five programs, two opportunities and two custom checklists, all with fixed dates that
        // lie either far in the past or far in the future.
        backend.write("go/graphql/getChecklists.json", "{\"data\":{\"checklist\":{\"search\":{\"programs\":["
                + checklist("p-doing", "master", "2099-01-01", "done", "undone") + ","
                + checklist("p-done-early", "phd", "2098-01-01", "done") + ","
                + checklist("p-done-late", "phd", "2099-06-01", "done") + ","
                + checklist("p-late", "master", "2000-01-01", "undone") + ","
                + checklist("p-opportunity", "opportunity", "2099-01-01", "undone") + "],\"opportunities\":["
                + checklist("o-doing", "opportunity", "2099-01-01", "undone") + ","
                + checklist("o-late", "opportunity", "2000-01-01", "undone") + "],\"custom\":["
                + checklist("k-empty", null, null) + "," + checklist("k-done", null, null, "done") + "]}}}}");
        Utils.putPreferencesValue("interest_choice", "OVERSEAS");
        Intent intent = new Intent(DorraTecApplication.getInstance(), ChecklistsActivity.class).putExtra("tab", "PROGRAMS");
        // shown before resumed, as on a device, where the window's first layout comes before any reply
        ChecklistsActivity activity = Robolectric.buildActivity(ChecklistsActivity.class, intent)
                .create().start().postCreate(null).visible().resume().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        final ChecklistsFragment programs = (ChecklistsFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // Programs expects 1 doing (p-doing, with one task undone and a future deadline), 2 done
        // (p-done-early and p-done-late) and 1 expired (p-late). p-opportunity is counted nowhere.
        BackendRule.waitFor(() -> counts(programs.getView()).equals(counts(1, 2, 1)));
        // The "PROGRAMS" tab extra opens the pager on page 1.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(ViewTexts.of(programs.getListView()).contains("p-doing name"));

        programs.getView().findViewById(R.id.done_bg).performClick();
        BackendRule.waitFor(() -> ViewTexts.of(programs.getListView()).contains("p-done-early name"));
        String done = ViewTexts.of(programs.getListView());
        // The done list shows the later deadline first.
        assertTrue(done.indexOf("p-done-late name") < done.indexOf("p-done-early name"));
        assertTrue(!done.contains("p-doing") && !done.contains("p-opportunity"));

        for (int tab = 0; tab < 3; tab += 2) {
            View page = ((ChecklistsFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab)).getView();
            // Tab 0's counts match the opportunities, one doing and one expired. Tab 2's match the
            // custom checklists: k-empty, with no tasks, counts as doing and k-done as done.
            assertEquals(tab == 0 ? counts(1, 0, 1) : counts(1, 1, 0), counts(page));
        }
    }

    @Test
    public void aChecklistShowsItsTasksUnderItsProgramsInstitute() throws Exception {
        backend.write("go/graphql/getChecklist.json", "{\"data\":{\"checklist\":{\"get\":{\"key\":\"c1\",\"program\":{\"id\":\"p1\","
                + "\"basic\":{\"degree\":\"master\",\"institute\":{\"slug\":\"mit\",\"name\":\"MIT\"}}},\"task\":["
                + "{\"key\":\"t1\",\"position\":0,\"caption\":\"Take the TOEFL\",\"status\":\"done\"},{\"key\":\"t2\",\"position\":1,\"caption\":\"Write the essay\"}]}}}}");
        Intent intent = new Intent(DorraTecApplication.getInstance(), ChecklistActivity.class)
                .putExtra("uuid", "c1").putExtra("kind", "applications");
        final ChecklistActivity activity = Robolectric.buildActivity(ChecklistActivity.class, intent).setup().get();
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Write the essay"));
        assertTrue(ViewTexts.of(activity).contains("Take the TOEFL\n"));
        // The title is the name of the program's institute.
        assertEquals("MIT", activity.getTitle().toString());
        // The request carries the uuid as key and the kind extra, with escaped quotes.
        assertTrue(backend.requests().get(0).body.contains("\\\"key\\\": \\\"c1\\\",\\\"kind\\\": \\\"applications"));
    }

    @Test
    public void aTaskDialogThatTheSystemRecreatesClosesInsteadOfCrashing() throws Exception {
        backend.write("go/graphql/getChecklist.json", "{\"data\":{\"checklist\":{\"get\":{\"key\":\"c1\",\"task\":["
                + "{\"key\":\"t1\",\"position\":0,\"caption\":\"Write the essay\"}]}}}}");
        Intent intent = new Intent(DorraTecApplication.getInstance(), ChecklistActivity.class)
                .putExtra("uuid", "c1").putExtra("kind", "applications");
        ActivityController<ChecklistActivity> screen = Robolectric.buildActivity(ChecklistActivity.class, intent).setup();
        BackendRule.waitFor(() -> ViewTexts.of(screen.get()).contains("Write the essay"));
        // Tapping the top opens the task dialog, found by the fragment tag "task".
        screen.get().findViewById(R.id.top).performClick();
        BackendRule.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("task") != null);
        // recreate destroys and rebuilds the activity; once the list has loaded again, the dialog
        // must be gone.
        screen.recreate();
        BackendRule.waitFor(() -> ViewTexts.of(screen.get()).contains("Write the essay"));
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("task"));

        // The same check for the dialog opened through the customize button.
        ViewTexts.click(screen.get(), screen.get().getString(R.string.checklist_customize));
        BackendRule.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("task") != null);
        screen.recreate();
        BackendRule.waitFor(() -> ViewTexts.of(screen.get()).contains("Write the essay"));
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("task"));
    }
}
