/*
 * The basic-info step of the assessment. It shows an intro header and an AssessmentGradeItem, and
 * routes the item's three callbacks to the area screen, the arts screen, or the score screen. The
 * isChanged flag travels from createFragment through the fragment arguments to the last callback,
 * which forwards it to NCEE_SCORE. Back navigation is turned off on this screen.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentGradeItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;

public class NceeBaseInfoFragment extends AssessmentFragment {
    /**
     * Storing the flag under NCEE_CHANGED in the arguments keeps it with the fragment if the
     * fragment is recreated.
     */
    public static NceeBaseInfoFragment createFragment(boolean isChanged) {
        NceeBaseInfoFragment baseInfoFragment = new NceeBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AssessmentNceeActivity.NCEE_CHANGED, isChanged);
        baseInfoFragment.setArguments(bundle);
        return baseInfoFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(false);
        updateLayoutBg();
        // Read once and captured as final for the third callback below.
        final boolean isChanged = getArguments().getBoolean(AssessmentNceeActivity.NCEE_CHANGED);

        getAdapter().addItem(
                new NceeBaseIntroItem(this, R.string.ncee_base_title, getString(R.string.ncee_base_hint)));
        getAdapter().addItem(new AssessmentGradeItem(this,
                AssessmentExtra.AssessmentType.NCEE,
                null,
                new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity) getActivity()).
                                setCurrentFragment(AssessmentExtra.NceeItem.NCEE_AREA);
                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentNceeActivity) getActivity()).
                                setCurrentFragment(AssessmentExtra.NceeItem.NCEE_ARTS);
                    }
                },
                new Action0() {
                    @Override
                    public void call() {
                        // Marks the basic section as completed on the server, which lets
                        // NceeContinueFragment later resume at NCEE_SCORE. The call is subscribed
                        // without handlers, so navigation does not wait for its result.
                        AssessmentApi.setAssessment("data.basic.is_completed", true)
                                .subscribe();
                        ((AssessmentNceeActivity) getActivity()).
                                setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SCORE, isChanged);
                    }
                }));

        // There is no data to load, so the refresh finishes immediately.
        onRefreshComplete();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }
}
