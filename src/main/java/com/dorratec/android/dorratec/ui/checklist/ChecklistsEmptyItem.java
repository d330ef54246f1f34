/*
 * Shows a single message card for an empty checklist list, with its text taken from the string
 * resource ID given to the constructor.
 */
package com.dorratec.android.dorratec.ui.checklist;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class ChecklistsEmptyItem extends LayoutItem {
    /**
     * Passed to TextView.setText(int), so it must name an existing string resource.
     */
    private int titleId;

    public ChecklistsEmptyItem(Fragment fragment, int titleId) {
        super(fragment, R.layout.view_checklists_empty);

        this.titleId = titleId;
    }

    @Override
    public void updateView(View v, ItemContext context) {
        ((TextView) v.findViewById(R.id.checklist_empty_title)).setText(titleId);
    }
}
