/*
 * Shows the KASC introduction as a fixed list of a top spacer and four intro cards, with no
 * loading from the server. It also sets up the host KascActivity for this step. The Next button
 * starts the interest questions, and the share view and back button are shown while the progress
 * bar is hidden. After the items are added, the refresh is finished and the cursor is set to null,
 * so the adapter never asks for more rows.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import rx.functions.Action0;

public class IntroductionFragment extends DeckFragment {
    public static IntroductionFragment createFragment() {
        return new IntroductionFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View emptyView) {
        // load() does nothing because every item is added directly in onViewCreated.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.sendTrackerByEvent("ceping_career");
        // Spacer above the cards, using the space_30 dimension.
        getAdapter().addItem(new PlaceholderItem(this, R.dimen.space_30, 0));
        getAdapter().addItem(new AssessmentIntroItem(this, R.drawable.red_circle_bg, R.string.fa_puzzle_piece,
                R.string.assessment_kasc_about_introduction, R.string.assessment_kasc_about_introduction_content));
        getAdapter().addItem(new AssessmentIntroItem(this, R.drawable.circle_blue_bg, R.string.fa_bar_chart,
                R.string.assessment_kasc_about_result, R.string.assessment_kasc_about_result_content));
        getAdapter().addItem(new AssessmentIntroItem(this, R.drawable.circle_yellow_bg, R.string.fa_clock_o,
                R.string.assessment_kasc_about_time, R.string.assessment_kasc_about_time_content));
        getAdapter().addItem(new AssessmentIntroItem(this, R.drawable.circle_green_bg, R.string.fa_key,
                R.string.assessment_kasc_about_accurate, R.string.assessment_kasc_about_accurate_content));

        // The cast assumes this fragment is only hosted by KascActivity.
        final KascActivity activity = (KascActivity) getActivity();
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.assessment_kasc_start), new Action0() {
            @Override
            public void call() {
                // Starting the assessment moves to the interest questions, with clientSide set to
                // false.
                activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_INTEREST, false);
            }
        });
        activity.isShowShareView(true, false);
        activity.isShowBack(true);
        activity.isShowProgressBar(false);

        // Ends the refresh state and sets a null cursor, so the deck does not request more rows,
        // then redraws the items added above.
        setRefreshComplete();
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }
}
