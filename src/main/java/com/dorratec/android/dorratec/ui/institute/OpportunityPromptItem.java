/*
 * A deck list item that shows the view_opportunity_prompt layout and runs the action supplied at
 * construction when its cancel text is tapped; OpportunityFragment uses that action to remove the
 * prompt.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class OpportunityPromptItem extends LayoutItem {

    private Action0 action0;

    public OpportunityPromptItem(Fragment fragment, Action0 action) {
        super(fragment, R.layout.view_opportunity_prompt);
        action0 = action;
    }

    @Override
    public void updateView(View itemView, Item.ItemContext itemContext) {
        super.updateView(itemView, itemContext);
        TextView cancel = (TextView) itemView.findViewById(R.id.cancel);
        // The listener is set on every updateView call, so a reused item view always triggers this
        // item's action.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action0.call();
            }
        });
    }
}
