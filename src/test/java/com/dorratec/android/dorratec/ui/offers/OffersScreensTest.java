/*
 * Robolectric tests for the offer lists: all offers, the related offers and the user's own offers,
 * plus the dialogs two of these screens show. data() writes one two-offer list under each of the
 * three GraphQL operations, so each screen gets the same offers. shows() opens a screen, waits
 * until the Physics offer is shown, checks which operation was asked last and returns the screen's
 * text.
 */
package com.dorratec.android.dorratec.ui.offers;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OffersScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Two offers, of1 with source a2 and a note and of2 with source web; the tests look for their
     * institute, program, note and source.
     */
    private static final String OFFERS = "{\"items\":[{\"id\":\"of1\",\"source\":\"a2\",\"decision\":\"offer\",\"note\":\"Got it Friday\","
            + "\"institute\":\"MIT\",\"program\":\"Computer Science\",\"decision_date\":\"2024-03-20\",\"term\":\"fall\"},"
            + "{\"id\":\"of2\",\"source\":\"web\",\"decision\":\"rejected\",\"institute\":\"Stanford\",\"program\":\"Physics\","
            + "\"decision_date\":\"2024-03-25\",\"term\":\"spring\"}]}";

    @Before
    public void data() throws Exception {
        // Field-of-study data that the offer screens load alongside the offers.
        backend.write("go/graphql/searchFieldOfStudies.json", "{\"data\":{\"field_of_study\":{\"search\":{\"items\":["
                + "{\"key\":\"cs\",\"name\":{\"en\":\"CS\"},\"category\":\"engineering\"}]}}}}");
        backend.write("go/graphql/searchOffers.json", "{\"data\":{\"offer\":{\"search\":" + OFFERS + "}}}");
        backend.write("go/graphql/relatedOffers.json", "{\"data\":{\"offer\":{\"related_offers\":" + OFFERS + "}}}");
        backend.write("go/graphql/myOffers.json", "{\"data\":{\"offer\":{\"my_offers\":" + OFFERS + "}}}");
    }

    private String shows(Class<? extends Activity> screen, String operation) throws Exception {
        final Activity activity = Robolectric.buildActivity(screen, new Intent(DorraTecApplication.getInstance(), screen)).setup().get();
        BackendRule.waitFor(() -> ViewTexts.of(activity).contains("Physics"));
        // The last recorded request must name the operation the screen is expected to use.
        assertTrue(backend.requests().get(backend.requests().size() - 1).body.contains(operation));
        return ViewTexts.of(activity);
    }

    @Test
    public void theOffersTheRelatedOffersAndTheUsersOwnOffersEachListTheirOffers() throws Exception {
        String offers = shows(HomeActivity.class, "searchOffers");
        // Offer of1's source a2 is expected to be shown as "Source: DorraTec", and its note is
        // shown too.
        assertTrue(offers.contains("MIT\n") && offers.contains("Source: DorraTec") && offers.contains("Got it Friday"));
        assertTrue(shows(AdmissionActivity.class, "relatedOffers").contains("Stanford\n"));
        String mine = shows(com.dorratec.android.dorratec.ui.offers.my.HomeActivity.class, "myOffers");
        // The user's own list shows of2 before of1, the reverse of the order in the reply.
        assertTrue(mine.indexOf("Physics") < mine.indexOf("Computer Science"));
    }

    @Test
    public void anOfferDialogThatTheSystemRecreatesClosesInsteadOfCrashing() throws Exception {
        ActivityController<HomeActivity> offers = Robolectric.buildActivity(HomeActivity.class,
                new Intent(DorraTecApplication.getInstance(), HomeActivity.class)).setup();
        BackendRule.waitFor(() -> ViewTexts.of(offers.get()).contains("Physics"));
        // Tapping an offer shows a dialog fragment tagged "offer"; after recreate() the fragment
        // manager must not hold it.
        ViewTexts.click(offers.get(), "Computer Science");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(offers.get().getSupportFragmentManager().findFragmentByTag("offer"));
        offers.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(offers.get().getSupportFragmentManager().findFragmentByTag("offer"));

        ActivityController<com.dorratec.android.dorratec.ui.offers.my.HomeActivity> mine = Robolectric.buildActivity(
                com.dorratec.android.dorratec.ui.offers.my.HomeActivity.class,
                new Intent(DorraTecApplication.getInstance(), com.dorratec.android.dorratec.ui.offers.my.HomeActivity.class)).setup();
        // The add button shows a dialog fragment tagged "chooseOffer", which must likewise be gone
        // after the own-offers screen is recreated.
        mine.get().findViewById(R.id.add_offer).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(mine.get().getSupportFragmentManager().findFragmentByTag("chooseOffer"));
        mine.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(mine.get().getSupportFragmentManager().findFragmentByTag("chooseOffer"));
    }
}
