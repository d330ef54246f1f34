/*
 * Shows a question title with an optional explanation line below it.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AssessmentAbilityTitle extends LayoutItem {

    private int explain;
    private String title;

    public AssessmentAbilityTitle(Fragment fragment, String title,int explain) {
        super(fragment, R.layout.item_assessment_ability_title);
        this.title = title;
        this.explain=explain;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        TextView titlex = (TextView) view.findViewById(R.id.txt_title);
        titlex.setText(title);
        TextView explainx = (TextView) view.findViewById(R.id.txt_explain);
        // An explain value of 0 hides the explanation, and AssessmentAbilityFragment always passes
        // 0; any other value is shown and used as a string resource id. While hidden, the text is
        // still set to ability_test_descript.
        explainx.setVisibility(explain==0?View.GONE:View.VISIBLE);
        explainx.setText(explain==0?R.string.ability_test_descript:explain);
    }

}
