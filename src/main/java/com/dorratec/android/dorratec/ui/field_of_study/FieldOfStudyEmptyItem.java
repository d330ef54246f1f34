/*
 * A placeholder row with a fixed empty layout and no data; both list fragments add it as the first
 * item right after clearing the adapter.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class FieldOfStudyEmptyItem extends LayoutItem {
    public FieldOfStudyEmptyItem(Fragment fragment) {
        super(fragment, R.layout.item_empty);
    }

    /**
     * There is no data to bind.
     */
    @Override
    public void updateView(View view, ItemContext context) {
    }
}
