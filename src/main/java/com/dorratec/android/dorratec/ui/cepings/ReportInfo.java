/*
 * Shows one assessment as a card with a title and a formatted time, and opens its web report when
 * tapped. The labels and the destination are chosen by the type given at construction, not read
 * from the profile. The profile supplies only the modified time and the id used in the report URL.
 */
package com.dorratec.android.dorratec.ui.cepings;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.UserCepingProfileExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;
import com.dorratec.android.dorratec.ui.deck.CardShadow;
import com.dorratec.android.dorratec.ui.deck.Item;

public class ReportInfo extends CardShadow {
  /**
   * Selects the title, time formatter and report URL; HomeFragment passes the kind it derived from
   * the profile.
   */
  private AssessmentExtra.AssessmentType type;
  private UserCepingProfileExtra ceping;

  public ReportInfo(Fragment fragment, UserCepingProfileExtra ceping,
                    AssessmentExtra.AssessmentType type) {
    super(fragment, R.layout.view_assessment_report_info);
    this.ceping = ceping;
    this.type = type;
  }

  @Override
  public void updateView(View view, Item.ItemContext context) {
    super.updateView(view, context);

    final TextView time = (TextView) view.findViewById(R.id.time);
    final TextView title = (TextView) view.findViewById(R.id.title);

    // Every case uses the same modified string; only the parsing helper differs.
    final String modified = ceping.getModified();

    // A type with no case here, such as OVERSEAS_ALL, leaves both text views unchanged, and its
    // click does nothing.
    switch (type) {
      // Field-of-study and gaokao format the time with getFosAssessmentTimeLong, while the
      // overseas and career types use getAssessmentTime. All of them use the same
      // assessment_ikasc_result_time template.
      case FIELD_OF_STUDY:
        title.setText(R.string.assessment_title_ikasc);
        time.setText(fragment.getString(R.string.assessment_ikasc_result_time,
                Utils.getFosAssessmentTimeLong(modified)));
        break;

      case NCEE:
        title.setText(R.string.assessment_title_gaokao);
        time.setText(fragment.getString(R.string.assessment_ikasc_result_time,
                Utils.getFosAssessmentTimeLong(modified)));
        break;

      case OVERSEAS_MASTER:
        title.setText(R.string.assessment_title_overseas_master);
        time.setText(fragment.getString(R.string.assessment_ikasc_result_time,
                Utils.getAssessmentTime(modified)));
        break;

      case OVERSEAS_PHD:
        title.setText(R.string.assessment_title_overseas_phd);
        time.setText(fragment.getString(R.string.assessment_ikasc_result_time,
                Utils.getAssessmentTime(modified)));
        break;

      case OVERSEAS_UNDERGRADUATE:
        title.setText(R.string.assessment_title_overseas_ug);
        time.setText(fragment.getString(R.string.assessment_ikasc_result_time,
                Utils.getAssessmentTime(modified)));
        break;

      case KASC:
        title.setText(R.string.assessment_title_career);
        time.setText(fragment.getString(R.string.assessment_ikasc_result_time,
                Utils.getAssessmentTime(modified)));
        break;
    }

    // The listener is set again on each bind and captures this item's type and profile, so a
    // reused view opens the report of the item it currently shows.
    view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        switch (type) {
          case FIELD_OF_STUDY:
            WebViewActivity.startActivity(fragment.getActivity(), AssessmentExtra.AssessmentType.FIELD_OF_STUDY,
                    Utils.buildAssessmentFosWebViewUrl(ceping.getId()));
            break;

          case NCEE:
            WebViewActivity.startActivity(fragment.getActivity(), AssessmentExtra.AssessmentType.NCEE,
                    Utils.buildAssessmentGaoKaoWebViewUrl(ceping.getId()));
            break;

          // The three overseas types share one URL builder and differ only in the type passed to
          // WebViewActivity.
          case OVERSEAS_MASTER:
            WebViewActivity.startActivity(fragment.getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_MASTER,
                    Utils.buildAssessmentOverseasWebViewUrl(ceping.getId()));
            break;

          case OVERSEAS_PHD:
            WebViewActivity.startActivity(fragment.getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_PHD,
                    Utils.buildAssessmentOverseasWebViewUrl(ceping.getId()));
            break;

          case OVERSEAS_UNDERGRADUATE:
            WebViewActivity.startActivity(fragment.getActivity(), AssessmentExtra.AssessmentType.OVERSEAS_UNDERGRADUATE,
                    Utils.buildAssessmentOverseasWebViewUrl(ceping.getId()));
            break;

          case KASC:
            WebViewActivity.startActivity(fragment.getActivity(), AssessmentExtra.AssessmentType.KASC,
                    Utils.buildAssessmentCareerWebViewUrl(ceping.getId()));
            break;
        }
      }
    });
  }
}
