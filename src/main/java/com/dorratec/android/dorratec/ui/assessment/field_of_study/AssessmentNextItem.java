/*
 * Card showing one title, where a tap anywhere on the card runs a supplied action.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class AssessmentNextItem extends CardTopItem {

    /**
     * May be null, in which case taps do nothing.
     */
    Action0 action0;
    private int title;

    public AssessmentNextItem(Fragment fragment, Action0 action0, int title) {
        super(fragment, R.layout.card_item_assessment_next);
        this.action0 = action0;
        this.title = title;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        TextView textView = (TextView) view.findViewById(R.id.assessment_next_title);
        // title is a string resource id, so setText(int) shows the resolved text, not the number.
        textView.setText(title);
        // The listener covers the whole card, not just the title, and is set again on each bind.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action0 != null) {
                    action0.call();
                }
            }
        });
    }
}
