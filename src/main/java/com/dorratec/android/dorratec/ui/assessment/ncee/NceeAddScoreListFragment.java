/*
 * Lists every extra-points type in AssessmentExtra.NCEE_ADD_SCORE_TYPE as a selectable row.
 * Picking a row stores the type label and key on AssessmentNceeActivity and calls
 * finishActivity(false). The rows are built once in onViewCreated, and the adapter's load does
 * nothing, so a refresh completes at once. The activity's right icon is hidden while this list is
 * shown.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentAreaItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.Map;

import rx.functions.Action2;

public class NceeAddScoreListFragment extends AssessmentFragment {

    public static NceeAddScoreListFragment createFragment() {
        NceeAddScoreListFragment fragment = new NceeAddScoreListFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);

        getActivity().findViewById(R.id.right_icon).setVisibility(View.GONE);
        // Each entry maps a key to a string resource id: the row shows the resolved text and
        // carries the key. Row order follows the map's iteration order.
        for (Map.Entry<String, Integer> entry : AssessmentExtra.NCEE_ADD_SCORE_TYPE.entrySet()) {
            getAdapter().addItem(new AssessmentAreaItem(this, getString(entry.getValue()), entry.getKey(), new Action2<String, String>() {
                // The first argument is stored as the key and the second as the displayed type
                // label.
                @Override
                public void call(String s, String s2) {
                    ((AssessmentNceeActivity) getActivity()).setAddScoreType(s2);
                    ((AssessmentNceeActivity) getActivity()).setAddScoreKey(s);
                    ((AssessmentNceeActivity) getActivity()).finishActivity(false);
                }
            }));
        }
        // Nothing is fetched, so the refresh is marked done right after the rows are added.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // restore the right icon hidden in onViewCreated
        getActivity().findViewById(R.id.right_icon).setVisibility(View.VISIBLE);
    }
}
