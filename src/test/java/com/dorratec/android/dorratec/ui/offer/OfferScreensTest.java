/*
 * Robolectric tests for the single-offer screens: the offers list of one institute or of a search,
 * the offer form, and the institute lookup that fills the form. Tests write replies into the
 * BackendRule, open a screen through open() or an ActivityController, and wait until an expected
 * text shows. They then check the texts, the toast, the result intent, or the path and body of the
 * recorded requests. The controller is used where the activity must be recreated, to check that a
 * shown choice dialog does not survive the rebuild.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unlike the other screen tests, this class keeps Robolectric's default screen size.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Keeps the caller's extras and only sets the screen class before a full setup.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(DorraTecApplication.getInstance(), screen)).setup().get();
    }

    @Test
    public void theOffersListShowsEachOfferWithItsDecision() throws Exception {
        // Besides the offers, the list screen is given field-of-study data and empty feeds and
        // admission lists to load.
        backend.write("go/graphql/searchFieldOfStudies.json", "{\"data\":{\"field_of_study\":{\"search\":{\"items\":["
                + "{\"key\":\"cs\",\"name\":{\"en\":\"CS\"},\"category\":\"engineering\"}]}}}}");
        backend.write("api/qa/feeds.json", "{\"results\":[]}").write("api/offers/admission.json", "{\"offers\":[]}");
        backend.write("api/offers.json", "{\"offers\":[{\"offer_id\":\"of1\",\"decision\":\"offer\",\"degree\":\"master\",\"term\":\"fall\","
                + "\"program_name\":\"Computer Science\",\"institute_name\":\"MIT\"},{\"offer_id\":\"of2\",\"decision\":\"rejected\","
                + "\"program_name\":\"Physics\",\"institute_name\":\"Stanford\"}]}");
        final OfferActivity activity = open(OfferActivity.class, new Intent().putExtra("instituteId", "i1").putExtra("instituteName", "MIT"));
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Stanford"));
        String texts = ViewTexts.of(activity);
        // Each offer shows its institute and its program on consecutive lines, and the rejected
        // offer shows the decision_rejected string.
        assertTrue(texts.contains("MIT\nComputer Science\n"));
        assertTrue(texts.contains(activity.getString(R.string.decision_rejected)));
        // The instituteId extra is sent as the institute query parameter of the last request.
        assertTrue(backend.requests().get(backend.requests().size() - 1).path.contains("institute=i1"));

        open(OfferActivity.class, new Intent().putExtra("is_search", true).putExtra("search_query", "MIT"));
        // The search mode sends the query as q=MIT; the pattern accepts size=15 before or after
        // it, or not at all.
        BackendRule.waitFor(() -> backend.requests().stream().anyMatch(r -> r.path.matches("/api/offers/\\?(size=15&)?q=MIT(&size=15)?")));
    }

    @Test
    public void anIncompleteOfferIsNotSentAndACompleteOneIsSentAndClosesTheForm() throws Exception {
        HomeActivity empty = open(HomeActivity.class, new Intent());
        empty.findViewById(R.id.offer_submit).performClick();
        // An empty form is refused with a toast and sends nothing at all.
        assertEquals(empty.getString(R.string.offer_form_incomplete), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests().isEmpty());

        backend.write("go/graphql/getOffer.json", "{\"data\":{\"offer\":{\"get\":{\"id\":\"of1\",\"decision\":\"offer\","
                + "\"institute\":\"MIT\",\"program\":\"Computer Science\",\"decision_date\":\"2024-03-20\"}}}}");
        backend.write("api/offers/submit.json", "{}");
        // The offer_offer_id extra makes the form load offer of1, whose fields fill the form
        // before it is sent.
        final HomeActivity edit = open(HomeActivity.class, new Intent().putExtra("offer_offer_id", "of1"));
        BackendRule.waitFor(() -> ViewTexts.of(edit).contains("Computer Science"));
        edit.findViewById(R.id.offer_submit).performClick();
        BackendRule.waitFor(edit::isFinishing);
        // A sent offer closes the form with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Reads the second recorded request as the submit. The empty form sent none, so any extra
        // request made while loading would shift this index.
        String sent = backend.requests().get(1).body;
        assertTrue(sent.contains("offer_id=of1") && sent.contains("decision=offer") && sent.contains("decision_date=2024-03-20"));
    }

    @Test
    public void aChoiceDialogOfTheFormThatTheSystemRecreatesClosesInsteadOfCrashing() {
        ActivityController<HomeActivity> form = Robolectric.buildActivity(HomeActivity.class,
                new Intent(DorraTecApplication.getInstance(), HomeActivity.class)).setup();
        // Tapping the decision field shows a choice dialog fragment tagged "DECISION" once the
        // looper is idled.
        form.get().findViewById(R.id.offer_decision).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(form.get().getSupportFragmentManager().findFragmentByTag("DECISION"));
        form.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate() and an idle, the restored dialog is gone from the fragment manager.
        assertNull(form.get().getSupportFragmentManager().findFragmentByTag("DECISION"));
    }

    @Test
    public void anInstituteIsLookedUpByNameForTheFormAndTheTypedNameGoesBack() throws Exception {
        backend.write("go/graphql/searchInstitute.json", "{\"data\":{\"institute\":{\"search\":{\"items\":["
                + "{\"slug\":\"stanford\",\"name\":\"Stanford University\"},{\"slug\":\"sfsu\",\"name\":\"San Francisco State\"}]}}}}");
        // The offer_type extra picks the institute lookup.
        SearchInfoActivity activity = open(SearchInfoActivity.class, new Intent().putExtra("offer_type", "OFFER_INSTITUTE"));
        ((SearchInfoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content)).onSearch("Stan");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the search waits for the typing to pause
        ViewTexts.waitFor(activity, "Stanford University", "San Francisco State");
        // The variables travel as an escaped JSON string inside the body, so q:"Stan" appears with
        // backslashes before its quotes.
        assertTrue(backend.requests().get(0).body.contains("\\\"q\\\":\\\"Stan\\\""));
        ViewTexts.click(activity, activity.getString(R.string.action_submit));
        // Submit returns the typed text, not one of the listed institutes, along with the
        // offer_type it was opened for.
        assertEquals("Stan", shadowOf(activity).getResultIntent().getStringExtra("offer_info"));
        assertEquals("OFFER_INSTITUTE", shadowOf(activity).getResultIntent().getStringExtra("offer_type"));
    }
}
