/*
 * Tests the NCEE assessment activity, which is opened by the ncee_item extra. The introduction
 * test lists one gaokao assessment whose basic section is complete but whose interest section is
 * not, and expects a continue option. The score test sets the assessment id and stubs the get and
 * update replies. It then checks that an empty score is refused, that 588 is saved as an estimated
 * score, and that the adjustment question follows.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.widget.EditText;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.models.AssessmentExtra;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssessmentNceeActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theIntroductionOffersToContinueAnUnfinishedGaokaoAssessment() throws Exception {
        backend.write("api/ceping/list.json", ViewTexts.json("{'cepings':[{'_id':'g1','modified':'2017-06-01T10:00:00',"
                + "'data':{'basic':{'kind':'gaokao','is_completed':true},'interest':{'is_completed':false}}}]}"));
        AssessmentNceeActivity activity = ViewTexts.open(AssessmentNceeActivity.class, "ncee_item", "NCEE_INTRO");
        ViewTexts.waitFor(activity, activity.getString(R.string.assessment_ncee_intro_title_1), activity.getString(R.string.assessment_continute));
    }

    @Test
    public void theScoreIsSavedWithItsKindThenTheAdjustmentQuestionFollows() throws Exception {
        // The id is set on AssessmentExtra before opening, so the activity loads g1 through the
        // stubbed get reply.
        AssessmentExtra.setAssessmentID("g1");
        // write returns the rule, so both replies are stubbed in one chain.
        backend.write("api/ceping/get.json", "{\"_id\":\"g1\",\"data\":{}}").write("api/ceping/update.json", "{}");
        AssessmentNceeActivity activity = ViewTexts.open(AssessmentNceeActivity.class, "ncee_item", "NCEE_SCORE");
        ViewTexts.waitFor(activity, activity.getString(R.string.test_ncee_score_title));
        ViewTexts.click(activity, activity.getString(R.string.ok));
        // An empty score shows the error and sends no update, so only the get request exists so
        // far.
        ViewTexts.waitFor(activity, activity.getString(R.string.assessment_ncee_info_score_error));
        ((EditText) activity.findViewById(R.id.score)).setText("588");
        ViewTexts.click(activity, activity.getString(R.string.ok));
        // The first request is the get and the second the update, hence index 1.
        BackendRule.waitFor(() -> backend.requests().size() == 2);
        String update = URLDecoder.decode(backend.requests().get(1).body, "UTF-8");
        // The score is nested under data.gaokao.score with kind estimated.
        assertTrue(update, update.contains("\"data.gaokao.score\":{") && update.contains("\"score\":588") && update.contains("\"kind\":\"estimated\""));
        ViewTexts.waitFor(activity, activity.getString(R.string.ncee_select_adjustment_content));
    }
}
