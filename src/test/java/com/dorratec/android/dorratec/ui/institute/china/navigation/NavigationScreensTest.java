/*
 * Opens each navigation page of a Chinese institute against a single stubbed institute reply and
 * checks the part of the data that page shows. A separate test builds InstituteExtra directly from
 * a parsed Institute and counts the degree ratios it keeps. open() puts the slug and the page
 * ordinal into the intent, then builds the screen.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.content.Intent;

import com.dorratec.android.dorratec.BackendRule;
import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.ViewTexts;
import com.dorratec.android.dorratec.models.InstituteExtra;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dorratec.android.dorratec.ViewTexts.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NavigationScreensTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static HomeActivity open(HomeActivity.HomeNavigation page) {
        // EXTRA_NAVIGATION takes the ordinal of the page enum.
        return Robolectric.buildActivity(HomeActivity.class, new Intent(DorraTecApplication.getInstance(), HomeActivity.class)
                .putExtra("slug", "pku").putExtra(HomeActivity.EXTRA_NAVIGATION, page.ordinal())).setup().get();
    }

    @Test
    public void eachPageShowsItsPartOfTheInstituteAndTheGraduatesOf2016() throws Exception {
        backend.write("go/graphql/getInstituteBySlug.json", json("{'data':{'institute':{'getBySlug':{'slug':'pku','name':'PKU','country':'cn',"
                + "'tag_summary':{'key':'pku'},'china':{'belong_to':'MOE','level':'985'},'info':{'address':'5 Yiheyuan Rd'},"
                + "'gaokao':{'admission_office_phone':'010-627'},'academics':{'national_key_disciplines':['Maths','Physics']},"
                + "'graduations':[{'year':2015,'settled':{'undergraduate':{'ratio':0.5}}},"
                + "{'year':2016,'settled':{'undergraduate':{'ratio':0.95},'postgraduate':{'ratio':0.9}}}]}}}}"));
        // The info page shows the address and the china fields joined as "MOE-985".
        assertTrue(ViewTexts.waitFor(open(HomeActivity.HomeNavigation.INFO), "5 Yiheyuan Rd").contains("MOE-985"));
        ViewTexts.waitFor(open(HomeActivity.HomeNavigation.NCEE), "010-627");
        // Key disciplines are expected joined with the "、" separator.
        ViewTexts.waitFor(open(HomeActivity.HomeNavigation.ACADEMIC), "Maths、Physics");
        // Only the 2016 graduation is expected. Ratios of 0.95 and 0.9 show as 95% and 90%, while
        // 2015's 0.5, shown as 50%, must not appear.
        String graduation = ViewTexts.waitFor(open(HomeActivity.HomeNavigation.GRADUATION), "95%");
        assertFalse(graduation.contains("50%"));
        assertTrue(graduation.contains("90%"));
    }

    @Test
    public void postgraduatesAreSettledOnlyWhenFewerThanTwoDegreesAreKnown() {
        // A graduation with three degree ratios: undergraduate 0.9, master 0.8 and postgraduate
        // 0.7.
        InstituteExtra two = new InstituteExtra(new com.google.gson.Gson().fromJson(json("{'graduations':[{'year':2016,'settled':{"
                + "'undergraduate':{'ratio':0.9},'master':{'ratio':0.8},'postgraduate':{'ratio':0.7}}}]}"),
                com.dorratec.android.dorratec.api.models.Institute.class));
        // Only two ratios are kept, and the postgraduate 0.7 is not one of them.
        assertEquals(2, two.getSettled().size());
        assertFalse(two.getSettled().containsValue(0.7f));
    }
}
