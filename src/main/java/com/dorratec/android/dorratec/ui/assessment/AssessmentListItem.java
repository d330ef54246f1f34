/*
 * Binds one assessment record (a `Ceping`) into a card row and makes a tap on the row open the
 * matching screen. `updateView` runs first: it sets the title and time text from the `type` field,
 * and for the GAOKAO type it also stores whether the assessment is complete or can be resumed. The
 * click listener made there reads those stored flags later, so a tap follows the state from the
 * most recent bind. Each overseas type opens the same web report URL and differs only in the
 * education level it passes.
 */
package com.dorratec.android.dorratec.ui.assessment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi.AssessmentType;
import com.dorratec.android.dorratec.api.AssessmentApi.Cepings.Ceping;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardTopItem;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.assessment.overseas.IntroductionActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.WebViewActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.AssessmentNceeActivity;

public class AssessmentListItem extends CardTopItem {
    Ceping ceping;
    AssessmentType type;
    /**
     * Holds the GAOKAO state read at bind time. Only the GAOKAO branch sets or reads these two
     * fields, so their defaults (true and false) never matter for the other types.
     */
    boolean isGaoKaoCompleted = true;
    boolean isGaoKaoContinue = false;

    public AssessmentListItem(Fragment f, Ceping ceping, AssessmentType type) {
        super(f, R.layout.item_assessmentlist);
        this.ceping = ceping;
        this.type = type;
    }

    @Override
    public void updateView(View v, final ItemContext context) {
        super.updateView(v, context);
        TextView time = (TextView) v.findViewById(R.id.textview_time);
        TextView title = (TextView) v.findViewById(R.id.textview_title);

        // The switch has no default branch, so any other `AssessmentType` value leaves both text
        // views unchanged.
        switch (type) {
            case FOS:
                title.setText(R.string.assessment_fos_listitem_title);
                time.setText(fragment.getString(R.string.assessment_report_time, Utils.getAssessmentTime(ceping.modified)));
                break;
            case GAOKAO:
                isGaoKaoCompleted = AssessmentExtra.isGaoKaoCompleted(ceping);
                isGaoKaoContinue = AssessmentExtra.isGaoKaoContinute(ceping);
                // Both string choices take the same formatted modification time. Only the label
                // differs, based on whether the record is complete.
                time.setText(fragment.getString(isGaoKaoCompleted ? R.string.assessment_report_time : R.string.assessment_not_complete_report, Utils.getAssessmentTime(ceping.modified)));
                title.setText(R.string.assessment_gaokao);
                break;
            case OVERSEAS_PHD:
                title.setText(R.string.overseas_phd_from_pop_list);
                time.setText(fragment.getString(R.string.assessment_report_time, Utils.getAssessmentTime(ceping.modified)));
                break;
            case OVERSEAS_MASTER:
                title.setText(R.string.overseas_master_from_pop_list);
                time.setText(fragment.getString(R.string.assessment_report_time, Utils.getAssessmentTime(ceping.modified)));
                break;
            case OVERSEAS_UNDERGRADUATE:
                title.setText(R.string.overseas_under_from_pop_list);
                time.setText(fragment.getString(R.string.assessment_report_time, Utils.getAssessmentTime(ceping.modified)));
                break;
        }

        // A new listener replaces the old one on every bind. It captures this item, so it uses
        // this item's `type`, `ceping` and GAOKAO flags.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (type) {
                    case FOS:
                        // This branch passes the `AssessmentExtra.AssessmentType` enum, which is a
                        // different enum from the API `AssessmentType` that the switch tests.
                        AssessmentReportViewActivity.startActivity(fragment.getActivity(), Utils.buildAssessmentFosWebViewUrl(ceping._id), AssessmentExtra.AssessmentType.FIELD_OF_STUDY);
                        break;
                    case GAOKAO:
                        // There are three outcomes. A completed record opens its report by id. An
                        // incomplete record that can be resumed reopens the flow at NCEE_CONTINUE
                        // with its id. Any other record starts fresh at NCEE_INTRO with a null id.
                        if (isGaoKaoCompleted) {
                            AssessmentReportViewActivity.startActivity(fragment.getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(ceping._id), AssessmentExtra.AssessmentType.NCEE);
                        } else {
                            if (isGaoKaoContinue) {
                                AssessmentNceeActivity.startActivity(fragment.getActivity(), AssessmentExtra.NceeItem.NCEE_CONTINUE, false, ceping._id);
                            } else {
                                AssessmentNceeActivity.startActivity(fragment.getActivity(), AssessmentExtra.NceeItem.NCEE_INTRO, true, null);
                            }

                        }
                        break;
                    case OVERSEAS_MASTER:
                        // The three overseas cases build the same URL from `ceping._id`. Only the
                        // `Education` level passed to `WebViewActivity` changes.
                        WebViewActivity.startActivity(fragment.getActivity(), IntroductionActivity.Education.MASTER, Utils.buildAssessmentOverseasWebViewUrl(ceping._id));
                        break;
                    case OVERSEAS_PHD:
                        WebViewActivity.startActivity(fragment.getActivity(), IntroductionActivity.Education.PHD, Utils.buildAssessmentOverseasWebViewUrl(ceping._id));
                        break;
                    case OVERSEAS_UNDERGRADUATE:
                        WebViewActivity.startActivity(fragment.getActivity(), IntroductionActivity.Education.UNDERGRADUATE, Utils.buildAssessmentOverseasWebViewUrl(ceping._id));
                        break;
                }
            }
        });
    }
}
