/*
 * Robolectric tests of the profile screens: the bookmark and action summary, another user's
 * actions, followed answers and users, bookmarked cases, and the language choice. Tests write
 * backend bodies, open a screen and wait for its texts. ActionActivity shows different counts for
 * the user's own profile than for another user's. The h2000dp qualifier makes the screen very
 * tall, so list rows far down are laid out as children.
 */
package com.dorratec.android.dorratec.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.LaunchActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.profile.action.ActionActivity;
import com.dorratec.android.dorratec.ui.profile.followed.CaseStudyActivity;
import com.dorratec.android.dorratec.ui.profile.followed.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfileScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every count is a distinct number, so each shown number identifies exactly one summary field.
     */
    private static final String SUMMARY = json("{'create_thread':2,'create_response':3,'like_thread':5,'like_response':6,"
            + "'num_followed_tags':7,'num_followed_smqs':8,'num_followed_programs':9,'num_followed_opportunities':11}");

    @Test
    public void myBookmarksCountWhatIFollowAndOpenTheList() throws Exception {
        backend.write("api/account/profile.json", json("{'uuid':'me','account_user':{'name':'Li Ming'},'is_trial':false,'can_debug':false}"))
                .write("api/account/action_summary.json", SUMMARY);
        Activity screen = ViewTexts.open(ActionActivity.class);
        String shown = waitFor(screen, "5", "6", "7", "9", "11");
        // The user's own summary shows the liked and followed counts 5, 6, 7, 9 and 11 but not 8,
        // the num_followed_smqs value, as a line of its own.
        assertTrue(shown, shown.contains(screen.getString(R.string.history_case)) && !shown.contains("8\n"));
        // The summary is requested for the uuid from the user's own profile, "me".
        assertTrue(backend.requests().toString().contains("action_summary/?uuid=me"));
    }

    @Test
    public void anotherUsersActionsNameThemAndOfferAMessage() throws Exception {
        backend.write("api/account/public_profile.json", json("{'uuid':'u3','account_user':{'name':'Wang Fang'}}"))
                .write("api/account/action_summary.json", SUMMARY);
        Activity screen = ViewTexts.open(ActionActivity.class, "uuid", "u3");
        // For another user, the created-thread and created-response counts 2 and 3 and the smqs
        // count 8 are shown, along with their name.
        String shown = waitFor(screen, "Wang Fang", "2", "3", "8");
        assertEquals(screen.getString(R.string.other_qa, "Wang Fang"), screen.getTitle().toString());
        // Another user's screen must offer a private message action in its menu.
        assertTrue(shown, ViewTexts.menuItem(screen, R.string.private_mail) != null);
    }

    @Test
    public void followedListsShowAnswersAndUsers() throws Exception {
        backend.write("go/graphql/getActions.json", json("{'data':{'user':{'actions':{'create_response':[{'thread':{'id':'t3',"
                + "'title':'Gap year?','replies':[{'id':'r1','content':{'excerpt':'Worth it.'},'num_like':5}]}}]}}}}"))
                .write("api/account/follows.json", json("{'users':[{'uuid':'u3','account_user':{'name':'Wang Fang'}},"
                        + "{'uuid':'u4','account_user':{'name':'Zhang Wei'}}]}"));
        Activity answers = Robolectric.buildActivity(HomeActivity.class, new Intent(DorraTecApplication.getInstance(), HomeActivity.class)
                .putExtra("id", HomeActivity.QAItem.MY_ANSWER.ordinal())).setup().get();
        waitFor(answers, "Gap year?", "Worth it.");
        assertEquals(answers.getString(R.string.my_answer), answers.getTitle().toString());

        Activity users = Robolectric.buildActivity(HomeActivity.class, new Intent(DorraTecApplication.getInstance(), HomeActivity.class)
                .putExtra("id", HomeActivity.QAItem.MY_FOLLOWED_USERS.ordinal()).putExtra("uuid", "u1")).setup().get();
        waitFor(users, "Wang Fang", "Zhang Wei");
        assertTrue(backend.requests().toString().contains("/api/account/follows/?uuid=u1"));
    }

    @Test
    public void bookmarkedCasesAreListed() throws Exception {
        // Case template whose two %s slots are the case id and the undergraduate institute name.
        String kase = "{'id':'%s','application':{'field_of_study_keys':['ee'],'degree':'phd','year':2023},'summary':{'tags':['gpa']},"
                + "'background':{'undergrad':{'institute':{'name':'%s'}}}}";
        backend.write("go/graphql/getBookMarkKase.json", json("{'data':{'kase':{'bookmark':{'items':["
                + String.format(kase, "c1", "Fudan University") + "," + String.format(kase, "c2", "Nankai University") + "]}}}}"));
        Activity screen = ViewTexts.open(CaseStudyActivity.class);
        waitFor(screen, "Fudan University", "Nankai University");
    }

    @Test
    public void choosingTheCurrentLanguageClosesAndAnotherRestartsTheApp() {
        Activity screen = ViewTexts.open(LanguageActivity.class);
        chooseLanguage(screen, R.string.language_en);
        // Choosing English, the current language, only closes the screen and starts nothing.
        assertTrue(screen.isFinishing() && shadowOf(screen).getNextStartedActivity() == null);
        chooseLanguage(screen, R.string.language_zh);
        // Choosing Chinese stores "zh" as the language preference and restarts at LaunchActivity.
        assertEquals("zh", Utils.getPreferencesValue("language"));
        assertEquals(LaunchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks main_left_click_lay in the row whose whole text is exactly the language's name. If no
     * row matches, nothing is clicked.
     */
    private static void chooseLanguage(Activity screen, int language) {
        ListView list = (ListView) screen.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ViewTexts.of(list.getChildAt(i)).equals(screen.getString(language) + "\n")) {
                list.getChildAt(i).findViewById(R.id.main_left_click_lay).performClick();
            }
        }
    }
}
