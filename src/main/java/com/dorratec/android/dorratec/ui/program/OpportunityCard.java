/*
 * Deck card that shows a Program's name and a wrapping container of chips built from its type list
 * and its label list. updateView rebuilds that container from scratch on every bind: first one
 * tinted chip per type, then one label view per label.
 */
package com.dorratec.android.dorratec.ui.program;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.opportunity.FixGridLayout;

import java.util.List;

public class OpportunityCard extends IntervalCardItem {

  private Program opportunity;

  public OpportunityCard(Fragment fragment,
                         Program opportunity) {
    super(fragment, R.layout.item_opportunity_card);
    this.opportunity = opportunity;
  }

  @Override
  public void updateView(View view, ItemContext context) {
    super.updateView(view, context);

    TextView opportunityListCardName = (TextView)
        view.findViewById(R.id.opportunity_list_card_name);
    FixGridLayout fixGridLayout = (FixGridLayout)
        view.findViewById(R.id.opportunity_type);
    opportunityListCardName.setText(opportunity.getName());

    List<Integer> opportunityList = opportunity.getTypeList();
    fixGridLayout.setVisibility(View.VISIBLE);
    // Clearing first keeps rebinding the same view from piling up chips from earlier binds.
    fixGridLayout.removeAllViews();

    for (Integer opportunityType : opportunityList) {
      // Each entry is passed to getString as a string resource id; 0 is never a valid resource id,
      // so such entries are skipped.
      if (opportunityType != 0) {
        String text = fragment.getResources().getString(opportunityType);
        TextView value = (TextView) LayoutInflater.from(
            fragment.getActivity()).inflate(R.layout.simple_identical_text, null);
        // The background is chosen from the resolved text, so types that resolve to the same text
        // get the same background.
        value.setBackgroundResource(Program.getOpportunityBg(fragment.getActivity(), text));
        value.setText(text);
        fixGridLayout.addView(value);
      }
    }

    // Labels use a separate layout, with their text set on its key_label_text child, and are
    // appended after all type chips in the same container.
    for (int i=0; i<opportunity.getLabelList().size(); i++) {
      Integer label = opportunity.getLabelList().get(i);
      if (label != 0) {
        View newLabelView = LayoutInflater.from(fragment.getActivity())
            .inflate(R.layout.opportunity_singe_label, null);
        TextView labelText = (TextView) newLabelView.findViewById(R.id.key_label_text);
        labelText.setText(fragment.getResources().getString(label));
        fixGridLayout.addView(newLabelView);
      }
    }
  }
}
