/*
 * Robolectric tests for the institute screens: the institute home for a Chinese and a foreign
 * institute, the institute finder, and the tag and guru screens. Each test writes canned replies
 * into the BackendRule, opens a screen with intent extras that pick the institute and the starting
 * tab, and waits for the texts it expects. It then checks the fragment in the main frame, the
 * number of bottom tabs, or the requests the backend recorded. The shared replies from data() are
 * written before each test, and institute() has to run before the home screen is opened so the
 * screen finds its reply.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.institute.china.ChinaDBFragment;
import com.dorratec.android.dorratec.ui.institute.foreign.AbroadFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class InstituteScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A single reply, used under both of PKU's threads.
     */
    private static final String REPLY = "{'id':'r1','author':{'id':'u1','profile':{'account_user':{'name':'Ann'}}},'content':{'excerpt':'Fine.'}}";

    /**
     * A Chinese institute: country cn, a china block with four fields, and a tag summary whose key
     * and recommended tags feed the QA search. It also has two threads and two campus phone
     * numbers.
     */
    private static final String PKU = "{'slug':'pku','name':'Peking University','country':'cn',"
            + "'china':{'belong_to':'MOE','degree':'undergraduate','level':'985','type':'comprehensive'},"
            + "'tag_summary':{'key':'pku','name':{'cn':'PKU'},'num_participants':3,'recommended_tags':['beijing','c9']},"
            + "'threads':{'items':[{'id':'t1','title':'Dorms?','replies':[" + REPLY + "]},{'id':'t2','title':'Food?','replies':[" + REPLY + "]}]},"
            + "'campus':{'security':{'hospital_phone':'010-1','service_phone':'010-2'}}}";

    /**
     * A foreign institute with no china block, with location and history text and undergraduate
     * admission figures.
     */
    private static final String MIT = "{'slug':'mit','name':'MIT','country':'us','tag_summary':{'key':'mit','name':{'en':'MIT'}},"
            + "'info':{'location':'Cambridge, near Boston.','history':'Founded in 1861.'},"
            + "'undergrad_program':{'info':{'acceptance_rate':0.07,'sat':{'math':'780-800'},"
            + "'cost':{'in_state':{'tuition_and_fees':51520,'books_and_supplies':820,'total_on_campus':67430}}}}}";

    /**
     * Replies shared by every test: an empty checklists reply and three fields of study, the last
     * of them marked hide_from_list.
     */
    @Before
    public void data() throws Exception {
        backend.write("go/graphql/getChecklists.json", "{}");
        backend.write("go/graphql/searchFieldOfStudies.json", json("{'data':{'field_of_study':{'search':{'items':["
                + "{'key':'computer_science','name':{'en':'CS'}},{'key':'law','name':{'en':'Law'}},"
                + "{'key':'hidden','name':{'en':'Hidden'},'hide_from_list':true}]}}}}"));
    }

    /**
     * Wraps an institute object in the getBySlug reply envelope, so the next home screen opened
     * loads it.
     */
    private void institute(String institute) throws Exception {
        backend.write("go/graphql/getInstituteBySlug.json", json("{'data':{'institute':{'getBySlug':" + institute + "}}}"));
    }

    /**
     * setClass keeps the extras the caller put on the intent and points it at the institute
     * HomeActivity.
     */
    private static HomeActivity open(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class,
                intent.setClass(DorraTecApplication.getInstance(), HomeActivity.class)).setup().get();
    }

    /**
     * Returns the fragment in the main frame, which is the content of the selected tab.
     */
    private static Fragment tab(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }

    @Test
    public void aChineseInstituteOpensOnItsDatabaseWithThreeTabsAndLaterTabsMoveUpByOne() throws Exception {
        institute(PKU);
        HomeActivity activity = open(new Intent().putExtra("slug", "pku"));
        String texts = ViewTexts.waitFor(activity, "Food?");
        // The four china fields appear on the line after the name, joined with dashes in the order
        // belong_to, degree, level, type.
        assertTrue(texts.contains("Peking University\nMOE-undergraduate-985-comprehensive\n"));
        assertTrue(texts.contains("Dorms?"));
        assertTrue(texts.contains("010-1"));
        assertTrue(tab(activity) instanceof ChinaDBFragment);
        // A Chinese institute gets three bottom tabs.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.layout_bottom)).getChildCount());

        // The position extra takes the ordinal of a HomeActivity.InstituteIndex value and opens
        // the screen on that tab.
        HomeActivity qa = open(new Intent().putExtra("slug", "pku").putExtra("position", HomeActivity.InstituteIndex.QA.ordinal()));
        // Polls until a fragment is in the main frame before checking its type.
        BackendRule.waitFor(() -> tab(qa) != null);
        assertTrue(tab(qa) instanceof QAFragment);
        BackendRule.waitFor(() -> backend.requests().stream().anyMatch(r -> r.body.contains("searchThread")));
        for (Backend.Recorded request : backend.requests()) {
            if (request.body.contains("searchThread")) {
                // The body is JSON whose variables field is itself a JSON string, so it is parsed
                // twice. The tags are the tag key followed by the recommended tags, comma-joined:
                // pku, beijing, c9.
                assertEquals("pku,beijing,c9", new JSONObject(new JSONObject(request.body).getString("variables")).getString("tags"));
            }
        }
        HomeActivity opportunity = open(new Intent().putExtra("slug", "pku")
                .putExtra("position", HomeActivity.InstituteIndex.OPPORTUNITY.ordinal()).putExtra("type", 0));
        // The opportunity tab is checked right after setup, with no wait.
        assertTrue(tab(opportunity) instanceof OpportunityFragment);
    }

    @Test
    public void aForeignInstituteAsksForTheRankingsOfTheListedMajorsAndShowsItsAdmissionTab() throws Exception {
        institute(MIT);
        HomeActivity activity = open(new Intent().putExtra("slug", "mit"));
        ViewTexts.waitFor(activity, "Cambridge, near Boston.", "Founded in 1861.");
        // A foreign institute gets four bottom tabs, one more than a Chinese one.
        assertEquals(4, ((ViewGroup) activity.findViewById(R.id.layout_bottom)).getChildCount());
        String asked = "";
        // Keeps the last recorded request that asks for field_of_study, so other requests sent
        // around it do not matter.
        for (Backend.Recorded request : backend.requests()) {
            if (request.body.contains("field_of_study {")) {
                asked = request.body;
            }
        }
        // Only listed fields are asked for: computer_science and law are in the query, and the
        // hide_from_list entry from data() is not.
        assertTrue(asked.contains("computer_science{") && asked.contains("law{") && !asked.contains("hidden{"));

        HomeActivity abroad = open(new Intent().putExtra("slug", "mit").putExtra("type", 1).putExtra("position", 1));
        // The acceptance rate 0.07 is expected as "7%", and the tuition as the plain number 51520.
        String texts = ViewTexts.waitFor(abroad, "780-800", "7%", "51520");
        assertTrue(tab(abroad) instanceof AbroadFragment);
        assertTrue(texts.contains("MIT"));
    }

    @Test
    public void theFinderListsInstitutesFromTheSearch() throws Exception {
        backend.write("api/v2/institute/search.json", json("{'institutes':[{'id':'1','slug':'pku','name':'Peking University','state':'Beijing'},"
                + "{'id':'2','slug':'mit','name':'MIT','state':'MA'}]}"));
        ApplyActivity activity = Robolectric.buildActivity(ApplyActivity.class, new Intent(DorraTecApplication.getInstance(),
                ApplyActivity.class).putExtra("option", "COMPREHENSIVE").putExtra("institute", true)).setup().get();
        // With no country in the intent, the country label is expected to show the China string.
        ViewTexts.waitFor(activity, "Peking University", "MIT", activity.getString(R.string.china));
        // the country that the label shows when none is given is the one searched
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.startsWith("/api/v2/institute/search/?size=15&country=cn")));
    }

    @Test
    public void aTagShowsItsHeaderAndItsGurus() throws Exception {
        backend.write("api/qa/threads.json", json("{'tag':{'key':'pku','display_name':'Peking University','num_threads':12},"
                + "'replied_users':[{'count':3,'user':{'uuid':'u1','name':'Alice'}},{'count':1,'user':{'uuid':'u2','name':'Bob'}}],"
                + "'selected_gurus':[{'uuid':'u3','name':'Carol'}]}"));
        InstituteTagsActivity tags = ViewTexts.open(InstituteTagsActivity.class, "title", "PKU", "tags", "pku");
        ViewTexts.waitFor(tags, "Peking University");
        // The tag key from the extras goes into the threads request as tags=pku, while the header
        // shows the reply's display name.
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.contains("tags=pku")));
        InstituteTagsGurusActivity gurus = ViewTexts.open(InstituteTagsGurusActivity.class, "tags", "pku");
        String texts = ViewTexts.waitFor(gurus, "Carol", "Alice", "Bob");
        // Selected gurus are listed before users who replied, so Carol comes before Alice even
        // though only Alice and Bob have reply counts.
        assertTrue(texts.indexOf("Carol") < texts.indexOf("Alice"));
    }
}
