/*
 * A title row for the group list whose text comes from a string passed in at construction.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class FieldOfStudyGroupTitleItem extends LayoutItem {

    final String title;

    public FieldOfStudyGroupTitleItem(Fragment fragment, String title) {
        super(fragment, R.layout.item_field_of_study_group_title);
        this.title = title;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        // A null title skips setText, which leaves the text view as the layout defines it.
        if (title != null) {
            ((TextView) view.findViewById(2131623974)).setText(title);
        }
    }
}
