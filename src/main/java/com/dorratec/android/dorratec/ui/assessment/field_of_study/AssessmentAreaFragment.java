/*
 * Lets the user pick an area, stores its key as the location preference and closes the assessment
 * activity. The assessment type travels as the enum constant's name in the arguments and decides
 * which activity's finishActivity is called. A view in the host activity is hidden while this
 * screen exists and shown again in onDestroy.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.Map;

import rx.functions.Action2;

public class AssessmentAreaFragment extends AssessmentFragment {
    private static String ASSESSMENT_TYPE = "assessment_type";
    AssessmentExtra.AssessmentType type;

    public static AssessmentAreaFragment createFragment(AssessmentExtra.AssessmentType type) {
        AssessmentAreaFragment fragment = new AssessmentAreaFragment();
        Bundle bundle = new Bundle();
        // Stored as the constant's name so valueOf can rebuild it later; a null type throws here.
        bundle.putString(ASSESSMENT_TYPE, type.toString());
        fragment.setArguments(bundle);
        return fragment;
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
    public void onDestroy() {
        super.onDestroy();
        getActivity().findViewById(2131623978).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        // valueOf throws IllegalArgumentException if the stored name is not a constant of
        // AssessmentType.
        type = AssessmentExtra.AssessmentType.valueOf(getArguments().getString(ASSESSMENT_TYPE));
        getActivity().findViewById(2131623978).setVisibility(View.GONE);
        // One row per map entry, in the map's iteration order; the value is a string resource for
        // the label and the key is what gets saved.
        for (Map.Entry<String, Integer> item : AssessmentExtra.AREA_KEY_RESOURCES.entrySet()) {
            getAdapter().addItem(new AssessmentAreaItem(this, getString(item.getValue()),item.getKey(), new Action2<String, String>() {
                @Override
                public void call(String location,String title) {
                    Utils.putPreferencesValue("location", location);
                    // The cast must match the host: FIELD_OF_STUDY expects
                    // AssessmentFieldOfStudyActivity and NCEE expects AssessmentNceeActivity; any
                    // other type saves the location and leaves this screen open.
                    switch (type) {
                        case FIELD_OF_STUDY:
                            ((AssessmentFieldOfStudyActivity) getActivity()).finishActivity();
                            break;
                        case NCEE:
                            ((AssessmentNceeActivity) getActivity()).finishActivity(false);
                            break;
                        default:
                            break;
                    }
                }
            }));
        }
        onRefreshComplete();
    }
}
