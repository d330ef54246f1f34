/*
 * Checks the field-of-study screens against stubbed replies: the database and question tabs of the
 * home screen, the job tab, the nearby-opportunity prompt, the discipline picker that returns a
 * choice, and the career sub-item screen. writeFieldOfStudy() writes the three replies the home
 * screen loads: the field itself, its tag, and its threads. Each test either opens a screen with
 * extras or builds it from an explicit intent, then polls the shown text with waitFor. Some tests
 * also check the requests the backend recorded or the result intent.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorratec.android.dorratec.ViewTexts.click;
import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FieldOfStudyScreensTest {
    /**
     * Two salary entries: 2017 in cn at 150000, and 2013 in us at 90000.7. The job test expects
     * only the 2013 one, shown as 90000. The rate_employment of 0.95 is expected to appear as
     * "95%".
     */
    private static final String FOS = "{'data':{'field_of_study':{'get':{'key':'cs','category_2':'engineering_and_technology',"
            + "'name':{'cn':'计算机科学','en':'Computer Science'},'data':{'studies':{'overview':'Studies computation.',"
            + "'subfields':[{'name':'Artificial intelligence'},{'name':'Computer systems'}]},"
            + "'career':{'salary_overview':'Well paid.','rate_employment':0.95,'intro_employment':'find work','num_graduate':0,"
            + "'salary_infos':[{'stat_year':2017,'work_country':'cn','annual_salary_average':{'price':150000}},"
            + "{'stat_year':2013,'work_country':'us','annual_salary_average':{'price':90000.7}}]}}}}}}";

    @Rule
    public BackendRule backend = new BackendRule();

    private void write(String path, String data) throws Exception {
        // Every reply passes through json() before it is written, so the strings in this class use
        // single quotes.
        backend.write(path, json(data));
    }

    private void writeFieldOfStudy() throws Exception {
        write("go/graphql/getFieldOfStudy.json", FOS);
        write("go/graphql/getTag.json", "{'data':{'tag':{'get':{'key':'cs','name':{'cn':'计算机科学'},'num_participants':3}}}}");
        write("go/graphql/searchThread.json", "{'data':{'qa':{'search':{'items':[{'id':'t1','title':'Is CS hard?'},"
                + "{'id':'t2','title':'Which laptop?'}]}}}}");
    }

    @Test
    public void homeShowsTheDatabaseAndTheQuestionsOfTheFieldOfStudy() throws Exception {
        writeFieldOfStudy();
        // position DATABASE opens the database tab. The thread titles are expected on the same
        // screen.
        Activity home = open(HomeActivity.class, "id", "cs", "title", "CS", "position", "DATABASE");
        waitFor(home, "Studies computation.", "Is CS hard?", "Which laptop?");
        String requests = backend.requests().toString();
        // The thread search must carry the tag "cs". The quotes are escaped because the variables
        // sit as a string inside the request body.
        assertTrue(requests, requests.contains("\\\"tags\\\":\\\"cs\\\""));

        // Tapping the research entry shows the subfield names from the studies data.
        click(home, home.getString(R.string.field_of_study_db_research));
        waitFor(home, "Artificial intelligence", "Computer systems");
    }

    @Test
    @Config(qualifiers = "h4000dp") // a tall screen, so that the whole list is laid out beside the pictures
    public void theJobTabShowsTheEmploymentRateAndThe2013SalaryInTheUnitedStates() throws Exception {
        writeFieldOfStudy();
        // db_position takes the ordinal of the tab enum, here the job tab.
        Intent intent = new Intent(DorraTecApplication.getInstance(), HomeActivity.class).putExtra("id", "cs")
                .putExtra("position", "DATABASE").putExtra("db_position", DBFragment.TabIndex.FIELD_OF_STUDY_JOB.ordinal());
        Activity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        String shown = waitFor(home, "Well paid.", "95%", "find work", "90000");
        // The 2017 China salary must not be shown; the 2013 value appears as 90000 rather than
        // 90000.7.
        assertFalse(shown, shown.contains("150000"));
    }

    @Test
    public void opportunitiesNearbyWithoutAnyLocationAskForOne() throws Exception {
        writeFieldOfStudy();
        write("go/graphql/getMyInstitute.json", "{'data':{'institute':{'get_my':{'slug':'thu','name':'Tsinghua'}}}}");
        // The rank extra is the text of the nearby option. The institute reply carries only a slug
        // and a name, and the screen is expected to ask for a location.
        Activity home = open(HomeActivity.class, "id", "cs", "position", "OPPORTUNITY",
                "rank", DorraTecApplication.getInstance().getString(R.string.opportunity_nearby));
        waitFor(home, home.getString(R.string.opportunity_location_empty_content));
    }

    @Test
    public void disciplinesLeadToTheirFieldsOfStudyAndAPickIsReturned() throws Exception {
        // Economics is in social_sciences, while cs and ee share engineering_and_technology.
        write("api/field_of_study.json", "{'field_of_studies':[{'id':'econ','name':'Economics','category':'social_sciences'},"
                + "{'id':'cs','name':'Computer Science','category':'engineering_and_technology'},"
                + "{'id':'ee','name':'Electrical Engineering','category':'engineering_and_technology'}]}");
        Intent intent = new Intent(DorraTecApplication.getInstance(), FieldOfStudyActivity.class)
                .putExtra("launch_option", "DISCIPLINE").putExtra("is_set_major", true);
        Activity screen = Robolectric.buildActivity(FieldOfStudyActivity.class, intent).setup().get();
        String engineering = screen.getString(R.string.engineering_and_technology);
        String shown = waitFor(screen, engineering, screen.getString(R.string.social_sciences));
        // Engineering is listed before social sciences, although Economics comes first in the
        // reply.
        assertTrue(shown, shown.indexOf(engineering) < shown.indexOf(screen.getString(R.string.social_sciences)));

        click(screen, engineering);
        shown = waitFor(screen, "Computer Science", "Electrical Engineering");
        assertFalse(shown, shown.contains("Economics"));

        click(screen, "Electrical Engineering");
        assertTrue(screen.isFinishing());
        // Picking Electrical Engineering finishes the screen and returns its id as "fos_key".
        assertEquals("ee", shadowOf(screen).getResultIntent().getStringExtra("fos_key"));
    }

    @Test
    public void subItemsShowTheCareerCycleOfTheChosenCareer() throws Exception {
        // Both dev and analyst are related careers, but only dev has a career_cycle. The "key"
        // extra selects dev.
        write("go/field_of_study/intergration.json", "{'fos_integration':{'field_of_study':{'key':'cs','data':{"
                + "'career':{'related_career_keys':['dev','analyst']}}},'related':{'careers':{"
                + "'analyst':{'key':'analyst','name':{'en-us':'Analyst'},'introduction':'Reads data.'},"
                + "'dev':{'key':'dev','name':{'en-us':'Developer'},'introduction':'Writes code.',"
                + "'career_path':{'career_cycle':{'year_0_2':'Junior engineer','year_2_6':'Senior engineer'}}}}}}}");
        Intent intent = new Intent(DorraTecApplication.getInstance(), FieldOfStudySubItemsActivity.class)
                .putExtra("id", "cs").putExtra("key", "dev")
                .putExtra("type", FieldOfStudySubItemFragment.SubFieldsKey.CAREERS.ordinal());
        Activity screen = Robolectric.buildActivity(FieldOfStudySubItemsActivity.class, intent).setup().get();
        String shown = waitFor(screen, "Writes code.", "Junior engineer", "Senior engineer");
        // Cycle stages appear in order, with year_0_2 before year_2_6. The other career's
        // introduction stays hidden.
        assertTrue(shown, shown.indexOf("Junior engineer") < shown.indexOf("Senior engineer"));
        assertFalse(shown, shown.contains("Reads data."));
    }
}
