/*
 * A list row showing a search tip layout whose add-offer area opens HomeActivity for a new, blank
 * offer.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class SearchTipItem extends LayoutItem {


  public SearchTipItem(Fragment fragment) {
    super(fragment, R.layout.view_offer_search_info_tip);
  }

  @Override public void updateView(View convertView, Item.ItemContext itemContext) {
    final LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_add_offer);
    // The listener is set on each updateView call, replacing any earlier one on a recycled view.
    layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // All four fields are null, so HomeFragment builds a local OfferItem with nothing filled
        // in.
        HomeActivity.startActivity(fragment.getActivity(), null,
                                   null, null, null);
      }
    });
  }
}
