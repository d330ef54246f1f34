/*
 * A card for a saved assessment with two choices: start over, or continue at the step
 * NceeContinueFragment chose. Starting over goes to the intro when the activity was opened from a
 * list. Otherwise it goes to registration for a trial login, or to phone entry.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

public class NceeContinueItem extends LayoutItem {
    AssessmentApi.Cepings.Ceping ceping;
    AssessmentExtra.NceeItem nextItem;
    String bundleValue;

    public NceeContinueItem(Fragment fragment, AssessmentExtra.NceeItem nextItem, String bundleValue, AssessmentApi.Cepings.Ceping ceping) {
        super(fragment, R.layout.assessment_ncee_continue_item);
        this.ceping = ceping;
        this.nextItem = nextItem;
        this.bundleValue = bundleValue;
    }

    @Override
    public void updateView(View view, ItemContext itemContext) {
        super.updateView(view, itemContext);
        view.findViewById(R.id.complete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFromList is checked before the trial-login state, so list entry always leads
                // back to the intro.
                if (((AssessmentNceeActivity) fragment.getActivity()).isFromList()) {
                    ((AssessmentNceeActivity) fragment.getActivity()).
                            setCurrentFragment(AssessmentExtra.NceeItem.NCEE_INTRO);
                } else if (Utils.isTrialLoggedIn()) {
                    ((AssessmentNceeActivity) fragment.getActivity()).
                            setCurrentFragment(AssessmentExtra.NceeItem.NCEE_REG);
                } else {
                    ((AssessmentNceeActivity) fragment.getActivity()).
                            setCurrentFragment(AssessmentExtra.NceeItem.NCEE_PHONE);
                }
            }
        });

        view.findViewById(R.id.continue_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a record, the assessment state and id are set before navigating, so the
                // next screen works on that record. Without one, only the navigation happens, with
                // nextItem as NCEE_INTRO and a null bundleValue.
                if (ceping != null) {
                    AssessmentExtra.continueAssessment(ceping);
                    AssessmentExtra.setAssessmentID(ceping._id);
                }
                ((AssessmentNceeActivity) fragment.getActivity()).
                        setCurrentFragment(nextItem, bundleValue);
            }
        });
    }
}
