/*
 * Shows a deck card with an optional icon and two text buttons, and reports the label text of the
 * tapped button to the callback. The two buttons share one flag, so only the first tap on either
 * of them is reported. The shown code sets that flag on the first tap and never clears it.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class OpportunityFeedbackItem extends LayoutItem {

    /**
     * A value of -1 means no icon: the icon view is then made INVISIBLE, so it still keeps its
     * space in the layout.
     */
    private int iconId;
    private Action1<String> callback;
    /**
     * Shared by both button listeners and set by whichever button is tapped first.
     */
    private boolean isClick;

    public OpportunityFeedbackItem(Fragment fragment, int iconId, Action1<String> callback) {
        super(fragment, R.layout.view_card_opportunity_feedback_item);
        this.iconId = iconId;
        this.callback = callback;
        isClick = false;
    }

    @Override
    public void updateView(final View view, Item.ItemContext context) {
        super.updateView(view, context);

        final ImageView icon = (ImageView) view.findViewById(R.id.icon);
        if (iconId != -1) {
            Utils.loadImageByDrawable(iconId, icon);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }

        final TextView yesView = (TextView)view.findViewById(R.id.button_yes);
        final TextView noView = (TextView)view.findViewById(R.id.button_no);

        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later taps on either button are ignored, so the callback fires at most once for
                // this item.
                if (!isClick) {
                    isClick = true;
                    // The button's displayed text is passed on, so the callback receives whatever
                    // the layout labels the button, not a fixed code.
                    callback.call(yesView.getText().toString());
                }
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isClick) {
                    isClick = true;
                    callback.call(noView.getText().toString());
                }
            }
        });
    }

}
