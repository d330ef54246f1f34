/*
 * Robolectric tests of the overseas assessment screens: the introduction, the major and question
 * steps, GPA checks, the report web view, and the major and institute pickers. Each test opens an
 * activity with extras through ViewTexts, answers backend queries from the BackendRule where
 * needed, and moves the main looper along so that fragment changes complete. The tests check the
 * collected answers, the current fragment, error views, and the intents started or returned.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverseasActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theIntroductionSwitchesDegreeAndStartsThatAssessment() throws Exception {
        IntroductionActivity activity = ViewTexts.open(IntroductionActivity.class, "type", "OVERSEAS_MASTER");
        // Switching to PhD must change the introduction's title; the start button then passes
        // OVERSEAS_PHD on to OverseasActivity.
        ViewTexts.click(activity, activity.getString(R.string.overseas_assessment_introduction_checkout_phd));
        ViewTexts.waitFor(activity, activity.getString(R.string.overseas_assessment_introduction_title_phd));
        activity.findViewById(R.id.start).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverseasActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OVERSEAS_PHD", next.getStringExtra(OverseasActivity.TYPE_KEY));
    }

    @Test
    public void aMasterChoosesATargetCategoryThenOneOfItsMajorsThenAnswersQuestions() throws Exception {
        OverseasActivity activity = ViewTexts.open(OverseasActivity.class, "type", "OVERSEAS_MASTER");
        ViewTexts.waitFor(activity, "Engineering and technology", "Business");
        ViewTexts.click(activity, "Business");
        ViewTexts.waitFor(activity, "Finance", "Marketing");
        ViewTexts.click(activity, "Marketing");
        BackendRule.waitFor(() -> activity.getCurrentFragment() instanceof QuestionFragment);
        // The answers hold the keys of the chosen category and major, not their labels.
        assertEquals("business", activity.getPostAnswer().get("target_field_of_study_category"));
        assertEquals("marketing", activity.getPostAnswer().get("target_field_of_study_key"));
    }

    @Test
    public void anUndergraduateGpaAboveItsScaleShowsTheErrorAndStays() throws Exception {
        OverseasActivity activity = ViewTexts.open(OverseasActivity.class, "type", "OVERSEAS_UNDERGRADUATE");
        // Taps through the earlier steps until the score page appears. The limit of 20 keeps the
        // loop from running forever, and idling after each tap lets the fragment change complete.
        for (int i = 0; i < 20 && !(activity.getCurrentFragment() instanceof FractionFragment); i++) {
            activity.getCurrentFragment().getView().findViewById(R.id.root_title).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) activity.findViewById(R.id.gpa_edit)).setText("5");
        ((EditText) activity.findViewById(R.id.language_edit)).setText("100");
        ((EditText) activity.findViewById(R.id.spoken_language_edit)).setText("25");
        ((EditText) activity.findViewById(R.id.examination_edit)).setText("1200");
        // A GPA of 5 is above the scale, so next must leave the answer unset, stay on the page and
        // show the GPA error.
        ViewTexts.click(activity, activity.getString(R.string.overseas_assessment_next));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getPostAnswer().get("gpa4"));
        assertTrue(activity.getCurrentFragment() instanceof FractionFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_gpa).getVisibility());
    }

    @Test
    public void theReportOfAnOverseasAssessmentOpensOnTheSite() throws Exception {
        String url = Utils.buildAssessmentOverseasWebViewUrl("m1");
        // Extras are given as key-value pairs.
        WebViewActivity activity = ViewTexts.open(WebViewActivity.class, IntroductionActivity.EDUCATION_KEY, "PHD", WebViewActivity.URL, url);
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(url.startsWith(DorraTecApplication.SITE_URL()));
    }

    @Test
    public void theReportWaitsForTheNewAssessmentInsteadOfOpeningTheLastOne() throws Exception {
        // Stores a previous assessment id, "last", so that the test can check the report does not
        // open with it.
        com.dorratec.android.dorratec.models.AssessmentExtra.setAssessmentID("last");
        OverseasActivity activity = ViewTexts.open(OverseasActivity.class, "type", "OVERSEAS_MASTER");
        // the backend has no answer to the creation of the assessment
        activity.setFragment(OverseasActivity.ProgressItem.COMPLETE, 0, false);
        // Idles the looper for 6 s of real time so that work running off the main thread can post
        // back. idleFor then advances the looper clock by 2 s to run delayed tasks, after which no
        // report may have been started.
        for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMajorPickerReturnsTheChosenMajorOfACategory() throws Exception {
        FieldOfStudyActivity activity = ViewTexts.open(FieldOfStudyActivity.class, FieldOfStudyActivity.TYPE, "OVERSEAS");
        ((ListView) activity.findViewById(R.id.list)).performItemClick(null, 1, 1);
        ListView majors = (ListView) activity.findViewById(R.id.other_list);
        // Choosing category 1 must show its two majors. Major 1 is expected back as law in
        // social_sciences.
        assertEquals(2, majors.getAdapter().getCount());
        majors.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // The picker returns its own result code along with the major's key and its category.
        assertEquals(EducationBackgroundFragment.RESULT_CODE, shadowOf(activity).getResultCode());
        assertEquals("law", result.getStringExtra(FieldOfStudyFragment.MAJOR_KEY));
        assertEquals("social_sciences", result.getStringExtra(FieldOfStudyFragment.MAJOR_CATEGORY));
    }

    @Test
    public void theInstitutePickerSearchesInstitutesAndReturnsTheChosenOne() throws Exception {
        backend.write("go/graphql/searchInstitute.json", ViewTexts.json("{'data':{'institute':{'search':{'items':["
                + "{'slug':'fudan','name':'Fudan University'},{'slug':'tongji','name':'Tongji University'}]}}}}"));
        InstitutesActivity activity = ViewTexts.open(InstitutesActivity.class, "type_fos", "KASC");
        ((SearchView) activity.getActionBar().getCustomView()).setQuery("university", false);
        ViewTexts.waitFor(activity, "Fudan University", "Tongji University");
        // Text typed into the search box has to reach the institute search request.
        assertTrue(backend.requests().get(0).body.contains("university"));
        ViewTexts.click(activity, "Tongji University");
        // Opened with type_fos KASC, the picker answers with the KASC result code and the chosen
        // slug.
        assertEquals(com.dorratec.android.dorratec.ui.assessment.kasc.EducationBackgroundFragment.RESULT_CODE_KASC,
                shadowOf(activity).getResultCode());
        assertEquals("tongji", shadowOf(activity).getResultIntent().getStringExtra(InstitutesFragment.INSTITUTE_SLUG));
    }
}
