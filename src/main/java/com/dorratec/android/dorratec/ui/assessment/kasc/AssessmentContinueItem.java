package com.dorratec.android.dorratec.ui.assessment.kasc;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

/**
 * Renders the assessment-progress card and handles its two buttons: restart returns the host to
 * the intro step, and start records the assessment id and then opens the chosen next section. The
 * host activity must be a KascActivity.
 */
public class AssessmentContinueItem extends LayoutItem {
    /**
     * The comma-joined labels of completed sections, inserted into the title format string.
     */
    private String title;

    /**
     * The next section's label, or null when all sections are finished.
     */
    private String next;

    UserCepingProfileExtra ceping;

    AssessmentExtra.AssessmentItem nextItem;

    public AssessmentContinueItem(Fragment fragment, String title, String next, AssessmentExtra.AssessmentItem item, UserCepingProfileExtra ceping) {
        super(fragment, R.layout.view_card_assessment_continute_item);
        this.title = title;
        this.next = next;
        nextItem = item;
        this.ceping = ceping;
    }

    @Override
    public void updateView(View view, final Item.ItemContext ctx) {
        super.updateView(view, ctx);

        TextView titleField = (TextView) view.findViewById(R.id.title);
        titleField.setText(fragment.getString(R.string.assessment_continue_title, title));
        TextView nextField = (TextView) view.findViewById(R.id.txt_next);
        // A null next means nothing remains, so the grade tip is shown instead of the formatted
        // next-section tip.
        if (next == null) {
            nextField.setText(R.string.assessment_continue_tip_grade);
        } else {
            nextField.setText(fragment.getString(R.string.assessment_continue_tip, next));
        }

        view.findViewById(R.id.layout_restart_assessment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KascActivity) fragment.getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO, false);
            }
        });

        view.findViewById(R.id.layout_start_assessment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The assessment id is stored through the static setter before switching, so it is
                // already set when the next fragment is shown.
                AssessmentExtra.setAssessmentID(ceping.getId());
                ((KascActivity) fragment.getActivity()).setCurrentFragment(nextItem, false);
            }
        });
    }
}
