/*
 * Binds a sub-heading row: the title from the constructor goes into the layout's title text view,
 * and the divider line is shown or removed by the flag.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class SubTitleItem extends LayoutItem {

    final String title;

    private boolean isShowLine;

    public SubTitleItem(Fragment fragment, String title, boolean isShowLine) {
        super(fragment, R.layout.right_item_sub_title);
        this.title = title;
        this.isShowLine = isShowLine;
    }

    @Override
    public void updateView(View view, ItemContext itemcontext) {
        super.updateView(view, itemcontext);
        ((TextView) view.findViewById(R.id.right_item_title)).setText(title);
        View lineView = view.findViewById(R.id.line_iv);
        // The layout may have no line view, so the visibility change is skipped when none is
        // found. GONE also frees the line's space.
        if (null != lineView)
            lineView.setVisibility(this.isShowLine ? View.VISIBLE : View.GONE);
    }

}
