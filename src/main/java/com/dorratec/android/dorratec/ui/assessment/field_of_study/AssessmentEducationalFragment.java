/*
 * Shows the grade-selection step of the field-of-study assessment as a list built directly in
 * onViewCreated rather than through the adapter's load. It adds a top progress item and a
 * subtitle, then one clickable row for each entry of AssessmentExtra.GRADE_KEY_RESOURCES. Tapping
 * a row sends that entry's key as the user's grade and tells the hosting activity to move to the
 * grade step.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class AssessmentEducationalFragment extends AssessmentFragment {

    public static AssessmentEducationalFragment createFragment() {
        AssessmentEducationalFragment fragment = new AssessmentEducationalFragment();
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load is empty because every item is added in onViewCreated; a refresh only marks
        // completion and fetches nothing.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {}
        };
    }

    @Override
    public void onRefreshStarted() {
        //加载完成
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(false);
        updateLayoutBg();

        getAdapter().addItem(new AssessmentSureTopItem(this, R.string.assessment_educational_title,
                AssessmentSureTopItem.ProgressBarItem.EDUCATIONAL, 0, 0));

        getAdapter().addItem(new AssessmentAbilityTitle(this, getString(R.string.assessment_educational_subtitle),
                R.string.assessment_current_category_name));

        // Rows appear in the map's iteration order; each entry supplies a string resource id for
        // the label and a key sent as the grade. The loop variable is final so the anonymous
        // action can capture it.
        for (final Map.Entry<String, Integer> entry : AssessmentExtra.GRADE_KEY_RESOURCES.entrySet()) {
            getAdapter().addItem(new AssessmentEductionalItem(this, getString(entry.getValue()), new Action0() {
                @Override
                public void call() {
                    // Both handlers do nothing, and the fragment switch runs right after
                    // subscribing without waiting for the response; the cast there requires the
                    // host to be an AssessmentFieldOfStudyActivity.
                    AssessmentApi.setAssessment("data.basic.user_info.grade", entry.getKey()).subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {}
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {}
                    });
                    ((AssessmentFieldOfStudyActivity)getActivity()).setCurrentFragment(AssessmentItem.ASSESSMENT_GRADE);
                }
            }));
        }
        //加载完成
        onRefreshComplete();
    }
}
