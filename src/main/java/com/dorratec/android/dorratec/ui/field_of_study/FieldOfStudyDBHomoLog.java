/*
 * Shows a pair of words: a common word drawn in fake bold and its field-of-study counterpart. The
 * constructor stores both strings, and updateView only copies them into two text views.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class FieldOfStudyDBHomoLog
        extends LayoutItem {
    private String commonWord;
    private String fieldOfStudyWord;

    public FieldOfStudyDBHomoLog(Fragment fragment, String commonWord, String fieldOfStudyWord) {
        super(fragment, 2130968709);
        this.fieldOfStudyWord = fieldOfStudyWord;
        this.commonWord = commonWord;
    }

    public void updateView(View view, Item.ItemContext context) {
        TextView commonWordView = (TextView) view.findViewById(2131624278);
        // setFakeBoldText emboldens this text view's paint by drawing, not by switching to a bold
        // typeface.
        commonWordView.getPaint().setFakeBoldText(true);
        TextView fieldOfStudyWordView = (TextView) view.findViewById(2131624279);
        commonWordView.setText(this.commonWord);
        fieldOfStudyWordView.setText(this.fieldOfStudyWord);

    }
}
