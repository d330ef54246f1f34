/*
 * Opens MainActivity against stubbed institute and home responses, waits until the discover tab
 * shows every opportunity and thread title, and checks their order and the title bar. It then
 * switches to the second tab and steps through the guide overlay: back must not close the screen
 * while the overlay is shown, and four clicks dismiss it.
 */
package com.dorratec.android.dorratec.ui;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 4000dp tall screen leaves room for every row, so all stubbed titles are shown together and
 * ViewTexts can read them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class MainActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a one-item opportunity list in single-quoted JSON for json(), naming the item by id
     * and name.
     */
    private static String opportunity(String id, String name) {
        return "[{'id':'" + id + "','basic':{'degree':'opportunity','name':'" + name + "'},'opportunity':{'address':'Hall'}}]";
    }

    @Test
    public void discoverShowsTheUsersUniversityItsOpportunitiesAndTheOverseaTabWalksItsGuide() throws Exception {
        backend.write("api/opportunity/institute/get.json", json("{'institute':{'name':'Tsinghua University','slug':'cn.tsinghua'}}"))
                .write("api/home/v2.json", json("{'home_opportunity':{'local_opportunity':" + opportunity("o1", "Career fair")
                        + ",'private_opportunity':" + opportunity("o2", "Alumni dinner") + ",'global_opportunity':"
                        + opportunity("o3", "Summer school") + "},'discover_threads':[{'id':'t1','title':'Which major?'}],"
                        + "'oversea_threads':[{'id':'t2','title':'GRE or GMAT?'}]}"));
        MainActivity main = ViewTexts.open(MainActivity.class);
        String shown = waitFor(main, "Career fair", "Alumni dinner", "Summer school", "Which major?", "GRE or GMAT?");
        // Local opportunities must come before global ones; shown is passed as the message so a
        // failure prints the screen's text.
        assertTrue(shown, shown.indexOf("Career fair") < shown.indexOf("Summer school"));
        // The choose_college prompt must not appear once the institute lookup returns a name.
        assertFalse(shown, shown.contains(main.getString(R.string.choose_college)));
        assertEquals("Tsinghua University", main.getTitle().toString());

        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        // Idling the main looper 600ms lets the tab switch settle and lets any posted work on it,
        // such as showing the guide, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Each of four steps expects a guide view; back is swallowed while it shows, and a click
        // moves to the next step.
        for (int step = 0; step < 4; step++) {
            assertNotNull("guide step " + step, main.guideView);
            main.onBackPressed();
            assertFalse(main.isFinishing());
            main.guideView.performClick();
        }
        // After the fourth click no guide view remains.
        assertNull(main.guideView);
    }
}
