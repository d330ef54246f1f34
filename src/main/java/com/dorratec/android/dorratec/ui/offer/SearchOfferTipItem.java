/*
 * A deck row built from list_item_offer_tip whose root, when tapped, opens HomeActivity from the
 * host fragment's activity with all four optional arguments null.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class SearchOfferTipItem extends LayoutItem {

  public SearchOfferTipItem(Fragment fragment) {
    super(fragment, R.layout.list_item_offer_tip);
  }

  /**
   * Each bind sets the click listener again, so a reused view keeps only one listener.
   */
  @Override
  public void updateView(View view, ItemContext context) {
    ((LinearLayout) view.findViewById(R.id.tip_root)).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        HomeActivity.startActivity(fragment.getActivity(), null, null, null, null);
      }
    });
  }

}
