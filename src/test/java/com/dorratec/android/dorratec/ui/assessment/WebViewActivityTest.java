/*
 * Robolectric tests that open the two report web views with a URL extra and check, through the
 * WebView shadow, that exactly that URL was loaded. The first test also checks that the career
 * report shows its title. The second stubs the visit reply and waits for the activity's isVisit
 * flag before trying links. It then passes a report edit link to the WebView client and checks
 * that it starts the NCEE step named by the link's path, with the assessment id taken from the
 * link's query.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.content.Intent;
import android.webkit.WebView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void aReportOpensTheAssessmentsPageOfTheSiteUnderItsTitle() throws Exception {
        String url = Utils.buildAssessmentCareerWebViewUrl("c1");
        // The URL travels as an extra beside type "KASC"; getLastLoadedUrl reads what the shadow
        // recorded, so no page is actually fetched.
        WebViewActivity activity = ViewTexts.open(WebViewActivity.class, "type", "KASC", WebViewActivity.URL, url);
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
        assertTrue(ViewTexts.of(activity).contains(activity.getString(R.string.assessment_career_web_title)));
    }

    @Test
    public void theGaokaoReportLoadsAndItsEditLinksOpenTheMatchingStepOfThatAssessment() throws Exception {
        backend.write("api/ceping/visit.json", "{\"visit\":{\"gaokao\":1}}");
        String url = Utils.buildAssessmentGaoKaoWebViewUrl("g5");
        AssessmentReportViewActivity activity = ViewTexts.open(AssessmentReportViewActivity.class,
                "assessment_type", "NCEE", AssessmentReportViewActivity.EXTRA_URL, url);
        WebView web = (WebView) activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Links are only tried once the visit reply has been handled and isVisit is set, so the
        // override below runs in that state.
        BackendRule.waitFor(() -> activity.isVisit);

        // A true result means the activity takes over the link instead of the WebView. The id g8
        // differs from the opening g5, so the later id check proves the id is read from the
        // clicked link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://www.dorratec.com/ceping/gaokao-score-m/interest_location?id=g8&from=report"));
        Intent step = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssessmentNceeActivity.class.getName(), step.getComponent().getClassName());
        // The interest_location path segment selects this step, and NCEE_CHANGED marks the launch
        // as an edit from the report.
        assertEquals("NCEE_PRIOR_CHOICE_INSTITUTE", step.getStringExtra("ncee_item"));
        assertTrue(step.getBooleanExtra(AssessmentNceeActivity.NCEE_CHANGED, false));
        assertEquals("g8", AssessmentExtra.getAssessmentID());
    }
}
