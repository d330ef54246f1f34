/*
 * Renders one paragraph card in the institutes screens from three values fixed at construction:
 * updateView puts the title and content into the view_institutes_info layout and wires the whole
 * row to the optional action.
 */
package com.dorratec.android.dorratec.ui.institutes;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

// A titled paragraph (the title may be left out); a click calls the action when there is one.
public class InfoItem extends LayoutItem {
    private String title;
    private String content;
    private Action0 action;

    public InfoItem(Fragment fragment, String title, String content, Action0 action) {
        super(fragment, R.layout.view_institutes_info);
        this.title = title;
        this.content = content;
        this.action = action;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        TextView titleView = (TextView) view.findViewById(R.id.title);
        // A null or empty title hides the title view so no blank gap shows; setText still runs, so
        // a view bound again never keeps an earlier title.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        // Passing null clears any listener left from an earlier bind, so tapping a row without an
        // action does nothing.
        view.setOnClickListener(action == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.call();
            }
        });
    }
}
