/*
 * Renders the footer row of an ability-test question, showing the ability_test_text string
 * formatted with the question's position.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AssessmentAbilityBottom extends LayoutItem {
    private int index;

    public AssessmentAbilityBottom(Fragment fragment,int index) {
        super(fragment, R.layout.item_assessment_ability_bottom);
        this.index=index;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView title = (TextView) view.findViewById(R.id.txt_title);
        // The stored index is zero-based, so index 0 is shown as question 1 and index 4 as
        // question 5.
        title.setText(fragment.getString(R.string.ability_test_text,index+1));
    }
}
