/*
 * Shows a no-results row for search lists. Its title keeps the layout's default text unless a
 * non-null context string is given, in which case a different string resource replaces it.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class QASearchResultEmpty extends LayoutItem{

    /**
     * Only tested for null; its text is never displayed.
     */
    private String context;

    public QASearchResultEmpty(Fragment fragment, String context) {
        super(fragment, R.layout.layout_nodata_search);

        this.context = context;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        if (this.context != null) {
            TextView emptyView = (TextView) view.findViewById(R.id.tv_title);
            emptyView.setText(R.string.replied_seek);
        }
    }
}
