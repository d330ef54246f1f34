/*
 * A card row that shows a string-resource title beside an optional text value and runs a supplied
 * action when tapped. The tap goes through MyInfoItemClickListener, which calls action0.
 */
package com.dorratec.android.dorratec.ui.me;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

import rx.functions.Action0;

public class MyInfoItem extends CardTopItem {
  private int title;
  private String value;
  Action0 action0;

  public MyInfoItem(Fragment fragment, int title, String value, Action0 action0) {
    super(fragment, R.layout.item_my_info);
    this.title = title;
    this.value = value;
    this.action0 = action0;
  }

  @Override public void updateView(View view, ItemContext context) {
    TextView titleView = (TextView) view.findViewById(R.id.title);
    TextView valueView = (TextView) view.findViewById(R.id.value);

    // A null value hides the value view with GONE, so it takes no space, rather than showing empty
    // text.
    if (value != null) {
      valueView.setText(value);
      valueView.setVisibility(View.VISIBLE);
    } else {
      valueView.setVisibility(View.GONE);
    }

    // title is a resource id, so the resource overload of setText is used here.
    titleView.setText(title);
    view.setOnClickListener(new MyInfoItemClickListener(this));
  }
}
