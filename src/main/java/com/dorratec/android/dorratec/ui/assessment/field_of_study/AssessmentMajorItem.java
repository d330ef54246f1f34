/*
 * Displays one major with a tick mark and reports each toggle to its owner. The checked state
 * lives in the item, so a rebound view shows the current state. A tap on the clickable control or
 * on the row flips the state and passes the new value to the callback.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public class AssessmentMajorItem extends LayoutItem {
  private String title;

  private Action1<Boolean> callback;

  /**
   * Current tick state; it starts from the constructor argument and is flipped by onChecked.
   */
  private boolean isChecked;

  public AssessmentMajorItem(boolean isChecked, Fragment fragment, String title, Action1<Boolean> callback) {
    super(fragment, R.layout.cell_assessment_major_item);
    this.isChecked = false;
    this.title = title;
    this.callback = callback;
    this.isChecked = isChecked;
  }

  /**
   * The state is flipped before the tick and the callback are updated, so the callback receives
   * the new value; for example, tapping an unchecked item sets isChecked to true, shows the tick
   * and calls callback(true).
   */
  final void onChecked(TextView txtChecked) {
    isChecked = !isChecked;
    txtChecked.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    callback.call(isChecked);
  }

  @Override
  public void updateView(View view, Item.ItemContext itemContext) {
    super.updateView(view, itemContext);

    TextView txtTitle = (TextView) view.findViewById(2131624260);
    txtTitle.setText(title);

    final TextView txtChecked = (TextView) view.findViewById(R.id.txt_checked);
    // INVISIBLE rather than GONE keeps the tick's space, so the row does not shift when it is
    // toggled.
    txtChecked.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
    view.findViewById(2131624258).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onChecked(txtChecked);
      }
    });

    LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.ll_main);

    // Both listeners lead to the same toggle, so a tap on either one flips the state once.
    ll_main.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onChecked(txtChecked);
      }
    });
  }
}
