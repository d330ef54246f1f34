/*
 * A heading row inside the group list that shows a title and can show or hide a separator line.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class FieldOfStudyGroupSubTitleItem extends LayoutItem {

    final String title;
    /**
     * Chosen per row at construction: true shows the line, and false removes it from the layout
     * with GONE.
     */
    private boolean isShowLine = false;

    public FieldOfStudyGroupSubTitleItem(Fragment fragment, String title, boolean isShowLine) {
        super(fragment, R.layout.item_field_of_study_group_sub_title);
        this.title = title;
        this.isShowLine = isShowLine;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        ((TextView) view.findViewById(2131623974)).setText(title);

        View lineView = view.findViewById(R.id.line);
        // If the layout has no view with that id, the flag has no effect.
        if (lineView != null) {
            lineView.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        }
    }
}
