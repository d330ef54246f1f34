/*
 * Shows the result tip screen with back navigation turned off. It has a progress header set to the
 * educational stage, with 0 in place of a title resource and 0f as its last argument. Below that
 * is a tip card whose button moves the host activity to the ASSESSMENT_EDUCATIONAL step. No data
 * is loaded, so refreshes end immediately.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;

public class AssessmentResultTipFragment extends AssessmentFragment {
    public static AssessmentResultTipFragment createFragment() {
        return new AssessmentResultTipFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View titleBar) {
        return new DeckAdapter(titleBar.getContext()) {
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
        isCanBack(false);
        updateLayoutBg();
        getAdapter().addItem(new AssessmentSureTopItem(this, 0,
                AssessmentSureTopItem.ProgressBarItem.EDUCATIONAL, 0f));
        // The host activity must be AssessmentFieldOfStudyActivity at the time of the tap, or the
        // cast fails.
        getAdapter().addItem(new AssessmentResultTipItem(this, new Action0() {
            @Override
            public void call() {
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                        AssessmentExtra.AssessmentItem.ASSESSMENT_EDUCATIONAL
                );
            }
        }));
        onRefreshComplete();
    }
}
