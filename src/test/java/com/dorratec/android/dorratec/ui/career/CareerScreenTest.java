/*
 * Drives the single-career screen under Robolectric against canned backend replies, and also
 * checks the parsed career model directly. The first test opens the screen with a career key. It
 * waits for the introduction and the related questions and checks that the question search used
 * that key. It then taps the dig-up control and checks that the career-cycle stages take the
 * introduction's place. The second test parses the shared CAREER record through CareerExtra and
 * checks the ordering and filtering it applies.
 */
package com.dorratec.android.dorratec.ui.career;

import android.app.Activity;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Career;
import com.dorratec.android.dorratec.models.CareerExtra;
import com.dorratec.android.dorratec.utils.JsonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dorratec.android.dorratec.ViewTexts.click;
import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CareerScreenTest {
    /**
     * Shared by both tests and built so that each assertion in the second test has something to
     * act on. The abilities are out of importance order (0.2, 0.9, 0.5). The third stage has a
     * name but no text. The only degree share is zero.
     */
    private static final String CAREER = "{'key':'dev','name':{'cn':'软件工程师'},'brief_introduction':'Builds software.',"
            + "'career_path':{'career_cycle':{'year_0_2':'Learn the code','year_0_2_name':'Junior','year_2_6':'Own features',"
            + "'year_2_6_name':'Senior','year_6_10_name':'Architect'}},'info':{'degree_distribution':{'bachelor':0},"
            + "'relevant_abilities':[{'description':'Patience','importance':0.2},{'description':'Logic','importance':0.9},"
            + "{'description':'Teamwork','importance':0.5}]}}";

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void careerShowsItsGlanceItsQuestionsAndThenItsCycle() throws Exception {
        backend.write("go/graphql/getCareer.json", json("{'data':{'career':{'get':" + CAREER + "}}}"));
        backend.write("go/graphql/getTag.json", json("{'data':{'tag':{'get':{'key':'dev','name':{'cn':'软件工程师'}}}}}"));
        backend.write("go/graphql/searchThread.json", json("{'data':{'qa':{'search':{'items':["
                + "{'id':'t1','title':'Is a degree needed?'},{'id':'t2','title':'A typical day?'}]}}}}"));
        Activity career = open(HomeActivity.class, "key", "dev", "name", "Developer");
        waitFor(career, "Builds software.", "Is a degree needed?", "A typical day?");
        String requests = backend.requests().toString();
        // The query's variables travel as a JSON string inside the request body, so their quotes
        // appear escaped here; this checks that the question search asked for the tag dev.
        assertTrue(requests, requests.contains("\\\"tags\\\":\\\"dev\\\""));

        click(career, career.getString(R.string.career_dig_up));
        String shown = waitFor(career, "Junior", "Learn the code", "Senior", "Own features");
        // Stages must appear in career order, so Junior's text has to come before Senior's.
        assertTrue(shown, shown.indexOf("Junior") < shown.indexOf("Senior"));
        assertFalse(shown, shown.contains("Builds software."));
    }

    @Test
    public void abilitiesComeMostImportantFirstAndStagesWithoutTextAreLeftOut() {
        CareerExtra career = new CareerExtra(JsonUtils.getGson().fromJson(json(CAREER), Career.class));
        List<String> abilities = new ArrayList<>();
        for (Career.InfoRelevantAbilities ability : career.getAbilities()) {
            abilities.add(ability.description);
        }
        assertEquals(Arrays.asList("Logic", "Teamwork", "Patience"), abilities);
        // Only the two stages with text remain, keyed by their names in order; the Architect stage
        // has only a name and is dropped.
        assertEquals(Arrays.asList("Junior", "Senior"), new ArrayList<>(career.getCareerCycle().keySet()));
        assertNull(career.getDegreeDistribution());
    }
}
