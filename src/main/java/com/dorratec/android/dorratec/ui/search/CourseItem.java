/*
 * A course row in the search results: shows the course name and shows the bottom divider only when
 * isShowLine is true. A tap runs the optional callback first, then opens the course page with the
 * course's slug and name.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

public class CourseItem extends LayoutItem {
  private CourseCoreExtra courseCore;
  private Action0 action0;
  private boolean isShowLine = false;

  public CourseItem(Fragment fragment, CourseCoreExtra courseCore, boolean isShowLine, Action0 action0) {
    super(fragment, R.layout.view_preview_search_course);
    this.courseCore = courseCore;
    // HomeFragment passes true only for the last course in its group, so only that row draws the
    // divider.
    this.isShowLine = isShowLine;
    this.action0 = action0;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    view.findViewById(R.id.bottom_line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);
    TextView textViewTitle = (TextView) view.findViewById(R.id.text_title);
    final String title = courseCore.getName();
    textViewTitle.setText(title);
    view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The callback may be null. It runs before navigating, so HomeFragment saves the query to
        // history before the course page opens.
        if (action0 != null) {
          action0.call();
        }
        com.dorratec.android.dorratec.ui.course_core.HomeActivity.startActivity(fragment.getActivity(), CourseItem.this.courseCore.getSlug(),title);
      }
    });
  }

}
