/*
 * Tests the KASC assessment activity, opened by the "kasc" extra. One test checks that the
 * introduction shows its text and that Start leads to the interest questions. Another checks that
 * finishing careers needs at least one choice, that an "any" row locks its group's careers, and
 * that the group is sent as a career path. The last checks that an empty education field is
 * flagged without any request. The click helper finds list rows by their shown label.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.models.KascExtra;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KascActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Walks the adapter's KascExtra items, clicks the first whose label matches, and fails with
     * the title when none does.
     */
    private static void click(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            KascExtra item = (KascExtra) list.getAdapter().getItem(i);
            // Rows flagged isChildUnknow match "any " plus getPrevious(), so "any engineering"
            // picks the catch-all row of its group; other rows match by title.
            if (title.equals(item.isChildUnknow() ? "any " + item.getPrevious() : item.getTitle())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void theIntroductionOpensAndStartsTheInterestQuestions() throws Exception {
        // The create reply supplies id k1, so starting the assessment has an id to work with.
        backend.write("api/ceping/create.json", "{\"id\":\"k1\"}");
        KascActivity activity = ViewTexts.open(KascActivity.class, "kasc", "ASSESSMENT_INTRO");
        String shown = ViewTexts.of(activity);
        assertTrue(shown.contains(activity.getString(R.string.assessment_kasc_about_introduction)));
        ViewTexts.click(activity, activity.getString(R.string.assessment_kasc_start));
        ViewTexts.waitFor(activity, activity.getString(R.string.assessment_kasc_interest_title));
    }

    @Test
    public void careersNeedAChoiceAndAnyOfAGroupLocksItsCareersAndIsSentAsAPath() throws Exception {
        backend.write("api/ceping/update.json", "{}");
        KascActivity activity = ViewTexts.open(KascActivity.class, "kasc", "ASSESSMENT_CAREER");
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Finishing with no career chosen raises an alert and sends nothing.
        activity.findViewById(R.id.choose_finish).performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(backend.requests().isEmpty());

        // Picking "any engineering" before Software engineer locks that group. The count is then 2
        // (the engineering path and Doctor), and Software engineer is never saved first.
        click(list, "Engineering");
        click(list, "any engineering");
        click(list, "Software engineer");
        click(list, "Health");
        click(list, "Doctor");
        assertEquals("2", ((TextView) activity.findViewById(R.id.number)).getText().toString());
        assertFalse(activity.getSaveDataList().get(0).getTitle().equals("Software engineer"));

        activity.findViewById(R.id.choose_finish).performClick();
        BackendRule.waitFor(() -> backend.requests().size() == 1);
        // The body is form-encoded, so it is decoded first. Single careers go under career_keys
        // and group choices under career_path_keys.
        String body = URLDecoder.decode(backend.requests().get(0).body, "UTF-8");
        assertTrue(body, body.contains("\"career_keys\":[\"doctor\"]") && body.contains("\"career_path_keys\":[\"engineering\"]"));
        // After the update the activity moves on to the education background step.
        assertTrue(activity.getCurrentFragment() instanceof EducationBackgroundFragment);
    }

    @Test
    public void anEmptyEducationFieldIsNamedAndNothingIsSent() throws Exception {
        KascActivity activity = ViewTexts.open(KascActivity.class, "kasc", "ASSESSMENT_EDUCATIONAL");
        // The major error is hidden until Next is pressed with the field empty.
        assertFalse(ViewTexts.of(activity).contains(activity.getString(R.string.assessment_kasc_major_error)));
        ViewTexts.click(activity, activity.getString(R.string.overseas_assessment_next));
        assertTrue(ViewTexts.of(activity).contains(activity.getString(R.string.assessment_kasc_major_error)));
        assertTrue(backend.requests().isEmpty());
    }
}
