package com.dorratec.android.dorratec.ui.program;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static final String MIT = "\"institute\":{\"id\":\"i1\",\"slug\":\"mit\",\"name\":\"MIT\"}";

    private void checklistOf(String programId) throws Exception {
        backend.write("go/graphql/getChecklists.json", "{\"data\":{\"checklist\":{\"search\":{\"programs\":[{\"key\":\"c1\","
                + "\"program\":{\"id\":\"" + programId + "\",\"basic\":{\"degree\":\"master\"}},\"task\":[]}]}}}}");
    }

    @Test
    public void aProgramShowsItsDeadlinesAndRequirementsAndThatItIsOnAChecklist() throws Exception {
        checklistOf("p1");
        backend.write("api/program.json", "{\"program\":{\"id\":\"p1\",\"basic\":{\"degree\":\"master\",\"name\":\"Computer Science\","
                + "\"term\":\"fall\",\"year\":2030," + MIT + "},\"task\":{\"deadlines\":[{\"date\":\"2030-12-01\"},{\"date\":\"2031-01-15\"}]}},"
                + "\"requirement\":[{\"title\":\"Tests\",\"paragraphs\":[{\"title\":\"TOEFL\",\"description_html\":\"TOEFL 100\"},"
                + "{\"title\":\"GRE\",\"description_html\":\"GRE 320\"}]}]}");
        final ProgramActivity activity = ViewTexts.open(ProgramActivity.class, "id", "p1");
        String texts = ViewTexts.waitFor(activity, "GRE 320");
        assertTrue(texts.contains("TOEFL 100\n") && texts.contains("2031-01-15 2030-12-01"));
        assertTrue(texts.contains("Computer Science\nMIT\n"));
        assertTrue(texts.contains(activity.getString(R.string.add_to_checklist_success)));
        assertEquals("/api/program/?id=p1", backend.requests().get(1).path);
    }

    @Test
    public void anOpportunityShowsItsKindLabelDatesPlaceAndMajors() throws Exception {
        checklistOf("p1");
        backend.write("api/program.json", "{\"program\":{\"id\":\"o1\",\"basic\":{\"degree\":\"opportunity\",\"name\":\"AI School\","
                + MIT + ",\"field_of_study\":[{\"id\":\"cs\",\"name\":\"Computing\"}]},\"opportunity\":{\"type\":[\"summer_school\"],"
                + "\"labels\":[\"hot\"],\"start_date\":\"2099-07-01\",\"end_date\":\"2099-07-20\",\"address\":\"Cambridge\"}}}");
        final ProgramActivity activity = ViewTexts.open(ProgramActivity.class, "id", "o1");
        String texts = ViewTexts.waitFor(activity, "Computing");
        assertTrue(texts, texts.startsWith("AI School\n" + activity.getString(R.string.type_summer_school) + "\n" + activity.getString(R.string.hot)));
        assertTrue(texts.contains("Cambridge\n") && texts.contains("2099-07-01 - 2099-07-20\n"));
        assertTrue(texts.contains(activity.getString(R.string.add_to_checklist)));
    }

    @Test
    public void choosingAProgramListsTheInstitutesProgramsUncheckedUntilAdded() throws Exception {
        checklistOf("p2");
        backend.write("api/field_of_study.json", "{\"field_of_studies\":[{\"id\":\"cs\",\"name\":\"CS\",\"category\":\"Engineering\"}]}");
        backend.write("api/program/search.json", "{\"programs\":[{\"id\":\"p1\",\"basic\":{\"degree\":\"master\",\"name\":\"Computer Science\","
                + MIT + "}},{\"id\":\"p2\",\"basic\":{\"degree\":\"phd\",\"name\":\"Physics\"," + MIT + "}}]}");
        final ChooseProgramActivity activity = ViewTexts.open(ChooseProgramActivity.class, "slug", "mit", "name", "MIT");
        String texts = ViewTexts.waitFor(activity, "Physics");
        int need = texts.indexOf(activity.getString(R.string.text_need_add_checklist));
        int added = texts.indexOf(activity.getString(R.string.text_added_checklist));
        assertTrue(need >= 0 && need < texts.indexOf("Computer Science") && texts.indexOf("Computer Science") < added
                && added < texts.indexOf("Physics"));
        assertTrue(backend.requests().get(backend.requests().size() - 1).path.contains("institute_slug=mit"));
    }
}
