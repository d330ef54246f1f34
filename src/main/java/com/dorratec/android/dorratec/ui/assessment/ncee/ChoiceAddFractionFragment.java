/*
 * Lists each add-score type from AssessmentExtra.NCEE_ADD_SCORE_TYPE as a question item, with the
 * Next button hidden. Picking one fills the activity's enrollmentScore entry at activity.index
 * with that type's name and key, then returns to the previous fragment.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.models.AssessmentAddFractionExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.QuestionItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import java.util.Map;

import rx.functions.Action0;

public class ChoiceAddFractionFragment extends DeckFragment {
    private NCEEActivity activity;

    public static ChoiceAddFractionFragment createFragment() {
        return new ChoiceAddFractionFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View progressView) {
        // load() is empty; the items are added directly in onViewCreated.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        isDragging = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        isDragging = true;
        if (getActivity() instanceof NCEEActivity) {
            activity = (NCEEActivity) getActivity();
            activity.showNextType(null, BaseAssessmentActivity.Next.NONE, null, null);
        }
        // Each map entry pairs a type key with a string resource id, and the display name is read
        // from that resource.
        for (final Map.Entry<String, Integer> entry : AssessmentExtra.NCEE_ADD_SCORE_TYPE.entrySet()) {
            getAdapter().addItem(new QuestionItem(this, getString(entry.getValue()), new Action0() {
                @Override
                public void call() {
                    // The caller must have placed an entry at activity.index before opening this
                    // screen. The entry is changed in place, so no new entry is added.
                    AssessmentAddFractionExtra extra = activity.enrollmentScore.get(activity.index);
                    extra.setName(getString(entry.getValue()));
                    extra.setKey(entry.getKey());
                    activity.backFragment();
                }
            }));
        }

        onRefreshComplete();
    }
}
