/*
 * Robolectric tests of the program screens, which read program, checklist and field-of-study
 * answers from a backend. Each test stages JSON answers with the backend rule under paths named
 * after the requests, opens a screen with its intent extras and waits until given texts appear. It
 * then asserts on the screen's gathered text and on the requests the rule recorded. The checklist
 * answer is staged before the screen opens, because whether the shown program is on it decides
 * between the add button and the success text.
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so each test gets its own rule,
     * with its own staged answers and recorded requests.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A key-value fragment rather than a whole object: it is spliced into each program's basic
     * object so that every program belongs to the same institute.
     */
    private static final String MIT = "\"institute\":{\"id\":\"i1\",\"slug\":\"mit\",\"name\":\"MIT\"}";

    /**
     * Stages a checklist holding exactly one program. Passing the id of the program under test
     * (p1) marks it as already added. Passing p2 leaves p1 off the list, so the add button shows.
     */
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
        // The "id" extra picks the program; the answer at api/program.json is served for it.
        final ProgramActivity activity = ViewTexts.open(ProgramActivity.class, "id", "p1");
        String texts = ViewTexts.waitFor(activity, "GRE 320");
        // The deadlines are staged as 2030-12-01 then 2031-01-15, but the assertion expects them
        // on one line, the later date first.
        assertTrue(texts.contains("TOEFL 100\n") && texts.contains("2031-01-15 2030-12-01"));
        assertTrue(texts.contains("Computer Science\nMIT\n"));
        assertTrue(texts.contains(activity.getString(R.string.add_to_checklist_success)));
        // The trailing space makes "p1" the whole value of the query parameter, so a longer id
        // such as p10 would not match.
        assertTrue(backend.requests().toString(), backend.requests().toString().contains("GET /api/program/?id=p1 "));
    }

    @Test
    public void startingAnApplicationWithoutPickingADeadlineSendsTheFirstDeadline() throws Exception {
        // The checklist holds p2, so p1 is not on it and the add button is shown.
        checklistOf("p2");
        // An empty task list is enough for the create request to succeed.
        backend.write("api/checklist/application/create.json", "{\"tasks\":[]}");
        backend.write("api/program.json", "{\"program\":{\"id\":\"p1\",\"basic\":{\"degree\":\"master\",\"name\":\"CS\"," + MIT
                + "},\"task\":{\"deadlines\":[{\"date\":\"2030-12-01\"},{\"date\":\"2031-01-15\"}]}}}");
        final ProgramActivity activity = ViewTexts.open(ProgramActivity.class, "id", "p1");
        // Waiting for both the later deadline and the button text makes sure the program has
        // loaded before the click.
        ViewTexts.waitFor(activity, "2031-01-15", activity.getString(R.string.add_to_checklist));
        ViewTexts.click(activity, activity.getString(R.string.add_to_checklist));
        // The dialog opens asynchronously, so the test polls until Robolectric has recorded one
        // before pressing its positive button without choosing a deadline.
        BackendRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BackendRule.waitFor(() -> backend.requests().toString().contains("/checklist/application/create/"));
        // The last recorded request is the create call. The test expects 2030-12-01 there, the
        // first staged deadline, even though the screen lists 2031-01-15 first.
        String sent = backend.requests().get(backend.requests().size() - 1).toString();
        assertTrue(sent, sent.startsWith("POST /api/checklist/application/create/ ") && sent.contains("deadline=2030-12-01"));
    }

    @Test
    public void aDeadlineDialogThatTheSystemRecreatesClosesInsteadOfCrashing() throws Exception {
        checklistOf("p2");
        backend.write("api/program.json", "{\"program\":{\"id\":\"p1\",\"basic\":{\"degree\":\"master\",\"name\":\"CS\"," + MIT
                + "},\"task\":{\"deadlines\":[{\"date\":\"2030-12-01\"},{\"date\":\"2031-01-15\"}]}}}");
        // Built through an ActivityController instead of ViewTexts.open so that the same screen
        // can later be recreated.
        ActivityController<ProgramActivity> screen = Robolectric.buildActivity(ProgramActivity.class,
                new Intent(DorraTecApplication.getInstance(), ProgramActivity.class).putExtra("id", "p1")).setup();
        ViewTexts.waitFor(screen.get(), "2031-01-15", screen.get().getString(R.string.add_to_checklist));
        ViewTexts.click(screen.get(), screen.get().getString(R.string.add_to_checklist));
        // The deadline dialog is a fragment tagged "application". Waiting for it guarantees that
        // the recreate below happens while the dialog is showing.
        BackendRule.waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("application") != null);
        // Destroys the activity and builds a new one from its saved state, as after a
        // configuration change. From here on screen.get() returns the new instance.
        screen.recreate();
        ViewTexts.waitFor(screen.get(), "2031-01-15");
        // The restored dialog fragment is expected to be gone rather than left showing without its
        // data.
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("application"));
    }

    /**
     * The h4000dp qualifier gives a very tall screen, so the related cases further down are laid
     * out and their texts can be read.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    public void aProgramListsItsRelatedCasesWithTheirDegreeYearAndTags() throws Exception {
        checklistOf("p2");
        // MIT's double quotes are first turned into single quotes, so the final replace turns
        // every single quote in the whole string into a double quote.
        backend.write("api/program.json", ("{'program':{'id':'p1','basic':{'degree':'master','name':'CS'," + MIT.replace('"', '\'') + "}},"
                + "'related_cases':[{'id':'cs1','summary':{'tags':['gpa 3.8']},'application':{'degree':'phd','year':2024,'term':'fall','field_of_study_keys':['cs']},"
                + "'background':{'undergrad':{'gpa':{'score':3.8,'scale':4.0}}}}]}").replace('\'', '"'));
        final ProgramActivity activity = ViewTexts.open(ProgramActivity.class, "id", "p1");
        String texts = ViewTexts.waitFor(activity, "gpa 3.8");
        // Each related case is expected as consecutive lines: the date line (year and term), the
        // degree line, then each tag.
        assertTrue(texts, texts.contains(activity.getString(R.string.date_info, 2024, activity.getString(R.string.fall)) + "\n"
                + activity.getString(R.string.degree_info, activity.getString(R.string.phd)) + "\ngpa 3.8\n"));
        // The GPA is expected as score over scale, here 3.8 and 4.0 giving "3.8/4.0".
        assertTrue(texts.contains(activity.getString(R.string.gpa) + ": 3.8/4.0"));
    }

    @Test
    public void anOpportunityShowsItsKindLabelDatesPlaceAndMajors() throws Exception {
        checklistOf("p1");
        // The degree "opportunity" leads to a different layout, with kind, labels, date range,
        // address and majors instead of deadlines.
        backend.write("api/program.json", "{\"program\":{\"id\":\"o1\",\"basic\":{\"degree\":\"opportunity\",\"name\":\"AI School\","
                + MIT + ",\"field_of_study\":[{\"id\":\"cs\",\"name\":\"Computing\"}]},\"opportunity\":{\"type\":[\"summer_school\"],"
                + "\"labels\":[\"hot\"],\"start_date\":\"2099-07-01\",\"end_date\":\"2099-07-20\",\"address\":\"Cambridge\"}}}");
        final ProgramActivity activity = ViewTexts.open(ProgramActivity.class, "id", "o1");
        String texts = ViewTexts.waitFor(activity, "Computing");
        // The name must come first, then the type's string resource, then the label's.
        assertTrue(texts, texts.startsWith("AI School\n" + activity.getString(R.string.type_summer_school) + "\n" + activity.getString(R.string.hot)));
        assertTrue(texts.contains("Cambridge\n") && texts.contains("2099-07-01 - 2099-07-20\n"));
        assertTrue(texts.contains(activity.getString(R.string.add_to_checklist)));
    }

    @Test
    public void choosingAProgramListsTheInstitutesProgramsUncheckedUntilAdded() throws Exception {
        // With p2 on the checklist, Physics should show as added and Computer Science as still to
        // add.
        checklistOf("p2");
        backend.write("api/field_of_study.json", "{\"field_of_studies\":[{\"id\":\"cs\",\"name\":\"CS\",\"category\":\"Engineering\"}]}");
        backend.write("api/program/search.json", "{\"programs\":[{\"id\":\"p1\",\"basic\":{\"degree\":\"master\",\"name\":\"Computer Science\","
                + MIT + "}},{\"id\":\"p2\",\"basic\":{\"degree\":\"phd\",\"name\":\"Physics\"," + MIT + "}}]}");
        final ChooseProgramActivity activity = ViewTexts.open(ChooseProgramActivity.class, "slug", "mit", "name", "MIT");
        String texts = ViewTexts.waitFor(activity, "Physics");
        // indexOf gives the first occurrence of each text. The assertion orders them: need-label
        // before Computer Science, Computer Science before the added label, and the added label
        // before Physics. So each program's status text is expected before its name.
        int need = texts.indexOf(activity.getString(R.string.text_need_add_checklist));
        int added = texts.indexOf(activity.getString(R.string.text_added_checklist));
        assertTrue(need >= 0 && need < texts.indexOf("Computer Science") && texts.indexOf("Computer Science") < added
                && added < texts.indexOf("Physics"));
        // The last request is the program search, filtered by the institute_slug taken from the
        // "slug" extra.
        assertTrue(backend.requests().get(backend.requests().size() - 1).path.contains("institute_slug=mit"));
    }

    @Test
    public void aCourseOfAFieldOfStudyShowsItsIntroductionAndEachPrerequisite() throws Exception {
        // Only the os course has a prerequisite. The Java "\\n" becomes a JSON "\n", so the
        // prerequisite string holds two lines.
        backend.write("go/field_of_study/intergration.json", ("{'fos_integration':{'field_of_study':{'key':'cs','data':{'studies':"
                + "{'course_core_slugs':['ds','os']}}},'related':{'course_cores':{"
                + "'ds':{'name':{'en-us':'Data structures'},'introduction':{'en-us':'Organising data.'}},"
                + "'os':{'name':{'en-us':'Operating systems'},'introduction':{'en-us':'Runs the hardware.'},"
                + "'prerequisite':{'en-us':'Data structures\\nArchitecture'}}}}}}").replace('\'', '"'));
        // "id" is the field-of-study key and "key" is the course's display name. "type" is the
        // COURSE ordinal, so the screen looks the course up by name among the field's courses.
        Intent intent = new Intent(DorraTecApplication.getInstance(), FieldOfStudySubItemsActivity.class).putExtra("id", "cs")
                .putExtra("key", "Operating systems").putExtra("type", FieldOfStudySubItemFragment.SubFieldsKey.COURSE.ordinal());
        Activity activity = Robolectric.buildActivity(FieldOfStudySubItemsActivity.class, intent).setup().get();
        String texts = ViewTexts.waitFor(activity, "Architecture");
        // Expected order: the introduction header and text, then the requirement header and each
        // prerequisite line.
        assertTrue(texts, texts.startsWith(activity.getString(R.string.institute_data_subject_info) + "\nRuns the hardware.\n"
                + activity.getString(R.string.institute_data_subject_requirement) + "\nData structures\nArchitecture\n"));
        // The course name passed in "key" also becomes the activity title.
        assertEquals("Operating systems", activity.getTitle().toString());
    }
}
