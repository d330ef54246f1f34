/*
 * Binds a row with up to two selectable text cells. Each cell passes its displayed value and its
 * key to its own callback. The right cell is used only when both its value and its callback are
 * given. Otherwise the views with ids view and v_line are hidden and the row has a single cell.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action2;

public class AssessmentGroupItem extends LayoutItem {

    /**
     * Each action receives (value, key) in that order: the shown text first, then its key.
     */
    Action2<String, String> leftAction2;
    Action2<String, String> rightAction2;
    String leftValue;
    String leftKey;
    String rightValue;
    String rightKey;

    public AssessmentGroupItem(Fragment fragment, String leftValue, String leftKey,
            String rightValue, String rightKey, Action2<String, String> leftAction2,
            Action2<String, String> rightAction2) {
        super(fragment, R.layout.assessment_group_item);
        this.leftAction2 = leftAction2;
        this.rightAction2 = rightAction2;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
        this.leftKey = leftKey;
        this.rightKey = rightKey;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView txtLeft = (TextView) view.findViewById(R.id.txt_item_left_value);
        TextView txtRight = (TextView) view.findViewById(R.id.txt_item_right_value);

        txtLeft.setText(leftValue);
        txtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left cell has no null check, so leftAction2 must be supplied.
                leftAction2.call(leftValue, leftKey);
            }
        });
        // Both rightValue and rightAction2 must be non-null. If either is missing, the right side
        // is hidden instead of being shown without a click handler.
        if (rightValue != null && rightAction2 != null) {
            txtRight.setText(rightValue);
            txtRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightAction2.call(rightValue, rightKey);
                }
            });
        } else {
            view.findViewById(R.id.view).setVisibility(View.GONE);
            view.findViewById(R.id.v_line).setVisibility(View.GONE);
        }
    }
}
