/*
 * Builds a "more" footer row for a card. It shows the given title and runs the supplied action
 * when the row is tapped. Before binding, the expired flag is handed to the inherited
 * updateExpired.
 */
package com.dorratec.android.dorratec.ui.home;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import rx.functions.Action0;

public class HomeMoreInfo extends CardBottomItem {

    private String title;

    Action0 action0;

    private boolean isExpired = false;

    public HomeMoreInfo(Fragment fragment, String title, Action0 action) {
        // Short form that treats the row as not expired.
        this(fragment, title, action, false);
    }

    public HomeMoreInfo(Fragment fragment, String title, Action0 action, boolean isExpired) {
        super(fragment, R.layout.view_more_info);
        this.title = title;
        this.action0 = action;
        this.isExpired = isExpired;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        updateExpired(view, isExpired);
        ((TextView) view.findViewById(R.id.view_more_info_content)).setText(this.title);
        view.findViewById(R.id.view_more_info_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on every tap of the row, with no null check, so the action passed in must
                // not be null.
                action0.call();
            }
        });
    }
}
