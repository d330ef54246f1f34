/*
 * Shows the entry card of the NCEE flow, offering login, registration or continuing without an
 * account. It records a tracker event when the view is created and adds a single NceeRegItem. That
 * item's continue action tells the hosting AssessmentNceeActivity to switch to the NCEE_PHONE
 * step.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;

public class NceeRegFragment extends AssessmentFragment {

    public static NceeRegFragment createFragment() {
        return new NceeRegFragment();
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        updateLayoutBg();
        Utils.sendTrackerByEvent("\u9ad8\u8003\u6d4b\u8bc4_register");
        // The cast assumes the host activity is an AssessmentNceeActivity.
        getAdapter().addItem(new NceeRegItem(NceeRegFragment.this, new Action0() {
            @Override
            public void call() {
                ((AssessmentNceeActivity) getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_PHONE);
            }
        }));
        onRefreshComplete();
    }

}
