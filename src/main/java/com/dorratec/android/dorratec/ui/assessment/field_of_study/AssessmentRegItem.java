/*
 * Registration card with three buttons: log in, register, or start the assessment directly. Login
 * and register open UserAccountActivity with FIELD_OF_STUDY_PHONE as the jump target. The third
 * button switches the host activity straight to the ASSESSMENT_PHONE step. Every button sends its
 * own tracker action before navigating.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class AssessmentRegItem extends CardTopItem {
    public AssessmentRegItem(Fragment fragment) {
        super(fragment, R.layout.card_item_assessment_reg);
    }

    @Override
    public void updateView(View view, Item.ItemContext context) {
        super.updateView(view, context);

        view.findViewById(R.id.assessment_reg_button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("专业测评_login");
                // fragment is the one passed to the constructor. It must still be attached when
                // the button is tapped, because its activity is used to start the next screen.
                UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                        UserAccountActivity.JumpTo.FIELD_OF_STUDY_PHONE);
            }
        });
        view.findViewById(R.id.assessment_reg_button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sendTrackerByAction("专业测评_register");
                UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity.LaunchItem.LAUNCH_REG,
                        UserAccountActivity.JumpTo.FIELD_OF_STUDY_PHONE);
            }
        });
        view.findViewById(R.id.assessment_reg_button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means this button works only when the card is hosted by
                // AssessmentFieldOfStudyActivity. Any other host throws ClassCastException on tap.
                Utils.sendTrackerByAction("专业测评_start_direct");
                ((AssessmentFieldOfStudyActivity) fragment.getActivity()).setCurrentFragment(
                        AssessmentExtra.AssessmentItem.ASSESSMENT_PHONE);
            }
        });
    }
}
