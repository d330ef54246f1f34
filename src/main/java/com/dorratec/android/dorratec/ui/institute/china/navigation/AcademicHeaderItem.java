/*
 * Section header row for the academic tab showing a subject title and a count, with the count
 * drawn in the given color.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AcademicHeaderItem extends LayoutItem {

  private String subject;
  /**
   * Resolved color value, not a resource id; the callers pass results of getResources().getColor.
   */
  private int color;
  /**
   * Count shown as text; callers pass the size of the list that follows the header.
   */
  private int size;

  public AcademicHeaderItem(Fragment fragment, String subject, int size, int color) {
    super(fragment, R.layout.view_institute_subject_header);
    this.subject = subject;
    this.color = color;
    this.size = size;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    super.updateView(view, context);
    TextView number = (TextView) view.findViewById(R.id.number);
    number.setText(String.valueOf(size));
    number.setTextColor(color);
    ((TextView) view.findViewById(R.id.title)).setText(subject);
  }
}
