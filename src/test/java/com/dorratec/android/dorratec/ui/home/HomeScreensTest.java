/*
 * Robolectric tests for the discover news screen, the recommendation dialog fragment and the
 * assessment dialog. The news test writes a deck reply into the BackendRule, then waits for the
 * texts it expects on the screen. The dialog tests show a dialog on a ShareAppActivity host, idle
 * the main looper so the dialog's views exist, and click through it. They then read the intent the
 * host started next, or check that a shown fragment is gone after the host is rebuilt.
 */
package com.dorratec.android.dorratec.ui.home;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.api.models.ConfigPopup;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.fos.AssessmentFosActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.discover.DiscoverActivity;
import com.dorratec.android.dorratec.ui.me.ShareAppActivity;
import com.dorratec.android.dorratec.utils.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h2000dp qualifier makes the screen 2000dp tall, so lists lay out more rows than at the
 * default size and texts further down exist as views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Takes the next intent the activity started off the shadow's queue and returns its target
     * class name; if nothing was started the intent is null and this throws, which fails the test.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newsShowArticlesWithTheirInstituteAndHighlights() throws Exception {
        // The deck has a news summary card, holding a highlighted article with its institute plus
        // one more article, followed by a highlights card; the first excerpt carries a JSON
        // newline escape.
        backend.write("api/deck.json", json("{'cards':[{'kind':'news_summary','summary':{'highlight':{'data':{'title':'New AI institute',"
                + "'excerpt':'Opens\\n in autumn.','institute':{'name':'Tsinghua University','state':'Beijing'}}},'rest':[{'data':"
                + "{'title':'Deadlines move','excerpt':'One week earlier.'}}]}},{'kind':'news_highlight_summary','highlights':"
                + "[{'title':'IELTS tips','review':'Speak daily.'},{'title':'Pick a major','review':'Start from what you enjoy.'}]}]}"));
        Activity screen = ViewTexts.open(DiscoverActivity.class, "launch_item", "LAUNCH_NEWS");
        // The wait expects "Opens in autumn.", so the excerpt must be shown with its line break
        // removed; the returned string is the screen's text, which the order check below searches.
        String shown = waitFor(screen, "New AI institute", "Opens in autumn.", "Tsinghua University", "Beijing", "Deadlines move",
                "IELTS tips", "Speak daily.", "Pick a major");
        assertEquals(screen.getString(R.string.discover_category_news), screen.getTitle().toString());
        // The summary card's articles come before the highlights card's entries on screen,
        // matching their order in the deck.
        assertTrue(shown, shown.indexOf("New AI institute") < shown.indexOf("IELTS tips"));
    }

    @Test
    public void recommendationOpensItsThreadAndIsNotShownAgainForTheSameVersion() {
        FragmentActivity host = ViewTexts.open(ShareAppActivity.class);
        ConfigPopup.Abroad abroad = JsonUtils.getGson().fromJson(json("{'thread_id':'t9','version':3,'image_url':'http://127.0.0.1:9/a.png'}"),
                ConfigPopup.Abroad.class);
        RecommendDialogFragment dialog = new RecommendDialogFragment();
        dialog.setAbroad(host, abroad, "discover", () -> { });
        dialog.show(host.getSupportFragmentManager(), "recommend");
        // A dialog fragment's show is committed asynchronously, so the main looper is idled before
        // getDialog() can return the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(R.id.text_go).performClick();
        // Clicking go stores the recommendation's version, 3, under the "discover" key given to
        // setAbroad, and starts the thread HomeActivity.
        assertEquals(3, Utils.getAbroadVersion("discover"));
        assertEquals(com.dorratec.android.dorratec.ui.thread.HomeActivity.class.getName(), next(host));
    }

    @Test
    public void aRecommendationThatTheSystemRecreatesClosesInsteadOfCrashing() {
        ActivityController<ShareAppActivity> host = Robolectric.buildActivity(ShareAppActivity.class).setup();
        RecommendDialogFragment dialog = new RecommendDialogFragment();
        dialog.setAbroad(host.get(), JsonUtils.getGson().fromJson(json("{'thread_id':'t9','version':3}"), ConfigPopup.Abroad.class),
                "discover", () -> { });
        dialog.show(host.get().getSupportFragmentManager(), "recommend");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the host and builds a new one from saved state; the idle lets
        // pending fragment work finish before the lookup.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The recommendation must not come back under its tag after the rebuild.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("recommend"));
    }

    @Test
    public void assessmentDialogOpensTheAssessmentOfThePageShown() {
        Activity host = ViewTexts.open(ShareAppActivity.class);
        new AssessmentDialog(host).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The page indicator row is expected to hold two children, matching the two assessments
        // reached below.
        assertEquals(2, ((ViewGroup) dialog.findViewById(R.id.pager_num)).getChildCount());
        // On the first page, go starts the NCEE assessment.
        dialog.findViewById(R.id.img_go).performClick();
        assertEquals(NCEEActivity.class.getName(), next(host));

        // A second dialog is shown, so getLatestDialog now returns it rather than the first one.
        new AssessmentDialog(host).show();
        dialog = ShadowDialog.getLatestDialog();
        ((ViewPager) dialog.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After the pager moves to its second page, go starts AssessmentFosActivity instead, and
        // the dialog closes.
        dialog.findViewById(R.id.img_go).performClick();
        assertEquals(AssessmentFosActivity.class.getName(), next(host));
        assertTrue(!dialog.isShowing());
    }
}
