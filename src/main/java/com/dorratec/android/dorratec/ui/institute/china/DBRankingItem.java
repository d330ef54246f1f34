/*
 * Shows one ranking row with the rank number and a title string resource, or, when built as the
 * end marker, an empty view in place of the row.
 */
package com.dorratec.android.dorratec.ui.institute.china;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class DBRankingItem extends LayoutItem {

  private boolean isEnd;
  private int title;
  private String ranking;
  private int number;
  /**
   * Threshold for the green rank badge: a number of 5 or more gets rounded_corner_green, while 4
   * or less keeps the layout's background.
   */
  private int normalNumber = 4;

  public DBRankingItem(Fragment fragment, int title, int ranking, int number, boolean isEnd) {
    super(fragment, R.layout.view_institute_ranking);
    this.ranking = String.valueOf(ranking);
    this.title = title;
    this.number = number;
    this.isEnd = isEnd;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    // The two views are toggled together, so only one of the empty marker and the row shows.
    view.findViewById(R.id.empty).setVisibility(isEnd ? View.VISIBLE : View.GONE);
    view.findViewById(R.id.layout_root).setVisibility(isEnd ? View.GONE : View.VISIBLE);
    if (!isEnd) {
      TextView rank = (TextView) view.findViewById(R.id.rank);
      rank.setText(ranking);
      if (number > normalNumber) {
        rank.setBackgroundResource(R.drawable.rounded_corner_green);
      }
      ((TextView) view.findViewById(R.id.description)).setText(title);
    }
  }
}
