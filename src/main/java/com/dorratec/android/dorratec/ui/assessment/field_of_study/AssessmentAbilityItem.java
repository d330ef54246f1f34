/*
 * A tappable answer row for one choice of an ability-test question, holding the choice's original
 * index and a callback that receives it.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action1;

public
class AssessmentAbilityItem extends LayoutItem {

    private String title;
    Action1<Integer> action1;
    int index;

    public AssessmentAbilityItem(Fragment fragment,int index, String title, Action1<Integer> action1) {
        super(fragment, R.layout.item_assessment_ability);
        this.action1 = action1;
        this.title = title;
        this.index=index;
    }

    @Override
    public void updateView(final View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        final TextView title = (TextView) view.findViewById(R.id.txt_title);
        title.setText(this.title);
        // A tap marks the row with color_20 text on a color_1 background, then passes the stored
        // index, not the row's position in the list, to the callback; nothing here resets those
        // colors afterwards.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                title.setTextColor(fragment.getResources().getColor(R.color.color_20));
                title.setBackgroundColor(fragment.getResources().getColor(R.color.color_1));
                action1.call(index);
            }
        });
    }
}
