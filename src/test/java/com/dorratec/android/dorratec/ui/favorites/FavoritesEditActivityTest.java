/*
 * Checks that the favorite-topics editor saves only between seven and nine topics. The tall
 * "h4000dp" screen lets every category card be laid out as a child of the list, so add() can find
 * a card among those children. pressEdit() toggles edit mode through the topic_edit menu item. A
 * successful save shows up in the preferences value "examination_edit", which stays null while the
 * save is refused.
 */
package com.dorratec.android.dorratec.ui.favorites;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class FavoritesEditActivityTest {

    // Taps the add buttons of the topics of the category titled title, the first count of them.
    private static void add(FavoritesEditActivity screen, int title, int count) {
        // Runs pending main-looper work first so the cards from earlier taps and menu clicks are
        // laid out before their children are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // A card matches when its text starts with the category title followed by a newline,
            // that is, when the title is the card's whole first line.
            if (ViewTexts.of(card).startsWith(screen.getString(title) + "\n")) {
                ViewGroup grid = (ViewGroup) card.findViewById(R.id.fix_grid);
                for (int j = 0; j < count; j++) {
                    grid.getChildAt(j).findViewById(R.id.add_icon_layout).performClick();
                }
            }
        }
    }

    private static FavoritesEditFragment fragment(FavoritesEditActivity screen) {
        return (FavoritesEditFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static void pressEdit(FavoritesEditActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).clickMenuItem(ViewTexts.menuItem(screen, R.string.topic_edit).getItemId());
    }

    @Test
    public void favoritesAreSavedOnlyWithAtLeastSevenTopicsAndAtMostNine() {
        FavoritesEditActivity screen = ViewTexts.open(FavoritesEditActivity.class);
        // The first press turns edit mode on.
        pressEdit(screen);
        add(screen, R.string.topic_daily_campus, 6);
        // With six topics added, pressing edit again leaves edit mode on and writes nothing to
        // preferences.
        pressEdit(screen);
        assertTrue(fragment(screen).getEdit());
        assertNull(Utils.getPreferencesValue("examination_edit"));

        add(screen, R.string.topic_career, 9);
        // After the career taps the edit list holds nine topics.
        assertEquals(9, fragment(screen).getEditList().size());
        pressEdit(screen);
        // With nine topics the press saves their keys joined by commas in list order, and edit
        // mode ends.
        assertEquals("lectures,competitions,activities,volunteer_projects,major_discussion,college_discussion,internship,"
                + "full_time_job,job_fair", Utils.getPreferencesValue("examination_edit"));
        assertTrue(!fragment(screen).getEdit());
    }
}
