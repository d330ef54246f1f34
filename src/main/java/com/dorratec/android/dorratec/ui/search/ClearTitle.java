/*
 * A deck item for the search history header, where tapping the clear text runs the action0
 * callback that the owner passed in. If the layout has no such text view, an exception naming the
 * fragment's class is reported and no listener is set.
 */
package com.dorratec.android.dorratec.ui.search;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.utils.LogUtils;

import rx.functions.Action0;

public class ClearTitle extends LayoutItem {
  private Action0 action0;

  public ClearTitle(Fragment fragment,Action0 action0) {
    super(fragment, R.layout.view_preview_search_clear);
    this.action0 = action0;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    super.updateView(view, context);
    TextView textClear = (TextView) view.findViewById(R.id.text_clear_history);
    // Logs the missing view instead of crashing with a NullPointerException.
    if (textClear == null) {
      LogUtils.reportException(new Throwable("ClearTitle empty,fragment: " + fragment.getClass().getName()));
    } else {
      textClear.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          action0.call();
        }
      });
    }
  }
}
