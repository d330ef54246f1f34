/*
 * Binds the base-info form card of an assessment, which covers institute, area and division. Each
 * bind reads the three values from preferences. For each one that is present and resolvable, it
 * pushes the value to the assessment API and shows it. Taps on the rows go to actions supplied by
 * the caller, which presumably edit those preferences. The continue button rereads the preferences
 * when it is tapped, so edits made after binding are counted. It shows the first missing value's
 * notice, or otherwise runs the continue action.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.Item.ItemContext;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;

import rx.functions.Action0;

/**
 * Holds the four caller actions and the assessment type that decide how the card is laid out.
 */
public class AssessmentGradeItem extends LayoutItem {

    Action0 areaAction;
    Action0 artsAction;
    Action0 instituteAction;
    Action0 goOnAction;
    private AssessmentExtra.AssessmentType type;

    public AssessmentGradeItem(Fragment fragment, AssessmentExtra.AssessmentType type,
            Action0 instituteAction, Action0 areaAction, Action0 artsAction, Action0 goOnAction) {
        super(fragment, R.layout.assessment_grade_common);
        this.type = type;
        this.instituteAction = instituteAction;
        this.areaAction = areaAction;
        this.artsAction = artsAction;
        this.goOnAction = goOnAction;
    }

    @Override
    public void updateView(final View view, ItemContext itemContext) {

        TextView txtItem = (TextView) view.findViewById(R.id.txt_go_on);
        final TextView txtDescribe = (TextView) view.findViewById(R.id.txt_item_title);
        View m = view.findViewById(R.id.m_view);
        final LinearLayout llInstitute = (LinearLayout) view.findViewById(R.id.ll_institute);

        // NCEE hides the description, the extra view and the institute row, so institute is not
        // required. FIELD_OF_STUDY shows all three. Any other type leaves the visibilities as they
        // were before.
        switch (type) {

            case NCEE:
                txtDescribe.setVisibility(View.GONE);
                txtItem.setText(R.string.important_question);
                m.setVisibility(View.GONE);
                llInstitute.setVisibility(View.GONE);
                break;

            case FIELD_OF_STUDY:
                txtDescribe.setVisibility(View.VISIBLE);
                txtItem.setText(R.string.base_info);
                m.setVisibility(View.VISIBLE);
                llInstitute.setVisibility(View.VISIBLE);
                break;
        }
        final View txtNotityInstitute = view.findViewById(R.id.txt_notity_institute);
        final View txtNotityArea = view.findViewById(R.id.txt_notity_area);
        final View txtNotityArts = view.findViewById(R.id.txt_notity_arts);
        // The notices are reset on every bind, so a warning from an earlier failed continue does
        // not survive a rebind.
        txtNotityInstitute.setVisibility(View.GONE);
        txtNotityArea.setVisibility(View.GONE);
        txtNotityArts.setVisibility(View.GONE);
        //学校
        final String institute = Utils.getPreferencesValue("institute");
        // The institute is only synced and displayed when a non-empty value is stored. subscribe()
        // with no arguments starts the request and ignores its result.
        if (!TextUtils.isEmpty(institute)) {
            AssessmentApi.setAssessment("data.basic.user_info.institute", institute)
                    .subscribe();
            ((TextView) view.findViewById(R.id.txt_institute)).setText(institute);
        }
        llInstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The institute action may be null. In that case tapping the row does nothing.
                if (instituteAction != null) {
                    instituteAction.call();
                }
            }
        });
        //地区
        final String location = Utils.getPreferencesValue("location");
        // The stored key is mapped to an Integer, which is later passed to setText(int), so it
        // acts as a string resource id. A null result means the key has no label, and then nothing
        // is synced or shown.
        Integer intLocation = AssessmentExtra.getAssessmentBaseInfo(AssessmentExtra.AREA_KEY_RESOURCES, location);
        if (!TextUtils.isEmpty(location) && intLocation != null) {
            AssessmentApi.setAssessment("data.basic.user_info.location",
                    location)
                    .subscribe();
            ((TextView) view.findViewById(R.id.txt_area)).setText(intLocation);
        }
        view.findViewById(R.id.ll_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaAction.call();
            }
        });

        //类型
        final String division = Utils.getPreferencesValue("division");
        // This follows the same key-to-resource lookup as location, but against the arts/division
        // table.
        Integer divison = AssessmentExtra.getAssessmentBaseInfo(AssessmentExtra.ARTS_KEY_RESOURCES, division);
        if (!TextUtils.isEmpty(division) && divison != null) {
            AssessmentApi.setAssessment("data.basic.user_info.division",
                    division)
                    .subscribe();
            ((TextView) view.findViewById(R.id.txt_arts)).setText(divison);
        }
        view.findViewById(R.id.ll_are).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                artsAction.call();
            }
        });

        view.findViewById(R.id.txt_go_on).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取状态值
                String instituteChage = Utils.getPreferencesValue("institute");
                String locationChange = Utils.getPreferencesValue("location");
                String divisionChange = Utils.getPreferencesValue("division");
                // isShown() is false when the institute row is GONE, as in NCEE mode, so institute
                // is only required for FIELD_OF_STUDY. For example, in NCEE mode with a location
                // set but no division, the arts notice is shown and goOnAction is skipped.
                if (llInstitute.isShown() && TextUtils.isEmpty(instituteChage)) {
                    txtNotityInstitute.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(locationChange)) {
                    txtNotityArea.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.isEmpty(divisionChange)) {
                    txtNotityArts.setVisibility(View.VISIBLE);
                    return;
                }

                // This is reached only when every required value is non-empty.
                goOnAction.call();
            }
        });
    }
}
