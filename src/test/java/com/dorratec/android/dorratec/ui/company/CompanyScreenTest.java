/*
 * Checks which tab a company screen opens on: the openings tab when the program search returns
 * positions, and the information tab otherwise. Before each test, the company record and an empty
 * checklist reply are written; each test then adds its own program reply through program. find
 * locates a tab label by exact text so that its parent can be tapped.
 */
package com.dorratec.android.dorratec.ui.company;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ViewTexts;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CompanyScreenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void data() throws Exception {
        backend.write("go/graphql/getChecklists.json", "{}");
        backend.write("go/graphql/getInstituteBySlug.json", json("{'data':{'institute':{'getBySlug':{'slug':'acme','name':'Acme',"
                + "'one_sentence':'Makes everything.','official_website':'https://acme.example','info':{'founding_year':1920,'phone':'555-0100'},"
                + "'company':{'headquarters':'Beijing','introduction':'A maker of anvils.','corporate_culture':'Quality first.'}}}}}"));
    }

    /**
     * Wraps the given comma-separated program items in a search reply; an empty string gives an
     * empty list, as the second test uses.
     */
    private static void program(BackendRule backend, String items) throws Exception {
        backend.write("go/graphql/searchProgram.json", json("{'data':{'program':{'search':{'items':[" + items + "]}}}}"));
    }

    @Test
    public void aCompanyWithOpeningsOpensOnThemAndItsInformationIsOneTabAway() throws Exception {
        program(backend, "{'id':'p1','basic':{'degree':'position','name':'Welder'},'position':{'city':'Tianjin'}},"
                + "{'id':'p2','basic':{'degree':'position','name':'Tester'},'position':{'city':'Wuhan'}}");
        HomeActivity activity = ViewTexts.open(HomeActivity.class, "slug", "acme");
        String texts = ViewTexts.waitFor(activity, "Makes everything.", "Welder", "Tester");
        // While the openings tab is showing, the information tab's introduction is not.
        assertFalse(texts.contains("A maker of anvils."));
        View tab = find(activity.getWindow().getDecorView(), activity.getString(R.string.company_info));
        ((View) tab.getParent()).performClick();
        texts = ViewTexts.waitFor(activity, "A maker of anvils.", "Quality first.", "1920", "555-0100", "https://acme.example");
        // Switching tabs replaces the openings with the company information.
        assertFalse(texts.contains("Welder"));
    }

    @Test
    public void aCompanyWithoutOpeningsOpensOnItsInformation() throws Exception {
        program(backend, "");
        // With no openings, the headquarters and introduction show without any tap.
        ViewTexts.waitFor(ViewTexts.open(HomeActivity.class, "slug", "acme"), "Beijing", "A maker of anvils.");
    }

    /**
     * Depth-first search that returns the first exact text match in child order, or null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
