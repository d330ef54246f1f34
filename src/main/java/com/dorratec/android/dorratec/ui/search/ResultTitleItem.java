/*
 * Renders one search-result title row that shows the query phrased for a single search category
 * and, when tapped, files the query in search history and opens the full search screen for that
 * category. The SearchType given at construction drives both steps through two parallel switches,
 * so the text shown and the screen opened always come from the same case. The fragment held by
 * LayoutItem supplies the resources for the text and the activity used to launch screens.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.course_cores.SearchActivity;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesActivity;

public class ResultTitleItem extends LayoutItem {
  /**
   * Chooses both the title string and the destination screen; it must be non-null, since a switch
   * on a null enum reference throws NullPointerException.
   */
  private HomeFragment.SearchType searchType;
  private String query;
  /**
   * Key passed to Utils.addSearchHistory together with the query when the row is tapped.
   */
  private String sharedPrefKey;

  public ResultTitleItem(Fragment fragment, HomeFragment.SearchType searchType, String query, String sharedPrefKey) {
    super(fragment, R.layout.view_preview_search_result_title);
    this.searchType = searchType;
    this.query = query;
    this.sharedPrefKey = sharedPrefKey;
  }

  @Override public void updateView(View convertView, Item.ItemContext context) {
    // Stays empty if searchType matches none of the cases below, which leaves the title view
    // blank.
    String title = "";
    switch (searchType) {
      case INSTITUTE:
        title = fragment.getResources().getString(R.string.full_search_in_institutes, query);
        break;
      case COURSE:
        title = fragment.getResources().getString(R.string.full_search_in_courses, query);
        break;
      case OPPORTUNITY:
        title = fragment.getResources().getString(R.string.full_search_in_opportunities, query);
        break;

      case PROGRAM:
        title = fragment.getResources().getString(R.string.full_search_in_programs, query);
        break;

      case QA:
        title = fragment.getResources().getString(R.string.full_search_in_qa, query);
        break;

      case CASE:
        title = fragment.getResources().getString(R.string.full_search_in_cases, query);
        break;

      case OFFER:
        title = fragment.getResources().getString(R.string.full_search_in_offers, query);
        break;
    }

    TextView titleView = (TextView) convertView.findViewById(R.id.title);
    titleView.setText(title);

    convertView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // History is recorded before the new screen is launched, using the query held by this item
        // rather than the text shown in the row.
        Utils.addSearchHistory(query, sharedPrefKey);

        switch (searchType) {
          case INSTITUTE:
            com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(fragment.getActivity(), true, false, false,query);
            break;
          case COURSE:
            SearchActivity.startActivity(fragment.getActivity(), query, null,true);
            break;
          case OPPORTUNITY:
            OpportunitiesActivity.startActivity(fragment.getActivity(), true, query);
            break;
          case PROGRAM:
            // Opens the same screen as the INSTITUTE case, but with the first flag false instead
            // of true; the other arguments match.
            com.dorratec.android.dorratec.ui.institutes.HomeActivity.startActivity(fragment.getActivity(), false, false,false,query);
            break;
          case QA:
            com.dorratec.android.dorratec.ui.threads.search.HomeActivity.startActivity(fragment.getActivity(),query);
            break;
          case CASE:
            com.dorratec.android.dorratec.ui.case_studies.HomeActivity.startActivity(fragment.getActivity(), true,query);
            break;
          case OFFER:
            com.dorratec.android.dorratec.ui.offers.HomeActivity.startActivity(fragment.getActivity(),query);
            break;
        }
      }
    });
  }
}
