/*
 * A deck row that shows one label from a string resource id and runs the given Action0 when that
 * label is tapped; the checklist screen builds its browse, add and customize buttons from it.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class ChecklistsButtonItem extends LayoutItem {

    private int title;
    private Action0 action0;

    public ChecklistsButtonItem(Fragment fragment, int title, Action0 action0) {
        super(fragment, R.layout.view_checklist_button_item);
        this.title = title;
        this.action0 = action0;
    }

    @Override
    public void updateView(View convertView, Item.ItemContext context) {
        super.updateView(convertView, context);
        TextView mItem = (TextView) convertView.findViewById(R.id.title);
        mItem.setText(title);
        // Each bind replaces the label's listener, so a recycled view runs this item's action
        // rather than an older one.
        mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action0.call();
            }
        });
    }
}
