/*
 * A card item that inflates the survey layout and, on each view update, makes its take-survey
 * button open the field-of-study assessment at its intro screen.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentFieldOfStudyActivity;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item;

public class DBSurveyItem extends CardTopItem {
  public DBSurveyItem(Fragment fragment) {
    super(fragment, R.layout.db_survey_item);
  }

  @Override public void updateView(View view, Item.ItemContext context) {
    super.updateView(view, context);
    // The listener is set again on every updateView and replaces any earlier one, so a reused view
    // launches from the activity of this item's fragment.
    view.findViewById(R.id.db_take_survey).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        AssessmentFieldOfStudyActivity.startActivity(fragment.getActivity(), AssessmentExtra.AssessmentItem.ASSESSMENT_INTRO);
      }
    });
  }
}
