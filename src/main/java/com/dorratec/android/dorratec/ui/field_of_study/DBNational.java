/*
 * Displays a single title string in the intro text view of its layout.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class DBNational  extends LayoutItem {
  private String title;

  public DBNational(Fragment fragment, String title) {
    super(fragment, R.layout.view_field_of_study_national
    );
    this.title = title;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    // The stored title is written on every bind, with no formatting.
    TextView textView = (TextView) view.findViewById(R.id.txt_intro);
    textView.setText(title);
  }
}
