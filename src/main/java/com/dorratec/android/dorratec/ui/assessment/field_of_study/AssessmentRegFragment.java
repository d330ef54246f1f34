/*
 * Screen with back navigation allowed that shows a single registration card and sends a tracker
 * event each time its view is created.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

public class AssessmentRegFragment extends AssessmentFragment {
    public static AssessmentRegFragment createFragment() {
        return new AssessmentRegFragment();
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
        // No data is loaded, so a refresh finishes immediately.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        updateLayoutBg();
        // Fires on every view creation, including rebuilds of the view, not once per fragment
        // instance.
        Utils.sendTrackerByEvent("专业测评_register");
        getAdapter().addItem(new AssessmentRegItem(this));
        onRefreshComplete();
    }
}
