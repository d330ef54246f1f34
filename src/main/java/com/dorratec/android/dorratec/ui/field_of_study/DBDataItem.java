/*
 * A single-row card with a title and an optional divider line; tapping the title area runs the
 * supplied Rx Action0.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomItem;
import com.dorratec.android.dorratec.ui.deck.Item;

import rx.functions.Action0;

public class DBDataItem extends CardBottomItem {

    private String title;
    private Action0 action;
    private boolean isShowLine;

    /**
     * Defaults to no divider line.
     */
    public DBDataItem(Fragment fragment, String title, Action0 action) {
        this(fragment, title, action, false);
    }

    public DBDataItem(Fragment fragment, String title, Action0 action, boolean isShowLine) {
        super(fragment, R.layout.view_field_of_study_data);
        this.title = title;
        this.action = action;
        this.isShowLine = isShowLine;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        TextView textView = (TextView) view.findViewById(R.id.text_title);
        textView.setText(title);
        // With a null action, this item sets no click listener on the title area.
        if (action != null) {
            view.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action runs synchronously inside onClick on the main thread.
                    action.call();
                }
            });
        }
        // The divider is shown or hidden on every bind, so a reused view reflects this item's
        // isShowLine.
        view.findViewById(R.id.line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);
    }
}
