/*
 * The arguments choose which score to edit and, for an independent recruitment score, its index.
 * onViewCreated reads the current value from AssessmentNceeActivity and shows it in one
 * InfoScoreItem. The bottom item's action writes the edited value back to the activity and calls
 * finishActivity(false). Nothing is fetched: load does nothing and a refresh completes at once.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;

// Edits one score of the gaokao assessment (the bonus score or an independent recruitment score)
// and goes back to the page that asked for it.
public class NceeEditFragment extends AssessmentFragment {
    private static String EDIT_ITEM = "edit_item";
    private static String INDEX = "index";

    public enum EditItem {
        ADD_SCORE, ENROLLMENT_SCORE
    }

    /**
     * editItem must be the name of an EditItem constant, because onViewCreated passes it to
     * valueOf. index is only used for ENROLLMENT_SCORE.
     */
    public static NceeEditFragment createFragment(String editItem, int index) {
        NceeEditFragment fragment = new NceeEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EDIT_ITEM, editItem);
        bundle.putInt(INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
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
        // This lets views inside the rows, such as the score's EditText, take focus before the
        // list itself does.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        isCanBack(true);
        updateLayoutBg();

        final AssessmentNceeActivity activity = (AssessmentNceeActivity) getActivity();
        final EditItem editItem = EditItem.valueOf(getArguments().getString(EDIT_ITEM));
        final int index = getArguments().getInt(INDEX);
        // A missing value (null) starts as 0, which the item shows as an empty field.
        Integer score = editItem == EditItem.ADD_SCORE ? activity.getAddScoreValue() : activity.getEnrollmentScoreValue().get(index);
        final InfoScoreItem scoreItem = new InfoScoreItem(this, getString(editItem == EditItem.ADD_SCORE
                ? R.string.assessment_ncee_fenshu : R.string.assessment_ncee_fenzhi), score == null ? 0 : score, false, null);
        getAdapter().addItem(scoreItem);
        getAdapter().addItem(new NceePriorChoiceBottomItem(this, new Action0() {
            @Override
            public void call() {
                // The saved value is whatever the item's watcher last parsed, so empty or
                // non-numeric text is stored as 0.
                if (editItem == EditItem.ADD_SCORE) {
                    activity.setAddScoreValue(scoreItem.getScore());
                } else {
                    activity.getEnrollmentScoreValue().put(index, scoreItem.getScore());
                }
                activity.finishActivity(false);
            }
        }, null));
        onRefreshComplete();
    }
}
