/*
 * A list row for one institute and its score, bound to a row key in the enrollment-score maps.
 * Tapping the institute area or the score area switches the hosting AssessmentNceeActivity to the
 * institute search or score edit screen and passes this row's key.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class NceeEnrollmentScoreItem extends LayoutItem {

    /**
     * Key shared with the fragment's slug, name and score maps; it is handed to the sub-screens on
     * tap.
     */
    int index = 0;

    private int score;
    private String institute;

    public NceeEnrollmentScoreItem(Fragment fragment, int index, String institute, int score) {
        super(fragment, R.layout.assessment_ncee_enrollment_score_item);
        this.index = index;
        this.institute = institute;
        this.score = score;
    }

    @Override
    public void updateView(View view, ItemContext ctx) {
        super.updateView(view, ctx);
       // An empty name leaves the institute text as the layout provides it.
       if (!TextUtils.isEmpty(this.institute)) {
           TextView instituteView = (TextView) view.findViewById(R.id.institute);
           instituteView.setText(this.institute);
       }

        // A score of 0 means not entered, so the score text is left untouched.
        if (this.score != 0) {
            TextView scoreView = (TextView) view.findViewById(R.id.score);
            scoreView.setText(String.valueOf(score));
        }

        view.findViewById(R.id.institute_part).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AssessmentNceeActivity) fragment.getActivity()).setCurrentFragment(
                        AssessmentExtra.NceeItem.NCEE_SEARCH_INSTITUTE, index);
            }
        });

        view.findViewById(R.id.score_part).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AssessmentNceeActivity) fragment.getActivity()).setCurrentFragment(
                        AssessmentExtra.NceeItem.NCEE_EDIT_SCORE,
                        NceeEditFragment.EditItem.ENROLLMENT_SCORE.toString(), index);
            }
        });
    }
}
