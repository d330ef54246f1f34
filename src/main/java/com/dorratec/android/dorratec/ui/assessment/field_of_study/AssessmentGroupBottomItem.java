/*
 * Binds a footer card showing a title and a button, both from string resource ids. The button runs
 * the caller's action.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AssessmentGroupBottomItem extends LayoutItem {

    Action0 action0;
    /**
     * title and btnTitle are passed to setText(int), so they must be string resource ids, not
     * numbers to display.
     */
    private int title;
    private int btnTitle;

    public AssessmentGroupBottomItem(Fragment fragment, int title, int btn,
            Action0 action0) {
        super(fragment, R.layout.assessment_grade_bottom_item);
        this.action0 = action0;
        this.title = title;
        this.btnTitle = btn;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        ((TextView) view.findViewById(R.id.txt_item_title)).setText(title);
        TextView view1 = (TextView) view.findViewById(R.id.txt_btn);
        view1.setText(btnTitle);
        // The listener is replaced on every bind, so a reused view always runs the action of the
        // item currently bound to it.
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action0.call();
            }
        });
    }
}
