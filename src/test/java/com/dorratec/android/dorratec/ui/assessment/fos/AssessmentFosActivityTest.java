/*
 * Robolectric tests of the field-of-study assessment and high school search screens. Each test
 * writes JSON files to a BackendRule that serve as the backend's replies, opens a screen through
 * ViewTexts with its extras, and drives it by clicks or search text. The tests then check the
 * texts shown, the request bodies the rule recorded, and the activity started or the result
 * returned.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AssessmentFosActivityTest {
    /**
     * A new backend for each test: write sets the reply for a query file, and requests() lists
     * what was sent.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Clicks a field to open its chooser, then clicks the item at position in the latest dialog's
     * list. This relies on the dialog just opened being the latest one.
     */
    private static void choose(AssessmentFosActivity activity, int field, int position) {
        activity.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((ListView) dialog.findViewById(R.id.list)).performItemClick(null, position, position);
    }

    @Test
    public void theIntroductionStartsWithTheInterestQuestion() throws Exception {
        // Passes once the question title appears after "begin" is clicked; nothing else is
        // asserted.
        AssessmentFosActivity activity = ViewTexts.open(AssessmentFosActivity.class, AssessmentFosActivity.ITEM, "ASSESSMENT_INTRO");
        ViewTexts.click(activity, activity.getString(R.string.fos_ceping_begin));
        ViewTexts.waitFor(activity, activity.getString(R.string.fos_ceping_career_question_title));
    }

    @Test
    public void theCertificationQuestionIsTitledByItsQuestionAboveItsAnswers() throws Exception {
        AssessmentFosActivity activity = ViewTexts.open(AssessmentFosActivity.class, AssessmentFosActivity.ITEM, "ASSESSMENT_CERTIFICATION_QUESTION");
        String shown = ViewTexts.waitFor(activity, activity.getString(R.string.fos_ceping_certification_question_ok));
        // The texts are joined one per line, so the title has to come directly before the first
        // answer.
        assertTrue(shown, shown.contains(activity.getString(R.string.fos_ceping_certification_question_title) + "\n"
                + activity.getString(R.string.fos_ceping_certification_question_ok) + "\n"));
    }

    @Test
    public void anAbilityQuestionShowsItsChoicesInOrderAndSendsTheChosenIndex() throws Exception {
        // The reply is written with single quotes for readability and passed through
        // ViewTexts.json before it is stored.
        backend.write("go/graphql/getFosQuestion.json", ViewTexts.json("{'data':{'ceping':{'fos_question':{'progress':0.5,"
                + "'question':{'key':'outdoor','title':'I like to work outdoors','choices':['Disagree','Not sure','Agree']}}}}}"));
        backend.write("go/graphql/set_fos_question.json", "{\"data\":{\"ceping\":{\"set_fos_question\":\"ok\"}}}");
        AssessmentFosActivity activity = ViewTexts.open(AssessmentFosActivity.class, AssessmentFosActivity.ITEM, "ASSESSMENT_ABILITY");
        String shown = ViewTexts.waitFor(activity, "I like to work outdoors", "Agree");
        // The choices must show in the order of the reply, each on its own line under the
        // question.
        assertTrue(shown, shown.contains("I like to work outdoors\nDisagree\nNot sure\nAgree\n"));
        ViewTexts.click(activity, "Agree");
        BackendRule.waitFor(() -> backend.requests().toString().contains("mutation set_fos_question"));
        String answer = backend.requests().toString();
        // "Agree" is choice 2, counting from 0 in the reply's list. The quotes are escaped because
        // the mutation text travels inside the JSON request body.
        assertTrue(answer, answer.contains("key: \\\"outdoor\\\", answer: 2"));
    }

    @Test
    public void theBackgroundNeedsAProvinceAndADivisionAndSendsTheirKeysThenOpensTheReport() throws Exception {
        backend.write("go/graphql/update.json", "{\"data\":{\"ceping\":{\"update\":\"ok\"}}}");
        AssessmentFosActivity activity = ViewTexts.open(AssessmentFosActivity.class, AssessmentFosActivity.ITEM, "ASSESSMENT_EDUCATIONAL");
        // Pressing next with nothing chosen shows the area error first.
        activity.findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.area_error).getVisibility());
        choose(activity, R.id.area, 1);
        activity.findViewById(R.id.next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.division_error).getVisibility());
        // No request is sent while the form fails its checks.
        assertTrue(backend.requests().isEmpty());

        choose(activity, R.id.division, 0);
        activity.findViewById(R.id.next).performClick();
        BackendRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String mutation = backend.requests().get(0).body;
        // The expected keys show that area item 1 is sent as shanghai and division item 0 as art.
        assertTrue(mutation, mutation.contains("location: \\\"shanghai\\\"") && mutation.contains("division: \\\"art\\\""));
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        // The report URL carries its path percent-encoded, with %2F standing for the slash.
        assertTrue(report.getStringExtra(WebViewActivity.URL).contains("gaokao-major%2Freport"));
    }

    @Test
    public void theHighSchoolSearchReturnsTheChosenSchool() throws Exception {
        backend.write("go/graphql/searchHighschool.json", ViewTexts.json("{'data':{'highschool':{'search':{'items':["
                + "{'school':'No. 4 High School','slug':'no4','city':'Beijing','province':'Beijing'},"
                + "{'school':'Experimental High School','slug':'exp','city':'Beijing','province':'Beijing'}]}}}}"));
        SearchHighschoolActivity activity = ViewTexts.open(SearchHighschoolActivity.class, SearchHighschoolActivity.TYPE_KEY, "NCEE");
        ((SearchView) activity.getActionBar().getCustomView()).setQuery("high", false);
        ViewTexts.waitFor(activity, "No. 4 High School", "Experimental High School");
        assertTrue(backend.requests().get(0).body.contains("school:\\\"high\\\""));
        // The row text is the school's name, four spaces, then city and province joined by a
        // comma.
        ViewTexts.click(activity, "Experimental High School    Beijing,Beijing");
        assertTrue(activity.isFinishing());
        // Choosing a school finishes the screen with the school's slug as its result.
        assertEquals("exp", shadowOf(activity).getResultIntent().getStringExtra(SearchHighschoolFragment.INSTITUTE_SLUG));
    }
}
