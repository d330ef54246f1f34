/*
 * Robolectric tests for the account screens: settings, the app update, another user's info and
 * question lists, profile editing, feedback, sharing, the loading image setting and the school
 * search. Each test writes the replies a screen loads into the BackendRule, opens the screen,
 * waits for the texts it expects and acts on its views or menu. It then checks what was shown, the
 * toast, whether the screen finished, or what the recorded requests carried. Menu items are looked
 * up through item(), which idles the main looper first, and request contents are checked through
 * sent().
 */
package com.dorratec.android.dorratec.ui.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.ui.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.menuItem;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MeScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The signed-in profile shared by the settings, update and editing tests; its name and bio are
     * what those screens show.
     */
    private static final String PROFILE = json("{'uuid':'me','account_user':{'name':'Li Ming'},'gender':'male','bio':'Hello','is_trial':false,'can_debug':false}");

    /**
     * Points the intent at the screen class while keeping its extras, then builds the activity
     * through its full setup.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(DorraTecApplication.getInstance(), screen)).setup().get();
    }

    /**
     * Runs the main looper's pending tasks before the lookup, so the item returned reflects any
     * change posted since the last action.
     */
    private static android.view.MenuItem item(Activity screen, int title) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return menuItem(screen, title);
    }

    /**
     * Renders every recorded request into one string, so a check can search it for a path or a
     * form field and print it on failure.
     */
    private String sent() {
        return backend.requests().toString();
    }

    @Test
    public void settingsShowTheAccountAndItsUnreadMessages() throws Exception {
        // write returns the rule, so replies can be chained; the unread count 3 from the second
        // reply must appear on the screen.
        backend.write("api/account/profile.json", PROFILE).write("api/message/unread.json", "{\"num_unread_messages\":3}");
        Activity screen = ViewTexts.open(MySettingsActivity.class);
        String shown = waitFor(screen, "Li Ming", "Hello", "3");
        // A signed-in account also shows the logout entry.
        assertTrue(shown, shown.contains(screen.getString(R.string.my_settings_logout_title)));
    }

    @Test
    public void aNewerVersionIsDownloadedAnewWhenTheDownloadsHoldAFileOfItsNameThatIsNotThisApp() throws Exception {
        // The config offers version code 2 with an apk_url.
        backend.write("go/graphql/getConfigMobileApp.json", json("{'data':{'config':{'mobile_app':{'v1':{'version':"
                + "{'android_release':{'apk_url':'http://localhost/DorraTec.apk','version_code':'2'}}}}}}}"));
        // External storage is set to mounted so the public Downloads directory can be created and
        // written during the test.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // Puts a file named after version 2 in Downloads whose bytes are not a package, which the
        // screen must not install.
        java.nio.file.Files.write(new java.io.File(downloads, "DorraTec-2.apk").toPath(), "not a package".getBytes());
        backend.write("api/account/profile.json", PROFILE);
        Activity screen = ViewTexts.open(MySettingsActivity.class);
        waitFor(screen, "Li Ming");
        // Tapping the version row finds the newer version and shows a dialog; its right button
        // starts the update.
        screen.findViewById(R.id.ll_version).performClick();
        BackendRule.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_right).performClick();
        // No activity is started to install the file already in Downloads, and exactly one
        // download request is queued with the DownloadManager.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertEquals(1, shadowOf((android.app.DownloadManager) screen.getSystemService(Activity.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void anotherUsersInfoShowsTheirNameAndQuestionCounts() throws Exception {
        backend.write("api/account/public_profile.json", json("{'uuid':'u3','account_user':{'name':'Wang Fang'},'bio':'In London'}"))
                .write("api/qa/user.json", json("{'create_thread':'7','create_response':'4'}"));
        Activity screen = ViewTexts.open(MyInfoActivity.class, "uuid", "u3");
        // The two counts from the qa/user reply, 7 threads and 4 responses, must appear along with
        // the bio.
        String shown = waitFor(screen, "In London", "7", "4");
        assertTrue(shown, shown.contains("Wang Fang\n"));
        // The title is the user_info_title string filled with the other user's name.
        assertEquals(screen.getString(R.string.user_info_title, "Wang Fang"), screen.getTitle().toString());
        // The counts are asked for by the uuid from the extras.
        assertTrue(sent(), sent().contains("/api/qa/user/?uuid=u3"));
    }

    @Test
    public void qaDetailListsTheAnswersAndPagesOnAfterAFullPage() throws Exception {
        StringBuilder threads = new StringBuilder();
        // Builds fifteen liked-thread entries, Question 0 to Question 14, separated by commas with
        // none before the first.
        for (int i = 0; i < 15; i++) {
            threads.append(i == 0 ? "" : ",").append("{'thread':{'id':'t").append(i).append("','title':'Question ").append(i).append("'}}");
        }
        backend.write("api/qa/user/posts.json", json("{'like_thread':[" + threads + "],'create_response':[{'thread':{'id':'t1',"
                + "'title':'Gap year?'},'post':{'id':'p1','author':{'name':'Wang Fang'},'content':{'excerpt':'Worth it.'},'num_like':'5'}}]}"));
        // id 1 opens the list of the user's answers; the account name goes into the title
        // template.
        Activity answers = open(MyQADetailActivity.class, new Intent().putExtra("id", 1).putExtra("uuid", "u3").putExtra("account_name", "Wang Fang"));
        waitFor(answers, "Gap year?", "Worth it.");
        assertEquals(answers.getString(R.string.me_my_qa_user_response_template, "Wang Fang"), answers.getTitle().toString());
        // The first page is asked for as kind=create_response, without a from offset.
        assertTrue(sent(), sent().contains("kind=create_response") && !sent().contains("from="));

        // id 2 opens the liked list, which gets the fifteen entries built above.
        Activity liked = open(MyQADetailActivity.class, new Intent().putExtra("id", 2));
        waitFor(liked, "Question 0", "Question 14");
        // Fifteen items make a full page, so the screen asks for the next page starting at
        // from=15.
        BackendRule.waitFor(() -> sent().contains("from=15"));
    }

    @Test
    public void editingRefusesAnEmptyNameAndSavesAChangedOne() throws Exception {
        backend.write("api/account/profile.json", PROFILE).write("api/account/update.json", "{}");
        Activity screen = ViewTexts.open(EditInfoActivity.class);
        waitFor(screen, "Li Ming");
        EditText name = (EditText) screen.findViewById(R.id.edit_name);
        name.setText("");
        shadowOf(screen).clickMenuItem(item(screen, R.string.action_save).getItemId());
        // An empty name is refused with a toast, before any update request is sent.
        assertEquals(screen.getString(R.string.edit_name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(sent(), sent().contains("/account/update/"));

        name.setText("Ming Li");
        shadowOf(screen).clickMenuItem(item(screen, R.string.action_save).getItemId());
        BackendRule.waitFor(() -> screen.isFinishing());
        // The new name is posted form-encoded, with the space written as +, and the screen closes
        // once the update succeeds.
        assertTrue(sent(), sent().contains("/api/account/update/") && sent().contains("name=Ming+Li"));
    }

    @Test
    public void feedbackIsSentOnlyWithATextAndAKind() throws Exception {
        Activity screen = ViewTexts.open(FeedbackActivity.class);
        EditText text = (EditText) screen.findViewById(R.id.title);
        text.setText("The page is blank");
        // With only the text entered, submit stays disabled.
        assertFalse(item(screen, R.string.action_submit).isEnabled());
        // Clicking the content layout picks the feedback kind, the second thing submit requires.
        screen.findViewById(R.id.content_layout).performClick();
        // The submitted description must end with this appended period.
        text.append(".");
        shadowOf(screen).clickMenuItem(item(screen, R.string.action_submit).getItemId());
        BackendRule.waitFor(() -> sent().contains("/api/feedback/"));
        assertTrue(sent(), sent().contains("description=The+page+is+blank."));
        // feedback that the server did not take keeps the screen and its text
        Thread.sleep(200);
        // No feedback reply has been written yet, so the request fails; the sleep and idle let
        // that failed reply be handled before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With a reply written, the same submit now succeeds, closes the screen and shows the ok
        // toast.
        backend.write("api/feedback.json", "{}");
        shadowOf(screen).clickMenuItem(item(screen, R.string.action_submit).getItemId());
        BackendRule.waitFor(() -> screen.isFinishing());
        assertEquals(screen.getString(R.string.feedback_tip_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheAppsAddressToTheShareSheet() {
        Activity screen = ViewTexts.open(ShareAppActivity.class);
        String url = screen.getString(R.string.site_url);
        assertTrue(ViewTexts.of(screen).contains(url));
        screen.findViewById(R.id.share_app_button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button starts a chooser whose wrapped intent carries the site URL as its
        // EXTRA_TEXT, the same URL the screen shows.
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loadingImageSettingIsSwitchedOff() {
        // The set_key extra takes the ordinal of a SettingsActivity.SetItem value and selects
        // which setting the list offers.
        Activity screen = open(SettingsActivity.class, new Intent().putExtra("set_key", SettingsActivity.SetItem.SET_LOADING_IMAGE.ordinal()));
        String shown = ViewTexts.of(screen);
        // The setting starts out on.
        assertTrue(shown, shown.contains(screen.getString(R.string.set_loading_image_on)));
        android.view.View off = null;
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(android.R.id.list);
        // Finds the row whose text holds the off label and takes its clickable layout; if no row
        // matches, off stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ViewTexts.of(list.getChildAt(i)).contains(screen.getString(R.string.set_loading_image_off))) {
                off = list.getChildAt(i).findViewById(R.id.main_left_click_lay);
            }
        }
        off.performClick();
        // Picking off stores false and closes the screen.
        assertFalse(Utils.getLoadingImage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void schoolSearchListsInstitutesAndReturnsTheChosenOne() throws Exception {
        backend.write("go/graphql/searchInstitute.json", json("{'data':{'institute':{'search':{'items':[{'slug':'mit','name':'MIT'},"
                + "{'slug':'ucl','name':'UCL'}]}}}}")).write("api/opportunity/institute/set.json", "{}");
        Activity screen = ViewTexts.open(SchoolActivity.class);
        assertTrue(ViewTexts.of(screen).contains(screen.getString(R.string.school_location_open)));
        ((EditText) screen.findViewById(R.id.edit_search)).setText("u");
        // Advances the main looper clock by 300 ms so the delayed search for "u" runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        waitFor(screen, "MIT", "UCL");
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(android.R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row is matched only when its whole text is "UCL" with its line break, so the MIT
            // row is skipped.
            if (ViewTexts.of(list.getChildAt(i)).equals("UCL\n")) {
                list.getChildAt(i).findViewById(R.id.main_ceck_lay).performClick();
            }
        }
        BackendRule.waitFor(() -> screen.isFinishing());
        // Choosing a school posts its slug, ucl, and the screen finishes with the school's name as
        // its result.
        assertTrue(sent(), sent().contains("/api/opportunity/institute/set/") && sent().contains("slug=ucl"));
        assertEquals("UCL", shadowOf(screen).getResultIntent().getStringExtra("university_name"));
    }
}
