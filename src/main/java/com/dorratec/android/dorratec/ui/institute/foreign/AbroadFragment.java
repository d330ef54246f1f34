/*
 * Builds a vertical deck of cards about a foreign institute once the hosting institute activity
 * supplies the institute data. onViewCreated sets up the host activity's header, then asks it for
 * the institute through a callback that stores the institute and runs onLoadingData. onLoadingData
 * clears the adapter and adds a top spacer, a header, a title-plus-card pair for each statistic
 * that has data, and a white spacer at the end. The adapter's load is empty and a refresh ends at
 * once, so the deck is filled by onLoadingData. updateAttend reaches the header card through the
 * dbHeaderItem field that onLoadingData sets.
 */
package com.dorratec.android.dorratec.ui.institute.foreign;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.models.Program;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.models.TagSummaryExtra;
import com.dorratec.android.dorratec.ui.case_studies.HomeActivity;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.program.ProgramFixGridItem;

import java.util.HashMap;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class AbroadFragment extends DataFragment {

    /**
     * Null until the host activity's callback delivers the institute.
     */
    private InstituteExtra institute;
    /**
     * Kept so updateAttend can change the header's attend state without rebuilding the deck; null
     * before the first load.
     */
    private HeaderItem dbHeaderItem;

    /**
     * Must run after institute is set, or getTagSummary is called on null. When there is no tag
     * summary it returns before touching the adapter, so earlier items stay and onRefreshComplete
     * is not called. Otherwise each section is added only when its data is present; for example, a
     * selectivity of 0 adds neither its title nor its star card.
     */
    private void onLoadingData() {
        TagSummaryExtra tse = institute.getTagSummary();
        if (tse == null) {
            return;
        }

        // Clearing first keeps a repeated callback from appending a second copy of every card.
        getAdapter().clearItems();
        // Reserves title_view_height of blank space at the top of the deck.
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.title_view_height, 0));

        dbHeaderItem = new HeaderItem(this, tse, institute, false);
        getAdapter().addItem(dbHeaderItem);

        // Selectivity
        int selectivity = institute.getSelectivity();
        if (selectivity > 0) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_selectivity, R.dimen.space_30, R.dimen.space_30));
            getAdapter().addItem(new StarItem(this, selectivity));
        }

        // SAT/ACT
        HashMap<String, String> map = institute.getSatAndAct(this);
        // The returned map is read without a null check, so getSatAndAct must return a map,
        // possibly empty.
        if (map.size() > 0) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_sat_act, R.dimen.space_30, R.dimen.space_20));
            getAdapter().addItem(new ProgramFixGridItem(this, map, null, null, null, false));
        }

        // Acceptance Rate
        float acceptanceRate = institute.getAcceptanceRate();
        if (acceptanceRate > 0) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_acceptance_rate, R.dimen.space_30, R.dimen.space_30));
            getAdapter().addItem(new ProgressBarItem(this, 0, 0, acceptanceRate));
        }

        // percent admitted who enroll
        float percentAdmittedWhoEnroll = institute.getPercentAdmittedWhoEnroll();
        if (percentAdmittedWhoEnroll > 0) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_percent_admitted_who_enroll, R.dimen.space_30, R.dimen.space_30));
            getAdapter().addItem(new ProgressBarItem(this, 0, 0, percentAdmittedWhoEnroll));
        }

        // hs class
        float top10 = institute.getHighSchoolClassTop10();
        float top25 = institute.getHighSchoolClassTop25();
        float top50 = institute.getHighSchoolClassTop50();
        // All three shares must be positive; if any one is 0 the whole high-school section is left
        // out. The item takes them in the order top 50, top 25, top 10.
        if (top10 > 0 && top25 > 0 && top50 > 0) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_percent_hs_class, R.dimen.space_30, R.dimen.space_30));
            getAdapter().addItem(new HighSchoolRatioItem(this, top50, top25, top10));
        }

        // cost
        Program.InfoCostOutOfState outOfState = institute.getCostOutOfState();
        Program.InfoCostInState inState = institute.getCostInState();
        // Either cost may be null here; CostItem hides the side that is missing.
        if (outOfState != null || inState != null) {
            getAdapter().addItem(new GroupTitle(this, R.string.foreign_institute_cost, R.dimen.space_30, R.dimen.space_30));
            getAdapter().addItem(new CostItem(this, outOfState, inState));
        }

        // case
        List<CaseExtra> cases = institute.getCases();
        if (cases != null && cases.size() > 0) {
            // This title carries a "more" link whose action opens the case list for this institute
            // by id and name.
            getAdapter().addItem(new GroupTitle(this, getString(R.string.home_case), R.dimen.space_30, R.dimen.space_12,
                R.color.title_color, false, true, 0, R.string.foreign_institute_more_case, new Action0() {
                    @Override
                    public void call() {
                        HomeActivity.startActivity(getActivity(), null, null, institute.getId(), institute.getInstituteName());
                    }
                }));
            getAdapter().addItem(new CaseItem(this, cases));
        }

        // Offers
        final List<OfferExtra> offers = institute.getOffers();
        if (offers != null && offers.size() > 0) {
            getAdapter().addItem(new GroupTitle(this, getString(R.string.home_offer), R.dimen.space_30, R.dimen.space_12,
                    R.color.title_color, false, true, 0, R.string.foreign_institute_more_offer, new Action0() {
                @Override
                public void call() {
                    // Fully qualified because the imported HomeActivity is the case-studies
                    // screen, not the offers one.
                    com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(getActivity(), institute.getId(),
                            institute.getInstituteName(), null);
                }
            }));
            getAdapter().addItem(new OfferItem(this, offers));
        }

        // White spacer that closes the deck.
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, R.color.white));
        // Signals that loading has finished; null is passed as the argument.
        onRefreshComplete(null);
    }

    @Override
    public DeckAdapter createDeckAdapter(View layoutView) {
        // The load override is empty because the cards are added by onLoadingData when the
        // institute arrives.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // A refresh ends immediately without fetching or rebuilding anything.
        onRefreshComplete(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be the institute HomeActivity, or the casts below throw
        // ClassCastException.
        getActivity().findViewById(R.id.home_line).setVisibility(View.VISIBLE);
        ((com.dorratec.android.dorratec.ui.institute.HomeActivity) getActivity()).onSearch(false);
        ((com.dorratec.android.dorratec.ui.institute.HomeActivity) getActivity()).setTitleColor(false, false, 255);

        isDragging = true;

        ((com.dorratec.android.dorratec.ui.institute.HomeActivity) getActivity()).getInstitute(new Action1<InstituteExtra>() {
            @Override
            public void call(InstituteExtra p) {
                institute = p;
                onLoadingData();
            }
        }, false, null);
    }

    /**
     * Does nothing before the first load, since dbHeaderItem is still null. notifyDataSetChanged
     * redraws the whole deck, not just the header.
     */
    public void updateAttend(boolean isAttend) {
        if (dbHeaderItem != null) {
            dbHeaderItem.updateAttend(isAttend);
            getAdapter().notifyDataSetChanged();
        }
    }
}
