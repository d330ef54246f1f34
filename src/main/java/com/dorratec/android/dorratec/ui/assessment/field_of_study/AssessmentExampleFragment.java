/*
 * Shows one example card in the assessment deck without loading any data, and moves the host
 * activity to the next assessment step when that card fires its callback. The step is registration
 * for a trial login and the phone step otherwise. onViewCreated adds the card and then finishes
 * the refresh itself, and any later refresh also finishes at once.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;

public class AssessmentExampleFragment extends AssessmentFragment {

    public static AssessmentExampleFragment createFragment() {
        return new AssessmentExampleFragment();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        updateLayoutBg();
        // The callback casts the host to AssessmentFieldOfStudyActivity, so this fragment only
        // works inside that activity; any other host throws a ClassCastException when the card
        // fires.
        getAdapter().addItem(new AssessmentExampleItem(this, new Action0() {
            @Override
            public void call() {
                if (Utils.isTrialLoggedIn()) {
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_REG);
                } else {
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_PHONE);
                }
            }
        }));
        onRefreshComplete();
    }

    @NonNull
    @Override
    public DeckAdapter createDeckAdapter(@NonNull View view) {
        // load is empty, so the deck holds only items added by hand, such as the example card
        // above.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                // do nothing
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    /**
     * Used both right after the card is added and on every pull to refresh. It clears the
     * adapter's cursor, redraws, and then marks the refresh done.
     */
    public void onRefreshComplete() {
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

}
