/*
 * Renders a tip card that shows a title from a string resource and an optional empty-state
 * placeholder. Tapping anywhere on the card opens the full tags screen with no arguments.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class QATagTipItem extends LayoutItem {

    /**
     * A string resource id passed straight to setText, so it must point to a valid string.
     */
    private int titleId;
    private boolean isShowEmpty;

    public QATagTipItem(Fragment item, int titleId, boolean isShowEmpty) {
        super(item, R.layout.card_tag_tip);
        this.titleId = titleId;
        this.isShowEmpty = isShowEmpty;
    }

    @Override
    public void updateView(View convertView, ItemContext context) {
        TextView titleView = (TextView) convertView.findViewById(R.id.card_tag_tip_title);
        titleView.setText(titleId);

        View emptyLayout = convertView.findViewById(R.id.card_tag_tip_empty);
        // The empty placeholder is shown only when the creator asked for it.
        emptyLayout.setVisibility(isShowEmpty ? View.VISIBLE : View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both extra arguments are null, so the tags screen opens without a preselected
                // value.
                QATagsActivity.startActivity(fragment.getActivity(), null, null);
            }
        });
    }
}
