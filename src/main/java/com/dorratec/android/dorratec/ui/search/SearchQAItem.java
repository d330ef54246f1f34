/*
 * Renders one question thread from the search as a card showing its title, and opens the thread
 * detail screen by its id when tapped.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

public class SearchQAItem extends CardTopItem {

    /**
     * Kept from the constructor; the click handler reads its id at tap time, not at bind time.
     */
    QATagApi.Threads thread;

    public SearchQAItem(Fragment fragment, QATagApi.Threads thread) {
        super(fragment, 2130968772);
        this.thread = thread;
    }

    @Override
    public void updateView(View root, Item.ItemContext context) {
        TextView nameTV = (TextView) root.findViewById(R.id.name);
        // Surrounding whitespace is trimmed from the title before display. A null title would
        // throw here.
        nameTV.setText(thread.title.trim());

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QADetailActivity.startActivity(fragment.getActivity(), thread.id);
            }
        });
    }

}
