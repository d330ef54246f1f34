/*
 * Builds an institute's information page as a vertical list of deck items, using the institute and
 * tag summary held by the hosting HomeActivity. The adapter's own load step does nothing;
 * onViewCreated adds every item directly in a fixed order. That order is a header, then
 * basic-information rows, then rankings, then a student pie chart, then description, alumni and
 * history text sections. Most sections appear only when their data is present. After the last item
 * it signals refresh complete and sends a tracking event.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.WebViewActivity;
import com.dorratec.android.dorratec.ui.career.TitleItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institute.china.ChinaDBCampusItem;
import com.dorratec.android.dorratec.ui.institute.china.DBRankingItem;
import com.dorratec.android.dorratec.ui.read_more.IntroMoreItem;

import java.util.Map;

import rx.functions.Action0;

public class InfoFragment extends DeckFragment {

    /**
     * Both are read from the hosting HomeActivity in onViewCreated; if either stays null, no items
     * are added at all.
     */
    private InstituteExtra institute;
    private TagSummaryExtra tagSummaryExtra;

    /**
     * Takes no arguments; all data comes from the host activity rather than a Bundle.
     */
    public static InfoFragment createFragment() {
        InfoFragment fragment = new InfoFragment();
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        // load is left empty because every item is added directly in onViewCreated; the adapter
        // gets the application context rather than the activity.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }


    @Override
    public void onDestroyView() {
        // Reset before the superclass tears the view down, undoing the true set in onViewCreated.
        isDragging = false;
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isDragging = true;
        if (getActivity() instanceof HomeActivity) {
            institute = ((HomeActivity) getActivity()).getInstitute();
            tagSummaryExtra = ((HomeActivity) getActivity()).getTagExtra();
        }
        // Returns with an empty list if the host is not a HomeActivity, if either object is
        // missing, or if the fragment is detached; the isAdded check also precedes the
        // getResources calls below.
        if (institute == null || tagSummaryExtra == null || !isAdded()) {
            return;
        }
        getAdapter().addItem(new DBHeaderItem(this, tagSummaryExtra, institute));
        getAdapter().addItem(new TitleItem(this, R.string.institute_basic_information, false));
        // Each basic-information row is added only when its string is non-empty, so an institute
        // with just an address shows a single row under the title.
        String type = institute.getChina();
        if (!TextUtils.isEmpty(type)) {
            getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(
                    R.string.fa_university), getResources().getString(R.string.institute_type), type, null, false, true, false,
                    false));//type
        }
        // url is final because the click action captures it; tapping the row opens it in
        // WebViewActivity.
        final String url = institute.getHomepageUrl();
        if (!TextUtils.isEmpty(url)) {
            getAdapter().addItem(
                    new ChinaDBCampusItem(this, getResources().getString(R.string.fa_home), getResources().getString(
                            R.string.institute_homepage), url, new Action0() {
                        @Override
                        public void call() {
                            WebViewActivity.startActivity(getActivity(), url);
                        }
                    }, true, false, false, false));
        }

        //地址
        String adress = institute.getAddress();
        if (!TextUtils.isEmpty(adress)) {
            getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(
                    R.string.fa_map_marker), getResources().getString(R.string.institute_address), adress, null, false, false,
                    false, false));
        }
        //邮箱
        String email = institute.getEmail();
        if (!TextUtils.isEmpty(email)) {
            getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(
                    R.string.fa_envelope_alt), getResources().getString(R.string.institute_email), email, null, false, true, false,
                    false));//text mail
        }
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_6, 0));
        if (institute.getRankingInfo() != null) {
            getAdapter().addItem(new TitleItem(this, R.string.institute_ranking, true));
            // i counts every map entry, including those skipped for a zero ranking, so each shown
            // row gets its position in the map rather than on screen: if the second entry has
            // ranking 0, the third is added with i = 3.
            int i = 0;
            for (Map.Entry<String, Integer> entry : InstituteExtra.INSTITUTE_RANKING_DESCRIPTION_MAP.entrySet()) {
                i++;
                String key = entry.getKey();
                Integer description = entry.getValue();
                int ranking = institute.getRanking(key);
                if (ranking != 0) {
                    getAdapter().addItem(new DBRankingItem(this, description.intValue(), ranking, i, false));
                }
            }
            // A trailing row with zero values and the flag set to true is appended after the
            // rankings whenever ranking info exists.
            getAdapter().addItem(new DBRankingItem(this, 0, 0, 0, true));
        }
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_6, 0));

        // Holds the women percentage as a fraction; it is passed as the female share and 1 minus
        // it as the male share, so 0.4 gives male 0.6 and female 0.4.
        float male = institute.getStudentWomenPercentage();
        int undergrad = institute.getUndergrad();
        int grad = institute.getGrad();
        int foreign = institute.getForeign();
        // The chart item is added if any one of the four figures is positive; the item itself
        // decides which of its two charts to show.
        if (male > 0 || undergrad > 0 || grad > 0 || foreign > 0) {
            //学生概要
            getAdapter().addItem(new TitleItem(this, R.string.institute_student_generalization, false));
            getAdapter().addItem(new InfoPieChartItem(this, null, 1 - male, male, undergrad, grad, foreign));
        }
        if (institute.getDescription() != null) {
            String description = institute.getDescription();
            if (!TextUtils.isEmpty(description)) {
                getAdapter().addItem(new TitleItem(this, R.string.institute_description, false));
                getAdapter().addItem(new IntroMoreItem(this, description, 4));
                getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_12, R.color.white));
            }
        }
        // The description, alumni and history sections each add a title, the text and a white
        // spacer, but only when their text is non-empty.
        String alums = institute.getAlums();
        if (!TextUtils.isEmpty(alums)) {
            getAdapter().addItem(new TitleItem(this, R.string.institute_alums_heard, false));
            getAdapter().addItem(new IntroMoreItem(this, alums, 3));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_12, R.color.white));
        }
        String history = institute.getHistory();
        if (!TextUtils.isEmpty(history)) {
            getAdapter().addItem(new TitleItem(this, R.string.institute_culture, false));
            getAdapter().addItem(new IntroMoreItem(this, history, 4));
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_12, R.color.white));
        }
        // Called once every item is in place, followed by the tracking event for this page.
        onRefreshComplete();
        Utils.sendTrackerByEvent("institute_in_jianjie");
    }
}
