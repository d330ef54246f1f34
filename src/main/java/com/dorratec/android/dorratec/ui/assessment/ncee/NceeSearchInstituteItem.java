/*
 * Card showing one institute name in a text view; tapping anywhere on the row hands that same name
 * to the listener given by the creating fragment.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import rx.functions.Action1;

public class NceeSearchInstituteItem extends CardTopItem {
    String content;
    Action1<String> listener;

    public NceeSearchInstituteItem(Fragment fragment, String content, Action1<String> listener) {
        super(fragment, R.layout.ncee_search_institute_item_layout);
        this.content = content;
        this.listener = listener;
    }

    @Override
    public void updateView(View convertView, ItemContext context) {
        super.updateView(convertView, context);

        final TextView OneInstitute = (TextView) convertView.findViewById(R.id.ncee_choosed_one_institute);
        OneInstitute.setText(content);

        // The click listener is set again each time the row is bound, so a recycled view always
        // reports the content of the item it is currently showing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.call(content);
            }
        });
    }


}
