/*
 * Renders the resume card: a summary built from title, a label built from next, and two click
 * targets. The finish target returns to the intro step. The continue target makes the stored
 * assessment current and opens nextItem with bundleValue. The fields are set once in the
 * constructor and read each time updateView binds a view.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi.Cepings.Ceping;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class AssessmentContinueItem extends LayoutItem {
    private String title;
    private String next;
    AssessmentItem nextItem;
    String bundleValue;
    Ceping ceping;

    /**
     * title is the comma-joined list of finished steps, and next is the label of the following
     * step, or null when none is left.
     */
    public AssessmentContinueItem(Fragment fragment, String title, String next, AssessmentItem nextItem, String bundleValue, Ceping ceping) {
        super(fragment, 2130968659);
        this.title = title;
        this.next = next;
        this.nextItem = nextItem;
        this.bundleValue = bundleValue;
        this.ceping = ceping;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        TextView text = (TextView) view.findViewById(2131623977);
        // title is formatted into a resource string rather than shown raw.
        text.setText(fragment.getString(2131231018, title));
        TextView button = (TextView) view.findViewById(2131624220);
        // A null next picks a fixed label; otherwise next is formatted into a different string.
        if (next == null) {
            button.setText(2131231017);
        } else {
            button.setText(fragment.getString(2131231016, next));
        }
        // This leaves the stored assessment untouched and only switches to the intro step.
        view.findViewById(R.id.assessment_finish_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AssessmentFieldOfStudyActivity) fragment.getActivity()).setCurrentFragment(AssessmentItem.ASSESSMENT_INTRO);
            }
        });
        view.findViewById(2131624222).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assessment is handed to AssessmentExtra and its _id stored before
                // navigating, so that state is set before the next step is created; a null ceping
                // would throw here.
                AssessmentExtra.continueAssessment(ceping);
                AssessmentExtra.setAssessmentID(ceping._id);
                ((AssessmentFieldOfStudyActivity) fragment.getActivity()).setCurrentFragment(nextItem, bundleValue);
            }
        });
    }
}
