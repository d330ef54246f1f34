/*
 * Header card with a title and an optional explanation string resource, where an explain value of
 * 0 means no explanation.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AssessmentCourseTitleItem extends LayoutItem {

    private String title;

    private int explain;

    public AssessmentCourseTitleItem(Fragment fragment, String title, int explain) {
        super(fragment, 2130968662);
        this.title = title;
        this.explain = explain;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        TextView title_text = (TextView) view.findViewById(2131623977);
        title_text.setText(title);

        TextView explain_text = (TextView) view.findViewById(R.id.assessment_title_explain);
        // With 0 the view is hidden and a fixed fallback resource is set, because setText with
        // resource id 0 throws Resources.NotFoundException.
        explain_text.setVisibility(explain==0?View.GONE:View.VISIBLE);
        explain_text.setText(explain==0?2131232323:explain);
    }

}
