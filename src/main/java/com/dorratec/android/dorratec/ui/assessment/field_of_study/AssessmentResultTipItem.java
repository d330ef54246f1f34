/*
 * Inflates the result tip layout and runs the supplied action when its button is tapped.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentResultTipItem extends LayoutItem {

    /**
     * Must be non-null, because the click handler calls it without a check.
     */
    Action0 action0;

    public AssessmentResultTipItem(Fragment fragment, Action0 action0) {
        super(fragment, R.layout.layout_assessment_result_tip);
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        // The listener is set again on every updateView, replacing the earlier one on a reused
        // view.
        view.findViewById(R.id.assessment_result_tip_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action0.call();
            }
        });
    }
}
