/*
 * Hosts the institute-selection screen, which the caller starts for a result with request code
 * INSTITUTE_CODE. When an assessment type is given, it sends a tracker event for the master and
 * PhD types, then shows an InstitutesFragment built from the field-of-study type passed in the
 * intent.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class InstitutesActivity extends BaseActivity {
    public static int INSTITUTE_CODE = 400;
    /**
     * The assessment type is optional and is only sent when not null; the field-of-study type is
     * required because its name is always read.
     */
    public static void startActivity(Activity activity, AssessmentExtra.AssessmentType type,FieldOfStudyActivity.Type assessmentType){
        Intent intent = new Intent(activity,InstitutesActivity.class);
        if (type != null)  intent.putExtra(OverseasActivity.TYPE_KEY, type.name());
        intent.putExtra("type_fos",assessmentType.name());
        activity.startActivityForResult(intent,INSTITUTE_CODE);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initTitleView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Missing when the caller passed a null assessment type; tracking is then skipped.
        final  String type = getIntent().getStringExtra(OverseasActivity.TYPE_KEY);
        if (type != null) {
            AssessmentExtra.AssessmentType assessmentType = AssessmentExtra.AssessmentType.valueOf(type);
            String action = null;
            switch (assessmentType) {
                case OVERSEAS_UNDERGRADUATE:
                    break;
                case OVERSEAS_MASTER:
                    action = "ceping_master_school";
                    break;
                case OVERSEAS_PHD:
                    action = "ceping_phd_school";
                    break;
            }
            // The undergraduate case leaves the action null.
            Utils.sendTrackerByEvent(action);
        }
        // The fragment gets the field-of-study name as sent by startActivity under the key
        // type_fos.
        setFragment(InstitutesFragment.createFragment(getIntent().getStringExtra("type_fos")));
    }
    public void setFragment(Fragment fragment) {
        setFragment(R.id.content, fragment);
    }
}
