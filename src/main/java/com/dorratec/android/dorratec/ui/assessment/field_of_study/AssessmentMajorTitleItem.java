/*
 * Shows a category title line in which the category name is inserted into a format string resource
 * and coloured with the topic link colour.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AssessmentMajorTitleItem extends LayoutItem {
  private String titleValue;

  /**
   * Id of the format string resource; titleValue is supplied as its argument.
   */
  private int stringKey = 0;

  public AssessmentMajorTitleItem(Fragment fragment, String titleValue, int stringKey) {
    super(fragment, R.layout.cell_assessment_major_title);
    this.titleValue = titleValue;
    this.stringKey = stringKey;
  }

  @Override
  public void updateView(View view, Item.ItemContext itemContext) {
    super.updateView(view, itemContext);
    TextView txtTitle = (TextView) view.findViewById(2131623993);

    // The format resource receives titleValue as its argument; the major screen passes
    // assessment_has_choose_count here.
    String text = fragment.getResources().getString(stringKey, titleValue);
    SpannableStringBuilder style = new SpannableStringBuilder(text);
    // The span colours characters 0 to titleValue.length(), which covers the name only when the
    // format places its argument at the very start; SPAN_EXCLUSIVE_INCLUSIVE would also extend the
    // colour to text inserted at the span's end.
    style.setSpan(new ForegroundColorSpan(fragment.getResources().getColor(R.color.topic_link_text_color)),
        0, titleValue.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    txtTitle.setText(style);
  }

}
