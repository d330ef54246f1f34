/*
 * Shows a pair of words in one text view: the common word, two spaces, a dash, two spaces, then
 * the field-of-study word. For example, "A" and "B" give "A  -  B". A null word prints as "null".
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class DBHomoLog extends LayoutItem {
  private String commonWord;
  private String fieldOfStudyWord;

  public DBHomoLog(Fragment fragment, String commonWord, String fieldOfStudyWord) {
    super(fragment, R.layout.view_field_of_study_homolog);
    this.fieldOfStudyWord = fieldOfStudyWord;
    this.commonWord = commonWord;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    ((TextView) view.findViewById(R.id.txt_common_word)).
        setText(commonWord + "  -  " + fieldOfStudyWord);
  }
}
