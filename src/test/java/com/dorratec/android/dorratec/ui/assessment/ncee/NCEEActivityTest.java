/*
 * Tests NCEEActivity through stubbed GraphQL replies, on a tall screen so that list rows are laid
 * out. gaokaoCepings sets the list of existing gaokao assessments, and that list decides the path.
 * With one entry, the introduction goes straight to that assessment's report in a web view. With
 * none, the user picks a region and province, which fetches that province's configuration, then
 * enters a score checked against its total. Two subjects, one of them the required physics, are
 * needed before the settings step.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NCEEActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Wraps the given items in the search reply; an empty string gives an empty list, which leads
     * to the new-assessment path.
     */
    private void gaokaoCepings(String items) throws Exception {
        backend.write("go/graphql/gaokaoCepings.json", "{\"data\":{\"ceping\":{\"search\":{\"items\":[" + items + "]}}}}");
    }

    /**
     * Matches rows by title only and fails with the title when none matches.
     */
    private static void click(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((KascExtra) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void anExistingGaokaoAssessmentOpensItsReportOnTheSite() throws Exception {
        gaokaoCepings("{\"basic\":{\"_id\":\"g7\",\"kind\":\"gaokao\"}}");
        NCEEActivity activity = ViewTexts.open(NCEEActivity.class, NCEEActivity.ITEM, "NCEE_INTRO");
        BackendRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), report.getComponent().getClassName());
        String url = report.getStringExtra(WebViewActivity.URL);
        // The report path travels in the next= query of the session URL, so ?id=g7 appears encoded
        // as %3Fid%3Dg7.
        assertTrue(url, url.startsWith(DorraTecApplication.SITE_URL() + "/session?next=") && url.contains("volunteer-form%3Fid%3Dg7"));
    }

    @Test
    public void aNewAssessmentNeedsAProvinceThenAValidScoreAndTheProvincesSubjects() throws Exception {
        gaokaoCepings("");
        // This config sets a total of 750, requires 2 chosen subjects, and forces physics for
        // science.
        backend.write("go/graphql/getGaokaoProvinceConfig.json", ViewTexts.json("{'data':{'ceping':{'gaokao_province_config':"
                + "{'province':'beijing','config':{'need_usr_choose_zhuan_ben':false,'zongfen':{'benkezongfen':750,'need_all_zongfen':true},'xuankao':{'sum_num':2,"
                + "'benke_xuankao':true,'xuanxiang':['A','B'],'science_must_select':[{'key':'physics'}],'kemu':[{'key':'physics',"
                + "'ch_name':'Physics'},{'key':'history','ch_name':'History'},{'key':'chemistry','ch_name':'Chemistry'}]}}}}}}"));
        NCEEActivity activity = ViewTexts.open(NCEEActivity.class, NCEEActivity.ITEM, "NCEE_INTRO");
        ViewTexts.waitFor(activity, "North China");
        ListView provinces = (ListView) activity.findViewById(R.id.list);
        activity.findViewById(R.id.next).performClick();
        // Next with no province is refused by a toast instead of a request.
        assertEquals(activity.getString(R.string.assessment_ncee_place_of_origin_error), ShadowToast.getTextOfLatestToast());
        // The region row is clicked first, and the province row is then found in the same list.
        click(provinces, "North China");
        click(provinces, "Beijing");
        activity.findViewById(R.id.next).performClick();
        ViewTexts.waitFor(activity, activity.getString(R.string.assessment_ncee_info_gaokao_score_title), "Chemistry");
        // Request 0 is the assessment search, so request 1 is the province config query carrying
        // beijing.
        assertTrue(backend.requests().get(1).body.contains("\\\"beijing\\\""));

        EditText score = (EditText) activity.findViewById(R.id.score);
        score.setText("800");
        activity.findViewById(R.id.next).performClick();
        // 800 exceeds benkezongfen 750, so the error is formatted with 750.
        ViewTexts.waitFor(activity, activity.getString(R.string.assessment_ncee_info_gaokao_score_error, 750));
        score.setText("600");
        activity.findViewById(R.id.next).performClick();
        // A valid score alone stays on this step while physics, which must be chosen, is missing.
        assertTrue(activity.getCurrentFragment() instanceof BaseInfoFragment); // the subject physics must be chosen
        // xuanKeName is filled directly, keyed by subject key, instead of through the subject
        // views.
        activity.xuanKeName.put("physics", "Physics");
        activity.findViewById(R.id.next).performClick();
        assertTrue(activity.getCurrentFragment() instanceof BaseInfoFragment); // and two subjects in all
        activity.xuanKeName.put("chemistry", "Chemistry");
        activity.findViewById(R.id.next).performClick();
        // With physics and chemistry, two subjects are chosen and physics is present, so the flow
        // reaches SettingFragment and keeps the accepted score 600, not the refused 800.
        BackendRule.waitFor(() -> activity.getCurrentFragment() instanceof SettingFragment);
        assertEquals(600, activity.gaoKaoScore);
    }
}
