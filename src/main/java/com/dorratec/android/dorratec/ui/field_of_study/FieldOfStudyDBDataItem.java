/*
 * A list row showing a title, with an optional Action0 run when the row's R.id.action view is
 * tapped. A null action means no click handler is set in updateView, so the tap does nothing from
 * this item.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class FieldOfStudyDBDataItem extends LayoutItem {

    private String title;
    Action0 action0;

    public FieldOfStudyDBDataItem(Fragment fragment, String title, Action0 action0) {
        super(fragment, R.layout.field_of_study_db_data_item);
        this.title = title;
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, final ItemContext itemContext) {
        ((TextView)view.findViewById(R.id.title)).setText(title);

        // The listener is attached only when an action exists.
        if (action0 != null)
            view.findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    action0.call();
                }
            });
    }
}
