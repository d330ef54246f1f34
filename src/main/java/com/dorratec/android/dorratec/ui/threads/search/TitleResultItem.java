/*
 * A search-result row that shows a title and a formatted result count. Tapping its ask-question
 * area opens the thread screen for the stored id. Its layout is handed to the CardBottomLine base.
 */
package com.dorratec.android.dorratec.ui.threads.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;

public class TitleResultItem extends CardBottomLine {

    private String title;
    private Integer number;
    private String id;

    public TitleResultItem(Fragment fragment,String title,Integer number,String id) {
        super(fragment, R.layout.view_thread_search_title_result);
        this.title = title;
        this.number = number;
        this.id = id;
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        // A missing count is shown as 0, and 0 is written back to the field, so later binds see 0
        // too.
        if(number == null) {
            number = 0 ;
        }
        String ask_question_result_number = fragment.getString(R.string.ask_question_result_number, number);
        ((TextView)view.findViewById(R.id.text_reply)).setText(ask_question_result_number);
        ((TextView)view.findViewById(R.id.text_title)).setText(title);

        view.findViewById(R.id.layout_ask_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the thread package's HomeActivity, not this package's search screen.
                com.dorratec.android.dorratec.ui.thread.HomeActivity.startActivity(fragment.getActivity(),id);
            }
        });
    }
}
