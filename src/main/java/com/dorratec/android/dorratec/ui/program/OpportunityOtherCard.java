/*
 * Deck card built with a Fragment and a Program and backed by the item_opportunity_other_card
 * layout. Its updateView adds nothing beyond the base IntervalCardItem binding, so whatever the
 * card shows comes from that layout and the base class.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class OpportunityOtherCard extends IntervalCardItem {

  private Program opportunity;

  public OpportunityOtherCard(Fragment fragment,
                              Program opportunity) {
    super(fragment, R.layout.item_opportunity_other_card);
    this.opportunity = opportunity;
  }

  @Override
  public void updateView(View view, ItemContext context) {
    super.updateView(view, context);
  }
}
