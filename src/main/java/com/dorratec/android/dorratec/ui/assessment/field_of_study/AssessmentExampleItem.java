/*
 * A deck card with three choices and a start control. Picking the at-university choice shows the
 * start layout, sets a positive tip and unlocks the start control. The other two choices only set
 * a negative tip. The start control runs the supplied callback only once it is unlocked.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentExampleItem extends LayoutItem {

    Action0 action0;
    /**
     * Starts false and is set true only by changeCanClickBg. Nothing shown resets it, so once the
     * at-university choice is picked, the start control stays unlocked even after another choice
     * is tapped.
     */
    boolean isCanClick = false;

    public AssessmentExampleItem(Fragment fragment, Action0 action0) {
        super(fragment, R.layout.assessment_example_item);
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, ItemContext ctx) {
        super.updateView(view, ctx);
        // Found once per bind and captured by all three choice listeners, which share the same tip
        // view.
        final TextView txtStateTip = (TextView) view.findViewById(R.id.assessment_result_state_tip);
        final LinearLayout layoutStart = (LinearLayout) view.findViewById(R.id.assessment_example_layout_start);
        view.findViewById(R.id.assessment_at_university_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCanClickBg(layoutStart);
                txtStateTip.setText(R.string.assessment_result_can);
                txtStateTip.setVisibility(View.VISIBLE);
            }
        });
        // Unlike the at-university choice, this choice and the English one change only the tip.
        // They leave isCanClick and the start layout as they were.
        view.findViewById(R.id.assessment_finance_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtStateTip.setText(R.string.assessment_result_can_not);
                txtStateTip.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.assessment_english_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtStateTip.setText(R.string.assessment_result_can_not);
                txtStateTip.setVisibility(View.VISIBLE);
            }
        });
        // The start control is looked up by a numeric id, not an R constant.
        view.findViewById(2131624153).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both guards are needed: before the at-university choice is picked, taps do
                // nothing, and a null callback is skipped instead of throwing.
                if (isCanClick && action0 != null) {
                    action0.call();
                }
            }
        });
    }

    /**
     * Unlocking and showing the start layout happen together here, so the visible start area and a
     * working start control stay in step.
     */
    final void changeCanClickBg(LinearLayout layoutStart) {
        isCanClick = true;
        layoutStart.setVisibility(View.VISIBLE);
    }

}
