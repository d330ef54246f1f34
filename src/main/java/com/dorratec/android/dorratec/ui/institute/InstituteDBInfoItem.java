/*
 * Card that shows a long description clipped to a set number of lines, with a read-more toggle.
 * updateView binds the views, sets the text and posts a runnable to the text view. That runnable
 * messages the handler, which asks Utils.isShowMore whether the text goes past the limit and then
 * shows or hides the toggle. The click listener flips isExpanded and switches between the limit
 * and unlimited lines; isExpanded is kept on the item, so it survives rebinding.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class InstituteDBInfoItem extends CardItem {

    TextView descriptionTextView;
    LinearLayout layoutReadMore;
    ViewGroup bottomView;

    /**
     * Line limit while collapsed: 12 unless the three-argument constructor passes another value.
     */
    int lines = 12;

    String description = null;
    boolean isExpanded = false;

    public InstituteDBInfoItem(Fragment fragment, String description) {
        this(fragment, description, 12);
    }

    public InstituteDBInfoItem(Fragment fragment, String description, int defaultLine) {
        super(fragment, 2130968736);
        this.description = description;
        this.lines = defaultLine;
    }

    /**
     * Reads view fields that updateView assigns, so it relies on updateView sending its message
     * only after a bind with a non-null description.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (Utils.isShowMore(descriptionTextView, description, lines)) {
                // Reapplies the current expanded state, so a view bound while expanded stays fully
                // open.
                descriptionTextView.setMaxLines(isExpanded ? Integer.MAX_VALUE : lines);
                layoutReadMore.setVisibility(View.VISIBLE);
            } else {
                layoutReadMore.setVisibility(View.GONE);
            }
            descriptionTextView.setText(description);
            // The bottom area is made visible on every handled message, whether or not the toggle
            // is needed.
            bottomView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void updateView(View view, ItemContext context) {
        bottomView = (ViewGroup) view.findViewById(R.id.bottom_view);
        layoutReadMore = (LinearLayout) view.findViewById(R.id.layout_read_more);
        if (description != null) {
            descriptionTextView = (TextView) view.findViewById(R.id.content_with_expand);
            descriptionTextView.setText(description);
            // Check the line count once the text view has been laid out.
            descriptionTextView.post(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            });
        } else {
            // With no description the whole bottom area is hidden and no message is posted to the
            // handler.
            bottomView.setVisibility(View.GONE);
        }

        final TextView readMoreView = (TextView) view.findViewById(R.id.read_more_view);
        // The label follows isExpanded carried over from earlier binds, not a fresh collapsed
        // state.
        readMoreView.setText(isExpanded ? 2131231300 : 2131231301);
        layoutReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the item's field, rather than a flag on the view, keeps the choice when
                // the card is rebound.
                isExpanded = !isExpanded;
                descriptionTextView.setMaxLines(isExpanded ? Integer.MAX_VALUE : lines);
                readMoreView.setText(isExpanded ? 2131231300 : 2131231301);
            }
        });

    }
}
