/*
 * Binds a heading row, writing the title given at construction into the layout's title text view.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class TitleItem extends LayoutItem {

    final String title;

    public TitleItem(Fragment fragment, String title) {
        super(fragment, R.layout.right_item_title);
        this.title = title;
    }

    @Override
    public void updateView(View view, ItemContext itemcontext) {
        super.updateView(view, itemcontext);
        // A null title leaves the text view as it is, so whatever text it already holds stays
        // visible.
        if (null != title)
            ((TextView) view.findViewById(R.id.right_item_title)).setText(title);
    }
}
