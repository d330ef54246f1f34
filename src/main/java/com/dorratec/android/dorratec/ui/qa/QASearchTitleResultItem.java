/*
 * Renders a question search hit as one styled line, the reply-count label followed by three spaces
 * and the title, and opens the question detail page on tap.
 */
package com.dorratec.android.dorratec.ui.qa;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class QASearchTitleResultItem extends LayoutItem {
    String id;
    private Integer number;
    private String title;


    public QASearchTitleResultItem(Fragment fragment, String title, Integer number, String id) {
        super(fragment, R.layout.layout_qa_search_title_result_item);
        this.title = title;
        this.number = number;
        this.id = id;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        TextView textTitle = (TextView) view.findViewById(R.id.tv_title);

        // A null count is stored back as 0 before formatting, so the label always receives a
        // number.
        if (number == null) {
            number = 0;
        }
        String replied = fragment.getString(R.string.replied, number);

        // The leading reply-count label gets a smaller size and its own color
        Spannable spannableString = new SpannableString(replied + "   " + title);
        // Both spans cover characters 0 to 6 of the combined text; the true flag makes 14 a
        // density-independent size rather than raw pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), 0,  6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.qa_repply)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTitle.setText(spannableString);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QADetailActivity.startActivity(fragment.getActivity(), id);
            }
        });
    }
}
