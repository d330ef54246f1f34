/*
 * Builds the static introduction to the ability test: a heading, eight icon, title and content
 * rows, a second heading and a next button. Every item is added in onViewCreated without any
 * server request, so the refresh is completed at once and the adapter's load does nothing. The
 * next button picks the following step from the login state.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;

public class AssessmentAboutFragment extends AssessmentFragment {

    public static AssessmentAboutFragment createFragment() {
        return new AssessmentAboutFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(final View itemView) {
        return new DeckAdapter(itemView.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isCanBack(true);
        getAdapter().addItem(new AssessmentTitleItem(this, getString(R.string.ability_test_ratify), true));
        // Each row takes an icon, a title and a content value, in that order, which
        // AssessmentAboutItem binds as an image resource and two string resources.
        getAdapter().addItem(new AssessmentAboutItem(this, 2130837509, 2131230821, 2131230822));
        getAdapter().addItem(new AssessmentAboutItem(this, 2130837506, 2131230815, 2131230816));
        getAdapter().addItem(new AssessmentAboutItem(this, 2130837505, 2131230813, 2131230814));
        getAdapter().addItem(new AssessmentAboutItem(this, 2130837510, 2131230823, 2131230824));
        getAdapter().addItem(new AssessmentAboutItem(this, 2130837504, 2131230811, 2131230812));
        getAdapter().addItem(new AssessmentAboutItem(this, 2130837507, 2131230817, 2131230818));
        getAdapter().addItem(new AssessmentAboutItem(this, 2130837508, 2131230819, 2131230820));
        getAdapter().addItem(new AssessmentAboutItem(this, 2130837511, 2131230825, 2131230826));
        getAdapter().addItem(new AssessmentTitleItem(this, getString(R.string.ability_test_data), false));
        getAdapter().addItem(new AssessmentNextItem(this, new Action0() {
            @Override
            public void call() {
                // A trial login leads to ASSESSMENT_REG and any other state to ASSESSMENT_PHONE;
                // both casts require the host to be AssessmentFieldOfStudyActivity.
                if (Utils.isTrialLoggedIn()) {
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_REG);
                } else {
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_PHONE);
                }
            }
        }, R.string.next_text));
        // Called right away, since the list is complete and nothing is loading.
        onRefreshComplete();
    }

}
