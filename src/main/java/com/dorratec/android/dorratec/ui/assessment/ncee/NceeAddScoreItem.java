/*
 * Renders the extra-points entry card, whose state lives on AssessmentNceeActivity. The card reads
 * the selected type, value and key from the activity each time the view is bound. Its two selector
 * rows send the user to the type list or to the value editor. The constructor decides once whether
 * the value can be edited, and the confirm button either reports a result to the callback or shows
 * a hint for the first missing field.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action2;

public class NceeAddScoreItem extends LayoutItem {
    /**
     * Receives (score, key) when the user confirms, or (0, null) when the chosen key is "empty".
     */
    Action2<Integer, String> action2;
    boolean isCanEdit = true;

    public NceeAddScoreItem(Fragment fragment, Action2<Integer, String> action2) {
        super(fragment, R.layout.assessment_ncee_add_score_item);
        this.action2 = action2;
        String addScoreKey = ((AssessmentNceeActivity) fragment.getActivity()).getAddScoreKey();
        // A null key leaves the card editable. Only the literal "empty" locks the value editor,
        // and it also resets the stored value to 0 so no earlier score carries over.
        if (addScoreKey != null && addScoreKey.equals("empty")) {
            isCanEdit = false;
            ((AssessmentNceeActivity) fragment.getActivity()).setAddScoreValue(0);
        } else {
            isCanEdit = true;
        }
    }

    @Override
    public void updateView(final View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        view.findViewById(R.id.tv_add_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AssessmentNceeActivity) fragment.getActivity()).
                        setCurrentFragment(AssessmentExtra.NceeItem.NCEE_ADD_LIST);
            }
        });

        view.findViewById(R.id.tv_add_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCanEdit) {
                    ((AssessmentNceeActivity) fragment.getActivity()).
                            setCurrentFragment(AssessmentExtra.NceeItem.NCEE_EDIT_SCORE, NceeEditFragment.EditItem.ADD_SCORE.toString());
                }
            }
        });

        // These are captured as final values when the view is bound. The confirm handler therefore
        // checks the values that were displayed, not any later changes made on the activity.
        final String addScoreType = ((AssessmentNceeActivity) fragment.getActivity()).getAddScoreType();
        final int addScoreValue = ((AssessmentNceeActivity) fragment.getActivity()).getAddScoreValue();
        if (!TextUtils.isEmpty(addScoreType)) {
            ((TextView) view.findViewById(R.id.tv_add_value)).setText(addScoreType);
        }
        // Zero counts as "no value" and leaves the label's layout text unchanged. For the same
        // reason, a real score of 0 fails the check below.
        if (addScoreValue != 0) {
            ((TextView) view.findViewById(R.id.tv_add_score)).setText(String.valueOf(addScoreValue));
        }

        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order: locked, then missing type, then zero value.
                // Only the first failing check shows its hint, and hints are never hidden again
                // here.
                if (!isCanEdit) {
                    action2.call(0, null);
                } else if (TextUtils.isEmpty(addScoreType)) {
                    view.findViewById(R.id.fill_type_text).setVisibility(View.VISIBLE);
                } else if (addScoreValue == 0) {
                    view.findViewById(R.id.fill_score_text).setVisibility(View.VISIBLE);
                } else {
                    // The key is read again at click time rather than captured, so it reflects the
                    // activity's current selection.
                    String addScoreKey = ((AssessmentNceeActivity) fragment.getActivity()).getAddScoreKey();
                    action2.call(addScoreValue, addScoreKey);
                }
            }
        });
    }
}
