/*
 * Lists the arts and science division choices, one per entry of
 * AssessmentExtra.ARTS_KEY_RESOURCES. Picking one stores the first string the item reports under
 * the "division" preference and closes the host activity. The assessment type is passed in as a
 * string argument and parsed back in onViewCreated. That type decides which activity class the
 * host is cast to and how it is finished. The bottom navigation is hidden once the view is created
 * and shown again in onDestroy.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentType;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.Map;

import rx.functions.Action2;

/**
 * 文理科
 */
public class AssessmentArtsFragment  extends AssessmentFragment{
    private static String ASSESSMENT_TYPE="assessment_type";
    AssessmentType type;
    public static AssessmentArtsFragment createFragment(AssessmentType type){
        AssessmentArtsFragment fragment =new AssessmentArtsFragment();
        Bundle bundle=new Bundle();
        // The type travels as its toString text and is read back with valueOf, so toString must
        // keep returning the constant name.
        bundle.putString(ASSESSMENT_TYPE, type.toString());
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load does nothing because every item is added directly in onViewCreated.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the hiding done in onViewCreated; getActivity must still be attached here.
        getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.VISIBLE);
    }
    @Override
    public void onRefreshStarted() {
        // There is no data to fetch, so a refresh ends at once.
        onRefreshComplete();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        type = AssessmentExtra.AssessmentType.valueOf(getArguments().getString(ASSESSMENT_TYPE));
        getActivity().findViewById(R.id.bottom_navigation).setVisibility(View.GONE);
        for(final Map.Entry<String,Integer> entry:AssessmentExtra.ARTS_KEY_RESOURCES.entrySet()){
            getAdapter().addItem(new AssessmentAreaItem(this, getString(entry.getValue()), entry.getKey(),
                    new Action2<String, String>() {
                @Override
                public void call(String s, String s2) {
                    Utils.putPreferencesValue("division", s);
                    // Any type other than these two only stores the preference and leaves the
                    // activity open.
                    switch (type){
                        case FIELD_OF_STUDY:
                            ((AssessmentFieldOfStudyActivity) getActivity()).finishActivity();
                            break;
                        case NCEE:
                            ((AssessmentNceeActivity) getActivity()).finishActivity(false);
                            break;
                    }
                }
            }));
        }
        onRefreshComplete();
    }

}
