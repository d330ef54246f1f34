/*
 * Builds the admissions page for one institute as a fixed list of deck cards. When the view is
 * created, it reads the institute and tag summary from the hosting activity if that is this
 * package's HomeActivity. It then appends, in order, a header, a survey title and survey card,
 * optional contact rows, a spacer and two score-line rows to the adapter. Finally it ends the
 * refresh state and notifies the adapter. The adapter's own load does nothing, so everything shown
 * comes from onViewCreated; the inherited isDragging flag is true only between onViewCreated and
 * onDestroyView.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.dorratec.android.dorratec.ui.field_of_study.DBDataItem;
import com.dorratec.android.dorratec.ui.institute.china.ChinaDBCampusItem;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity;

import rx.functions.Action0;

public class NCEEFragment extends DeckFragment {
    /**
     * Both fields are filled only from a HomeActivity host. If either stays null, onViewCreated
     * adds no cards and never calls setRefreshComplete.
     */
    private InstituteExtra institute;
    private TagSummaryExtra tagSummaryExtra;

    public static Fragment createFragment() {
        return new NCEEFragment();
    }

    /**
     * Returns an adapter whose load is a no-op, so the deck never fetches anything itself and
     * shows only the items added by hand in onViewCreated.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                //nothing to do,keep empty
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Clears the flag that onViewCreated sets, before the parent tears the view down.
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
        // isAdded is checked because the steps below call getResources and getString, which need
        // the fragment attached to an activity.
        if (institute != null && tagSummaryExtra != null && isAdded()) {
            getAdapter().addItem(new DBHeaderItem(this, tagSummaryExtra, institute));

            getAdapter().addItem(new TitleItem(this, R.string.institute_survey,
                    false,
                    R.string.institute_assessment, new Action0() {
                @Override
                public void call() {
                    // The title's action opens the assessment home screen of the cepings package.
                    com.dorratec.android.dorratec.ui.cepings.HomeActivity.startActivity(
                            getActivity());
                }
            }));

            getAdapter().addItem(new NCEESurveyItem(this));

            // Each of these four values controls one optional row; a null or empty string skips
            // that row.
            final String gaoKaoInfo = institute.getGaoKaoInfo();
            final String phone = institute.getAdmissionPhone();
            final String web = institute.getAdmissionWebsite();
            final String address = institute.getAdmissionAddress();

            // The section title is added only when at least one of the four rows will follow it.
            // For example, if only phone is set, the page gets this title and a single phone row.
            if (!TextUtils.isEmpty(gaoKaoInfo) || !TextUtils.isEmpty(
                    phone) || !TextUtils.isEmpty(web) || !TextUtils.isEmpty(address)) {
                getAdapter().addItem(new TitleItem(this, R.string.institute_information_navigation,
                        false));
            }

            if (!TextUtils.isEmpty(gaoKaoInfo)) {
                // Only this row and the homepage row get a click action; the gaoKaoInfo string
                // itself is passed to the thread screen.
                getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_book), getResources().getString(R.string.institute_new_information), null, new Action0() {
                    @Override
                    public void call() {
                        com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(
                                getActivity(), gaoKaoInfo);
                    }
                }, true, false, false, false));
            }

            if (!TextUtils.isEmpty(phone)) {
                // The phone and address rows are display only: their action argument is null.
                getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_phone), getResources().getString(R.string.institute_office_phone), phone, null, false, false, false, false));
            }
            if (!TextUtils.isEmpty(web)) {
                getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_home), getResources().getString(R.string.institute_office_homepage), web, new Action0() {
                    @Override
                    public void call() {
                        WebViewActivity.startActivity(getActivity(), web);
                    }
                }, true, false, false, false));
            }
            if (!TextUtils.isEmpty(address)) {
                getAdapter().addItem(new ChinaDBCampusItem(this, getResources().getString(R.string.fa_map_marker), getResources().getString(R.string.institute_office_address), address, null, false, false, false, false));
            }
            getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_6, 0));

            // The two score-line rows differ only in ScoreIndex (SCHOOL or MAJOR). Neither passes
            // the institute as an argument, since the last two are null. Instead, each click
            // writes the institute's slug and name to the same two preference keys just before
            // launching.
            getAdapter().addItem(new DBDataItem(this, getString(R.string.institute_score_line_province
            ), new Action0() {
                @Override
                public void call() {
                    Utils.putPreferencesValue("score_institute_slug", institute.getSlug());
                    Utils.putPreferencesValue("score_institute_name", institute.getInstituteName());
                    ScoreLineActivity.startActivity(getActivity(),
                            ScoreLineActivity.ScoreIndex.SCHOOL, null, null);
                }
            }, true));

            getAdapter().addItem(new DBDataItem(this, getString(R.string.institute_score_line_major
            ), new Action0() {
                @Override
                public void call() {
                    Utils.putPreferencesValue("score_institute_slug", institute.getSlug());
                    Utils.putPreferencesValue("score_institute_name", institute.getInstituteName());
                    ScoreLineActivity.startActivity(getActivity(),
                            ScoreLineActivity.ScoreIndex.MAJOR, null, null);
                }
            }, true));

            // The refresh state is ended and the cursor is set to null before
            // notifyDataSetChanged, so the adapter redraws only from the items added above.
            setRefreshComplete();

            getAdapter().setCursor(null);
            getAdapter().notifyDataSetChanged();

            // The tracking event fires once per view creation, and only when the page was actually
            // built.
            Utils.sendTrackerByEvent("institute_in_zhaosheng");
        }

    }
}
