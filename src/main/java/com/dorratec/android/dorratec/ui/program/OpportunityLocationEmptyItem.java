/*
 * Shows the location-empty message with its keyword made tappable through
 * UnderlineItem.changeTitle; tapping the keyword opens the location settings via
 * Utils.goInLocationSettings.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.UnderlineItem;

import rx.functions.Action0;

public class OpportunityLocationEmptyItem extends UnderlineItem {

    public OpportunityLocationEmptyItem(Fragment fragment) {
        super(fragment, R.layout.view_opportunity_location_fail);
    }

    @Override
    public void updateView(View convertView, Item.ItemContext itemContext) {
        TextView textView = (TextView) convertView.findViewById(R.id.text_title);
        String title = fragment.getString(R.string.opportunity_location_empty_content);
        String keyword = fragment.getString(R.string.opportunity_location_empty_content_key);
        // The activity is looked up when the keyword is tapped, not when the view is bound.
        changeTitle(textView, title, keyword, new Action0() {
            @Override
            public void call() {
                Utils.goInLocationSettings(fragment.getActivity());
            }
        });
    }
}
