/*
 * A card row showing one area name; tapping the name hands the area's key and displayed name to a
 * callback.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import rx.functions.Action2;

public class AssessmentAreaItem extends CardTopItem {
    Action2<String, String> action2;
    String title;
    String key;
    /**
     * The key is kept apart from the title so a tap can report the map key, not just the label
     * text.
     */
    public AssessmentAreaItem(Fragment fragment, String title, String key, Action2<String, String> action2) {
        super(fragment, R.layout.item_assessment_area);
        this.action2 = action2;
        this.title = title;
        this.key=key;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView txt_title = (TextView) view.findViewById(2131624004);
        txt_title.setText(title);
        txt_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key comes first, then the title; AssessmentAreaFragment's callback stores
                // only the key, as the location preference.
                action2.call(key,title);
            }
        });
    }
}
