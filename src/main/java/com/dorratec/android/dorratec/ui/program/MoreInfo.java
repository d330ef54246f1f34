/*
 * Binds a title row into the view_more_info layout and runs the supplied Action0 when the
 * R.id.layout_group_spinner area is tapped; title and action are fixed at construction and
 * reapplied on each updateView call, replacing any listener set on that view before.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class MoreInfo extends CardBottomLine {
    private String title;
    private Action0 action0;

    public MoreInfo(final Fragment fragment, String title, Action0 action0) {
        super(fragment, R.layout.view_more_info);
        this.title = title;
        this.action0 = action0;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        TextView titleTxt = (TextView) view.findViewById(R.id.text_title);
        titleTxt.setText(title);
        view.findViewById(R.id.layout_group_spinner).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // The action runs inside the click callback on the UI thread; a null action0
                // passed to the constructor would throw here on the first tap.
                action0.call();
            }
        });
    }
}
