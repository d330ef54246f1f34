/*
 * Base card for list-style content that can be expanded. setReadMore sets up the divider lines and
 * the read-more control. Its label and icon follow isExpanded, and a tap flips isExpanded and
 * rebinds the whole item through updateView. Any updateView that reads isExpanded (and, for
 * example, preview) therefore redraws with the new state. Collapsing inside a DeckFragment also
 * reports the height of the given middle layout.
 */
package com.dorratec.android.dorratec.ui.read_more;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class ReadMoreListItem extends IntervalCardItem {
    /**
     * Public row count, defaulting to 5.
     */
    public int preview = 5;
    public boolean isExpanded = false;
    public boolean isShowMore;
    public boolean isShowPaddingLine;

    public ReadMoreListItem(Fragment fragment) {
        super(fragment, R.layout.view_list_info);
    }

    public ReadMoreListItem(Fragment fragment, boolean isAnim) {
        this(fragment, isAnim, false);
    }

    /**
     * isShowPadding goes both to the parent and to isShowPaddingLine, which picks the divider that
     * setReadMore shows.
     */
    public ReadMoreListItem(Fragment fragment, boolean isAnim, boolean isShowPadding) {
        super(fragment, R.layout.view_list_info, isAnim, isShowPadding);
        isShowPaddingLine = isShowPadding;

    }


    public void setReadMore(final View readMore, boolean isMoreVisible, final View view,
                            final Item.ItemContext context, final LinearLayout middle) {
        // Exactly one of the two top dividers is visible: the padded line when isShowPaddingLine
        // is true, the plain line otherwise.
        view.findViewById(R.id.read_more_top_padding_line).setVisibility(isShowPaddingLine ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.read_more_top_line).setVisibility(isShowPaddingLine ? View.GONE : View.VISIBLE);

        final TextView txtReadMore = ((TextView) readMore.findViewById(R.id.txt_read_more));
        readMore.setVisibility(isMoreVisible ? View.VISIBLE : View.GONE);
        ((TextView) readMore.findViewById(R.id.txt_read_more_icon)).setText(isExpanded ? R.string.fa_angle_up : R.string.fa_angle_down);
        txtReadMore.setText(isExpanded ? R.string.button_read_less : R.string.button_read_more);
        readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExpanded = !isExpanded;
                // Rebinds the item's own view with the flipped flag, so the read-more label and
                // icon are set again by this same method if the rebind calls it.
                updateView(view, context);
                // A null middle skips the height report; it is only read on collapse.
                if (!isExpanded && fragment instanceof DeckFragment && middle != null) {
                    ((DeckFragment) fragment).setFirstVisibleLocate(middle.getHeight());
                }
            }
        });
    }
}
