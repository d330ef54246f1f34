/*
 * Binds one institute to a card header with an optional logo, the institute name, a row of level
 * tags and, when a click action is given, a tappable background. The constructor captures the logo
 * URL, the level list and the application context once. updateView, which the deck calls with the
 * card's view, then fills that view from them.
 */
package com.dorratec.android.dorratec.ui.companies;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardBottomLine;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.widgets.FixGridLayout;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class CompanyItem extends CardBottomLine {

  private InstituteExtra company;
  private String logoUrl;
  /**
   * Starts empty so updateView can check its size and iterate it even when no company is given.
   */
  private List<String> level = new ArrayList<>();
  private Context mContext;
  private Action0 action0;

  public CompanyItem(Fragment fragment, InstituteExtra company, Action0 action0) {
    super(fragment, R.layout.view_company_head);
    this.company = company;
    // Only companies get a logo URL. For other institutes it stays null and updateView hides the
    // logo.
    if (company != null && company.isCompany()) {
      this.logoUrl = this.company.getCompanyIconUrl();
    }
    if (company != null) {
      this.level = company.getLevel();
    }

    this.action0 = action0;
    mContext = fragment.getActivity().getApplicationContext();
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    super.updateView(view, context);

    final FixGridLayout layoutLevel = (FixGridLayout) view.findViewById(R.id.layout_level);
    // Cleared first so that binding the same view again does not append a second set of level
    // tags.
    layoutLevel.removeAllViews();
    final LinearLayout background = (LinearLayout) view.findViewById(R.id.background);
    final TextView nameText = (TextView) view.findViewById(R.id.name);
    final ImageView logo = (ImageView) view.findViewById(R.id.logo);
    if (TextUtils.isEmpty(logoUrl)) {
      logo.setVisibility(View.GONE);
    } else {
      logo.setVisibility(View.VISIBLE);
      Utils.loadImageBasedOnNetworkType(logoUrl, logo);
    }

    // Without an action the background keeps its layout default and gets no click listener, so the
    // card is not tappable.
    if (action0 != null) {
      background.setBackgroundResource(
          R.drawable.view_card_background);
      background.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          action0.call();
        }
      });
    }
    nameText.setText(company.getInstituteName());
    layoutLevel.setVisibility(level.size() > 0 ? View.VISIBLE : View.GONE);
    for (String level : level) {
      // Each level becomes its own tag view, inflated from the application context with no parent
      // and then added to the grid.
      final View childView =
          LayoutInflater.from(mContext).inflate(R.layout.view_opportunity_level_child, null);
      ((TextView) childView.findViewById(R.id.text_title)).setText(level);
      layoutLevel.addView(childView);
    }
    view.findViewById(R.id.empty).setVisibility(View.GONE);
  }
}
