/*
 * Shows the empty-result row of an institute search, with a tip icon and a tip text whose
 * clickable part closes the current screen. The click picks an activity class and result code from
 * the assessment type this row was built with. It then returns a fixed institute name and slug as
 * the result to the activity that started this one.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.kasc.KascActivity;
import com.dorratec.android.dorratec.ui.assessment.ncee.AddMoreFragment;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.deck.UnderlineItem;

import rx.functions.Action0;

public class InstituteEmptyItem extends UnderlineItem {
    /**
     * Selects which activity class and result code the click uses; the switch below handles NCEE,
     * OVERSEAS and KASC.
     */
    FieldOfStudyActivity.Type type;

    public InstituteEmptyItem(Fragment fragment, FieldOfStudyActivity.Type type) {
        super(fragment, R.layout.view_card_assessment_institute_empty_item);
        this.type = type;
    }

    @Override
    public void updateView(View view, ItemContext context) {
        super.updateView(view, context);

        Utils.loadImageByDrawable(R.drawable.tip_empty, (ImageView) view.findViewById(R.id.icon));
        // The second string is the clickable part of the tip; the Action0 runs when it is tapped.
        changeTitle((TextView) view.findViewById(R.id.title_tip), fragment.getString(R.string.ceping_search_institute_empty_tip),
                fragment.getString(R.string.ceping_search_institute_empty_tip_click), new Action0() {
                    @Override
                    public void call() {
                        Class activityClass = null;
                        int result = 0;
                        // Each assessment flow has its own activity and result code, so the caller
                        // can tell which flow the choice came from, for example OVERSEAS pairs
                        // OverseasActivity with EducationBackgroundFragment.RESULT_CODE.
                        switch (type) {
                            case NCEE:
                                activityClass = NCEEActivity.class;
                                result = AddMoreFragment.RESULT_CODE;
                                break;
                            case OVERSEAS:
                                activityClass = OverseasActivity.class;
                                result = EducationBackgroundFragment.RESULT_CODE;
                                break;
                            case KASC:
                                activityClass = KascActivity.class;
                                result = com.dorratec.android.dorratec.ui.assessment.kasc.EducationBackgroundFragment.RESULT_CODE_KASC;
                                break;
                        }
                        Intent intent = new Intent(fragment.getActivity(), activityClass);
                        // These constant extras mark the pick as the fixed "neither" entry rather
                        // than a real institute found by the search.
                        intent.putExtra(InstitutesFragment.INSTITUTE_NAME, "其他学校");
                        intent.putExtra(InstitutesFragment.INSTITUTE_SLUG, "neither");
                        // setResult must come before finish so the result code and intent reach
                        // the calling activity's onActivityResult.
                        fragment.getActivity().setResult(result, intent);
                        fragment.getActivity().finish();
                    }
                },
                R.color.blue_color, false
        );
    }
}
