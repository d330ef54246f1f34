/*
 * A deck item that shows a question title, with a divider line that is optional, from the
 * view_fos_ceping_question_title layout. The two-argument constructor shows the divider.
 * updateView sets the text and switches the line between VISIBLE and GONE on every bind, so a
 * reused view always matches its item.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class QuestionTitleItem extends LayoutItem {

  private String title;
  private boolean isShowLine = true;

  public QuestionTitleItem(Fragment fragment, String title) {
    this(fragment, title, true);
  }
  public QuestionTitleItem(Fragment fragment, String title, boolean isShowLine) {
    super(fragment, R.layout.view_fos_ceping_question_title);
    this.title = title;
    this.isShowLine = isShowLine;
  }

  @Override
  public void updateView(View v, Item.ItemContext context) {
    super.updateView(v, context);
    ((TextView) v.findViewById(R.id.title)).setText(title);
    v.findViewById(R.id.line).setVisibility(isShowLine ? View.VISIBLE : View.GONE);
  }
}
