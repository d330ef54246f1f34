/*
 * Shows one assessment step as a list with a progress header and a grade item, both built in
 * onViewCreated instead of being loaded. The grade item gets four callbacks: three move the host
 * to the institute, area or arts step, and one marks the basic section complete, opens the report
 * view and closes the host. The casts mean the fragment only works inside
 * AssessmentFieldOfStudyActivity.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;

public class AssessmentGradeFragment extends AssessmentFragment {

    public static AssessmentGradeFragment createFragment() {
        AssessmentGradeFragment f = new AssessmentGradeFragment();
        return f;
    }

    @Override
    public DeckAdapter createDeckAdapter(View contentView) {
        // load() is empty because the items are added directly in onViewCreated, so there is
        // nothing to fetch.
        return new DeckAdapter(contentView.getContext()) {
            @Override
            public void load() {

            }
        };
    }


    @Override
    public void onRefreshStarted() {
        // A pull to refresh ends at once, since the content is fixed.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        updateLayoutBg();
        getAdapter().addItem(new AssessmentSureTopItem(this, R.string.xuanzenindexuexiao, AssessmentSureTopItem.ProgressBarItem.EDUCATIONAL, 1, 0));
        // The callbacks are passed in the order institute, area, arts, finish; which one fires,
        // and when, is decided inside AssessmentGradeItem.
        getAdapter().addItem(new AssessmentGradeItem(this, AssessmentExtra.AssessmentType.FIELD_OF_STUDY, new Action0() {
            @Override
            public void call() {
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_INSTITUTE);
            }
        }, new Action0() {
            @Override
            public void call() {
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_AREA);
            }
        }, new Action0() {
            @Override
            public void call() {
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_ARTS);
            }
        }, new Action0() {
            @Override
            public void call() {
                // The update's result is not observed, so the tracking event and the report launch
                // go ahead whatever happens to it.
                AssessmentApi.setAssessment("data.basic.is_completed", true).subscribe();

                Utils.sendTrackerByEvent("专业测评_result");
                // The report address is built from the current assessment id held in
                // AssessmentExtra.
                AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentFosWebViewUrl(AssessmentExtra.getAssessmentID()),
                        AssessmentExtra.AssessmentType.FIELD_OF_STUDY);
                // The host assessment activity is closed after the report starts, so it does not
                // remain under the report in the back stack.
                getActivity().finish();
            }
        }));

        // Tells the adapter's refresh state that the content is ready once both items are in
        // place.
        onRefreshComplete();
    }

}
