/*
 * Shows a survey card whose start button logs a tracking event and then opens the NCEE assessment
 * screen at its intro step.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;

public class InstituteDBSurveyItem extends CardTopItem {

    public InstituteDBSurveyItem(Fragment parent) {
        super(parent, R.layout.card_db_survey);
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);
        // The card holds no state of its own, so each bind only attaches this listener again.
        view.findViewById(R.id.start_test_gaokao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is sent on every tap, before the activity starts.
                Utils.sendTrackerByEvent("institute_dataset_gaokao_高考测评_prestart");
                AssessmentNceeActivity.startActivity(fragment.getActivity(),
                        AssessmentExtra.NceeItem.NCEE_INTRO);
            }
        });
    }
}
