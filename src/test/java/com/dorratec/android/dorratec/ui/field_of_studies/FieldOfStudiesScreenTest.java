/*
 * Checks the discipline list of the field-of-studies screen against a stubbed field search.
 * Entries are grouped into disciplines by category_2, and the expected order puts engineering
 * before arts even though arts comes first in the reply. A discipline whose only entry carries
 * hide_from_list does not appear. Tapping a discipline shows its visible fields. Tapping a field
 * starts the field-of-study home screen with the field's key as "id".
 */
package com.dorratec.android.dorratec.ui.field_of_studies;

import android.app.Activity;
import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.dorratec.android.dorratec.ViewTexts.click;
import static com.dorratec.android.dorratec.ViewTexts.json;
import static com.dorratec.android.dorratec.ViewTexts.open;
import static com.dorratec.android.dorratec.ViewTexts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FieldOfStudiesScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void disciplinesInTheirOrderLeadToTheirShownFieldsOfStudy() throws Exception {
        backend.write("go/graphql/searchFieldOfStudies.json", json("{'data':{'field_of_study':{'search':{'items':["
                + "{'key':'english','name':{'cn':'英语'},'category_2':'arts_and_humanities'},"
                + "{'key':'cs','name':{'cn':'计算机科学'},'category_2':'engineering_and_technology'},"
                + "{'key':'me','name':{'cn':'机械工程'},'category_2':'engineering_and_technology'},"
                + "{'key':'secret','name':{'cn':'隐藏专业'},'category_2':'engineering_and_technology','hide_from_list':true},"
                + "{'key':'bio','name':{'cn':'生物学'},'category_2':'natural_sciences','hide_from_list':true}]}}}}"));
        Activity screen = open(HomeActivity.class);
        String engineering = screen.getString(R.string.engineering_and_technology);
        String arts = screen.getString(R.string.arts_and_humanities);
        // waitFor returns the screen's text once all the given strings appear in it. Later checks
        // compare positions within that text.
        String shown = waitFor(screen, engineering, arts);
        assertTrue(shown, shown.indexOf(engineering) < shown.indexOf(arts));
        // natural_sciences has only the hidden bio entry, so its discipline is not listed.
        assertFalse(shown, shown.contains(screen.getString(R.string.natural_sciences)));

        click(screen, engineering);
        shown = waitFor(screen, "计算机科学", "机械工程");
        // english belongs to another discipline and secret is hidden, so neither shows under
        // engineering.
        assertFalse(shown, shown.contains("英语") || shown.contains("隐藏专业"));

        click(screen, "机械工程");
        // The next started intent is read instead of running the new screen, and its class and
        // "id" extra are checked.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.dorratec.android.dorratec.ui.field_of_study.HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("me", next.getStringExtra("id"));
    }
}
