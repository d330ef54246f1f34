/*
 * Card that shows one title line at the top of a KASC question.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class QuestionTitleItem extends LayoutItem {

    private String title;

    /**
     * Resolves the string resource through the fragment, then delegates to the String constructor.
     */
    public QuestionTitleItem(Fragment fragment, int title) {
        this(fragment,fragment.getString(title));
    }

    public QuestionTitleItem(Fragment fragment, String title) {
        super(fragment, R.layout.view_card_assessment_kasc_question_title_item);
        this.title = title;
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);
        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        titleTxt.setText(title);
    }
}
