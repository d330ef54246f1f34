/*
 * Shows the closing tip of the NCEE flow, with one button that leads to the result report. The
 * fragment adds a single NceeResultTipItem whose action logs a tracker event and opens the report
 * page built from the current assessment ID. That action then finishes the hosting activity.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentType;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;

public class NceeResultTipFragment extends AssessmentFragment {

    public static NceeResultTipFragment createFragment() {
        return new NceeResultTipFragment();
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
        // Passes false here, where the other steps of this flow pass true.
        isCanBack(false);
        updateLayoutBg();

        getAdapter().addItem(new NceeResultTipItem(NceeResultTipFragment.this, new Action0() {
            @Override
            public void call() {
                Utils.sendTrackerByEvent("\u9ad8\u8003\u6d4b\u8bc4_result");
                AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID()), AssessmentType.NCEE);
                // Finishing the host after starting the report takes the hosting activity off the
                // back stack, so leaving the report does not return to this tip.
                getActivity().finish();
            }
        }));

        onRefreshComplete();
    }

}
