/*
 * Card with a description line and an add control that runs the given action when tapped.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class AddItem extends LayoutItem {

    private String description;
    private Action0 action;
    public AddItem(Fragment fragment, String description, Action0 action) {
        super(fragment, R.layout.view_add_more_add_item);
        this.action = action;
        this.description = description;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        // The click listener is set again on each bind, so a recycled view always runs this item's
        // action.
        view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.call();
            }
        });
        ((TextView)view.findViewById(R.id.description)).setText(description);
    }
}
