/*
 * Shows the survey card. A tap on its survey button sends trial-login users to the login screen
 * and all other users to the intro step of the NCEE assessment.
 */
package com.dorratec.android.dorratec.ui.institute.china.navigation;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.IntervalCardItem;
import com.dorratec.android.dorratec.ui.deck.Item;

/**
 * 问卷调查
 */
public class NCEESurveyItem extends IntervalCardItem {

    public NCEESurveyItem(Fragment fragment) {
        super(fragment, R.layout.view_institute_survey);
    }

    @Override
    public void updateView(View view, Item.ItemContext itemContext) {
        super.updateView(view, itemContext);

        // The listener is set again on every bind. A view keeps only one click listener, so each
        // bind replaces the one from the previous bind.
        view.findViewById(R.id.survey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trial users are sent to login with JumpTo.NONE, so they do not reach the
                // assessment from this tap.
                if(Utils.isTrialLoggedIn()){
                    UserAccountActivity.startActivity(fragment.getActivity(), UserAccountActivity
                            .LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.NONE);
                }else{
                    NCEEActivity.startActivity(fragment.getActivity(), AssessmentExtra.NceeItem
                            .NCEE_INTRO,false);
                }
            }
        });
    }
}
