/*
 * An institute row in the search results: shows the institute's name and shows the bottom divider
 * only when isShowLine is true. A tap runs the optional callback, then opens the institute page
 * using the institute's slug and type.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class InstituteItem extends LayoutItem {
  private InstituteExtra instituteExtra;
  private Action0 action0;
  private boolean isShowLine = false;

  public InstituteItem(Fragment fragment, InstituteExtra instituteExtra,boolean isShowLine, Action0 action0) {
    super(fragment, R.layout.view_preview_search_institute);
    this.instituteExtra = instituteExtra;
    // HomeFragment sets this only for the last institute in its group, so the divider appears
    // once, under the final row.
    this.isShowLine = isShowLine;
    this.action0 = action0;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    view.findViewById(R.id.bottom_line).setVisibility(isShowLine?View.VISIBLE:View.GONE);
    TextView textViewTitle = (TextView) view.findViewById(R.id.text_title);
    textViewTitle.setText(instituteExtra.getInstituteName());
    view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The callback may be null. When present, it runs before navigating, which lets the caller
        // save the query to history first.
        if (action0 != null) {
          action0.call();
        }
        com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(fragment.getActivity(), null, instituteExtra.getSlug(),instituteExtra.getInstituteType());
      }
    });
  }

}
