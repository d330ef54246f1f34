/*
 * Shows one grade label in a list row and runs the caller's action when that label is tapped; the
 * click is attached to the TextView, not the whole row.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentEductionalItem extends LayoutItem {

    Action0 action;
    private String title;

    public AssessmentEductionalItem(Fragment fragment, String title, Action0 action) {
        super(fragment, R.layout.assessment_grade_item);
        this.action = action;
        this.title = title;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        TextView tv = (TextView) view.findViewById(R.id.tv_grade);
        tv.setText(title);
        // The listener is set again on every bind and replaces the previous one; action must be
        // non-null, since it is called without a check.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               action.call();
            }
        });

    }

}
