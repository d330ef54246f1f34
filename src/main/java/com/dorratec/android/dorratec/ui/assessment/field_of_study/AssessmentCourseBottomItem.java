/*
 * Bottom card of the knowledge course screen. It holds only two callbacks from its fragment and
 * runs them when its two buttons are clicked.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentCourseBottomItem extends LayoutItem {

    Action0 failAction0;
    Action0 sureAction0;

    public AssessmentCourseBottomItem(Fragment fragment, Action0 failAction0, Action0 sureAction0) {
        super(fragment, 2130968660);
        this.failAction0 = failAction0;
        this.sureAction0 = sureAction0;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        // Runs failAction0; in AssessmentCourseFragment this resets every course item. A null
        // action would throw on click.
        view.findViewById(2131624223).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failAction0.call();
            }
        });
        // Runs sureAction0, which in AssessmentCourseFragment saves the ratings and moves on.
        view.findViewById(R.id.assessment_last_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sureAction0.call();
            }
        });
    }
}
