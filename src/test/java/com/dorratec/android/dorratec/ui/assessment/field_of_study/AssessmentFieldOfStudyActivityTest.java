/*
 * Tests the field-of-study assessment screens, which are opened by the assessment_item extra on a
 * 1600dp-tall screen so that every row is laid out and can be found by its text. The introduction
 * test stubs three saved assessments and checks which one fills the location and division
 * preferences. It then follows the About link. The grade test checks that going on with no school
 * chosen shows the institute error instead of moving on.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AssessmentFieldOfStudyActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theIntroductionTakesOverTheNewestFinishedAssessmentsInfoAndLeadsToTheAbout() throws Exception {
        // Shared fragment that marks a section complete, reused for every section of the finished
        // records.
        String done = "'is_completed':true";
        // 'old' is complete but older; 'open' is the newest but its basic section is unfinished.
        // Only 'new' should be taken, so its shanghai and art values are expected. hebei or jilin
        // would mean the wrong record was picked.
        backend.write("api/ceping/list.json", ViewTexts.json("{'cepings':["
                + "{'_id':'old','modified':'2017-01-01T10:00:00','data':{'basic':{" + done + ",'user_info':{'location':'hebei'}},"
                + "'interest':{" + done + "},'skill':{" + done + "},'knowledge':{" + done + "},'certificate':{" + done + "},'ability':{" + done + "}}},"
                + "{'_id':'new','modified':'2017-06-01T10:00:00','data':{'basic':{" + done + ",'user_info':{'location':'shanghai','division':'art'}},"
                + "'interest':{" + done + "},'skill':{" + done + "},'knowledge':{" + done + "},'certificate':{" + done + "},'ability':{" + done + "}}},"
                + "{'_id':'open','modified':'2017-07-01T10:00:00','data':{'basic':{'is_completed':false,'user_info':{'location':'jilin'}}}}]}"));
        AssessmentFieldOfStudyActivity activity = ViewTexts.open(AssessmentFieldOfStudyActivity.class, "assessment_item", "ASSESSMENT_INTRO");
        // Both texts must appear before the preferences are read, so the list reply has been
        // applied.
        ViewTexts.waitFor(activity, activity.getString(R.string.assessment_intro_title), activity.getString(R.string.assessment_intro_value_title));
        assertEquals("shanghai", Utils.getPreferencesValue("location"));
        assertEquals("art", Utils.getPreferencesValue("division"));

        ViewTexts.click(activity, activity.getString(R.string.assessment_about_title));
        ViewTexts.waitFor(activity, activity.getString(R.string.about_ceping_1_title));
    }

    @Test
    public void goingOnWithoutASchoolSaysToChooseOne() throws Exception {
        AssessmentFieldOfStudyActivity activity = ViewTexts.open(AssessmentFieldOfStudyActivity.class, "assessment_item", "ASSESSMENT_GRADE");
        ViewTexts.waitFor(activity, activity.getString(R.string.base_info));
        // The base_info text is both the heading waited for and the control clicked; with no
        // school set, the click only brings up the institute error.
        ViewTexts.click(activity, activity.getString(R.string.base_info));
        ViewTexts.waitFor(activity, activity.getString(R.string.assessment_institute_error));
    }
}
