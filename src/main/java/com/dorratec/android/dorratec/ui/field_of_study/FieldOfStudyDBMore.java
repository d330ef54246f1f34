/*
 * Renders a card holding a title text; tapping the title calls the Action0 given to the
 * constructor, so the code that creates the item decides what the tap does.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class FieldOfStudyDBMore
        extends CardTopItem {
    Action0 action0;
    private String title;

    public FieldOfStudyDBMore(Fragment fragment, String title, Action0 action0) {
        super(fragment, 2130968700);
        this.title = title;
        this.action0 = action0;
    }

    public void updateView(View view, Item.ItemContext context) {
        TextView titleView = (TextView) view.findViewById(2131624271);
        titleView.setText(this.title);
        // Only the title view is clickable, not the whole card.
        titleView.setOnClickListener(new MoreClickListener(this));
    }

    static class MoreClickListener implements View.OnClickListener {
        final FieldOfStudyDBMore more;

        MoreClickListener(FieldOfStudyDBMore more) {
            this.more = more;
        }

        public void onClick(View view) {
            // Called on the main thread at click time; a null action0 would throw here.
            this.more.action0.call();
        }
    }
}
