/*
 * Collects the applicant's current institute and major in the master and PhD flows. Tapping either
 * field opens a picker activity. Results coming back through onActivityResult show the chosen name
 * in the field and store the slug, key and category as post answers on OverseasActivity. The
 * activity's next action checks that both fields are filled, shows an error under each empty one
 * and otherwise moves the flow to the APPLY step.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

public class InstituteAndMajorFragment extends Fragment {
    EditText institute;
    TextView instituteError;
    EditText major;
    TextView majorError;
    /**
     * Result code a picker must return for its data to be used; any other result code, including a
     * cancel, is ignored.
     */
    public static int RESULT_CODE=100;
    /**
     * Request codes used to tell the institute picker's result from the major picker's result.
     */
    public static int INSTITUTE_CODE=200;
    public static int MAJOR_CODE=300;
    /**
     * Intent extra keys under which the pickers return the chosen name, key, category or slug.
     */
    public static String MAJOR_NAME="major_name";
    public static String MAJOR_CATEGORY="major_category";
    public static String MAJOR_KEY="major_key";
    public static String INSTITUTE_NAME="institute_name";
    public static String INSTITUTE_SLUG="institute_slug";
    OverseasActivity activity;
    public static InstituteAndMajorFragment createFragment(){
        return new InstituteAndMajorFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a matching result code and non-null data are required before any field changes.
        if (resultCode==RESULT_CODE&&data!=null){
            if (requestCode==INSTITUTE_CODE){
                String name=data.getStringExtra(INSTITUTE_NAME);
                String slug=data.getStringExtra(INSTITUTE_SLUG);
                institute.setText(name);
                // The field shows only the display name; the slug is what is stored for
                // submission.
                activity.setPostAnswer("current_institute_slug",slug);
                instituteError.setVisibility(View.GONE);
            }if (requestCode==MAJOR_CODE){
                String name=data.getStringExtra(MAJOR_NAME);
                String key=data.getStringExtra(MAJOR_KEY);
                String category=data.getStringExtra(MAJOR_CATEGORY);
                major.setText(name);
                // A major result stores both its key and its category as separate post answers.
                activity.setPostAnswer("current_field_of_study_key",key);
                activity.setPostAnswer("current_field_of_study_category",category);
                majorError.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.assessment_overseas_institute_major_fragment, container, false);
        institute= (EditText) rootView.findViewById(R.id.assessment_institute);
        instituteError= (TextView) rootView.findViewById(R.id.assessment_institute_error);
        major= (EditText) rootView.findViewById(R.id.assessment_major);
        majorError= (TextView) rootView.findViewById(R.id.assessment_major_error);
        // The host is assumed to be OverseasActivity; the code below uses activity
        // unconditionally.
        if (getActivity() instanceof OverseasActivity){
            activity= (OverseasActivity) getActivity();
        }
        String label=null;
        // UNDERGRADUATE has no case here, so its label stays null.
        switch (activity.getEducation()){
            case MASTER:
                label="\u7855\u58eb\u6d4b\u8bc4_school_major";
                break;
            case PHD:
                label="\u535a\u58eb\u6d4b\u8bc4_school_major";
                break;
        }
        Utils.sendTrackerByEvent(label);
        activity.isShowNext(true);
        activity.setTitle(R.string.admission_university_and_major);
        // Sets the flow's progress bar to 10 for this step.
        activity.setProgressBar(10);
        institute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstitutesActivity.startActivity(getActivity(),activity.getEducation());
            }
        });
        major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FieldOfStudyActivity.startActivity(getActivity(),activity.getEducation());
            }
        });
        activity.setNext(new Action0() {
            @Override
            public void call() {
                // Each field is checked separately, so both errors can show at once; each tap of
                // next recomputes both.
                instituteError.setVisibility(TextUtils.isEmpty(institute.getText())?View.VISIBLE:View.GONE);
                majorError.setVisibility(TextUtils.isEmpty(major.getText())?View.VISIBLE:View.GONE);
                if (!TextUtils.isEmpty(institute.getText())&&!TextUtils.isEmpty(major.getText())){
                    instituteError.setVisibility(View.GONE);
                    majorError.setVisibility(View.GONE);
                    String label=null;
                    switch (activity.getEducation()){
                        case MASTER:
                            label="\u7855\u58eb\u6d4b\u8bc4_school_major";
                            break;
                        case PHD:
                            label="\u535a\u58eb\u6d4b\u8bc4_school_major";
                            break;
                    }
                    // Logs a tracker action with the same label that was sent as a view event when
                    // the view was created.
                    Utils.sendTrackerByAction(label);
                    activity.setFragment(OverseasActivity.ProgressItem.APPLY, 0, false);
                }
            }
        });
        return rootView;
    }

}
