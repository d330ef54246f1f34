/*
 * Card shown when a search returns nothing. It keeps the layout's own text unless a non-null
 * context string is given, in which case it shows the ask-question prompt instead; HomeFragment
 * passes null.
 */
package com.dorratec.android.dorratec.ui.threads.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class ResultEmpty extends LayoutItem {

    private String context;


    public ResultEmpty(Fragment fragment, String context) {
        super(fragment, R.layout.view_thread_search_result_empty);
        this.context = context;
    }


    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        // Only whether the string is null matters; its value is never shown.
        if(context != null) {
            ((TextView)view.findViewById(R.id.text_title)).setText(R.string.ask_question_title_item);
        }
    }
}
