/*
 * Collects the user's background for the KASC assessment: current school, major, education level
 * and how soon they will look for a job. School and major are chosen in separate picker
 * activities. Their results reach this fragment through KascActivity.onActivityResult and carry
 * both a display name and a key. Education and work time are chosen in dialogs from the host
 * activity, and the chosen display text is mapped back to a server key through two maps. Pressing
 * Next checks that all four fields are filled, then posts one flat JSON object and moves to the
 * knowledge step; otherwise it reveals an error label under each empty field.
 */
package com.dorratec.android.dorratec.ui.assessment.kasc;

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
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.FieldOfStudyActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.FieldOfStudyFragment;
import com.dorratec.android.dorratec.ui.assessment.overseas.InstitutesActivity;
import com.dorratec.android.dorratec.ui.assessment.overseas.InstitutesFragment;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;

public class EducationBackgroundFragment extends Fragment {

    /**
     * Used as tap targets that open pickers. Their text is the value shown to the user and checked
     * on Next.
     */
    private EditText school;
    private EditText major;
    private EditText education;
    private EditText work;

    /**
     * Error labels made visible on Next when the matching field is empty.
     */
    private TextView schoolError;
    private TextView majorError;
    private TextView educationError;
    private TextView workError;

    /**
     * Result code that the picker screens set on success. onActivityResult ignores any other
     * result code.
     */
    public static int RESULT_CODE_KASC = 200;
    /**
     * Maps server keys to the display strings for work time. getKey reverses the lookup, so the
     * dialog's array entries must equal these strings.
     */
    private Map<String, Integer> WORK_TIME = ImmutableMap.<String, Integer>builder()
            .put("one_month", R.string.assessment_kasc_work_time_one_month)
            .put("three_months", R.string.assessment_kasc_work_time_three_month)
            .put("one_year", R.string.assessment_kasc_work_time_one_year)
            .put("one_year_later", R.string.assessment_kasc_work_time_one_year_no)
            .build();
    /**
     * Maps server keys to the display strings for education level, reversed by getKey in the same
     * way.
     */
    private Map<String, Integer> EDUCATION = ImmutableMap.<String, Integer>builder()
            .put("master", R.string.assessment_kasc_education_master)
            .put("phd", R.string.assessment_kasc_education_phd)
            .put("undergraduate", R.string.assessment_kasc_education_ug)
            .build();
    /**
     * Keys returned by the school and major pickers. They stay null until a picker returns, and
     * they are sent as-is in the JSON.
     */
    private String schoolKey;
    private String majorKey;
    private KascActivity activity;

    public static EducationBackgroundFragment createFragment() {
        return new EducationBackgroundFragment();
    }

    /**
     * Scans every entry and keeps the key of the last entry whose resolved string equals value.
     * For example, the undergraduate text returns "undergraduate". When nothing matches it returns
     * null, and JSONObject.put with a null value removes that name instead of storing it.
     */
    private String getKey(String value, Map<String, Integer> map) {
        String result = null;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            result = value.equals(getString(entry.getValue())) ? entry.getKey() : result;
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode tells which picker answered. Results without data, or with another result
        // code, leave the fields unchanged.
        if (resultCode == RESULT_CODE_KASC && data != null) {
            if (requestCode == InstitutesActivity.INSTITUTE_CODE) {
                String strSchool = data.getStringExtra(InstitutesFragment.INSTITUTE_NAME);
                schoolKey = data.getStringExtra(InstitutesFragment.INSTITUTE_SLUG);
                // Updates the field's text through the activity, which is also given the matching
                // error label.
                activity.setText(school, schoolError, strSchool);
            }
            if (requestCode == FieldOfStudyActivity.MAJOR_CODE) {
                String strMajor = data.getStringExtra(FieldOfStudyFragment.MAJOR_NAME);
                majorKey = data.getStringExtra(FieldOfStudyFragment.MAJOR_KEY);
                activity.setText(major, majorError, strMajor);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kasc_education_background, container, false);

        school = (EditText) view.findViewById(R.id.school);
        major = (EditText) view.findViewById(R.id.major);
        education = (EditText) view.findViewById(R.id.education);
        work = (EditText) view.findViewById(R.id.work);

        schoolError = (TextView) view.findViewById(R.id.school_error);
        majorError = (TextView) view.findViewById(R.id.major_error);
        educationError = (TextView) view.findViewById(R.id.education_error);
        workError = (TextView) view.findViewById(R.id.work_error);

        school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result comes back to the activity, which forwards it to this
                // fragment's onActivityResult.
                InstitutesActivity.startActivity(getActivity(), null, FieldOfStudyActivity.Type.KASC);
            }
        });

        major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FieldOfStudyActivity.startActivity(getActivity(), null, FieldOfStudyActivity.Type.KASC);
            }
        });

        education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection comes from a string array. getKey can map it to a server key only
                // if each entry equals a string in EDUCATION.
                activity.showDialog(R.array.assessment_kasc_education_array, education, educationError);
            }
        });

        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDialog(R.array.assessment_kasc_work_array, work, workError);
            }
        });

        // The host is stored only when it is a KascActivity, and every call below and in the click
        // handlers uses it.
        if (getActivity() instanceof KascActivity) {
            activity = (KascActivity) getActivity();
        }

        activity.isShowShareView(false, true);
        activity.setCenterTitle(R.string.assessment_kasc_education_title);
        activity.isShowProgressBar(true);
        // This step shows the progress bar at 20.
        activity.setProgressBar(20);
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next),
                new Action0() {
                    @Override
                    public void call() {
                        String strSchool = school.getText().toString();
                        String strMajor = major.getText().toString();
                        String strEducation = education.getText().toString();
                        String strWork = work.getText().toString();

                        // All four fields must be non-empty before anything is posted; otherwise
                        // the user stays on this step.
                        if (!TextUtils.isEmpty(strSchool) && !TextUtils.isEmpty(strMajor) &&
                                !TextUtils.isEmpty(strEducation) && !TextUtils.isEmpty(strWork)) {

                            // The keys are dotted paths placed as flat names in one object, and
                            // is_completed marks the background section as finished.
                            JSONObject educational = new JSONObject();
                            try {
                                educational.put("data.basic.user_info_career_ceping.current_school", schoolKey);
                                educational.put("data.basic.user_info_career_ceping.current_major", majorKey);
                                educational.put("data.basic.user_info_career_ceping.current_xueli", getKey(strEducation, EDUCATION));
                                educational.put("data.basic.user_info_career_ceping.how_long_will_hunt_for_job", getKey(strWork, WORK_TIME));
                                educational.put("data.basic.is_completed", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The save is subscribed without waiting for its result, so navigation
                            // continues whether or not the request succeeds.
                            new AssessmentApi().setAssessment(null, educational).subscribe();
                            activity.setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_KNOWLEDGE, false);
                        } else {
                            // Checks each field on its own, so several error labels can appear at
                            // once.
                            if (TextUtils.isEmpty(strSchool)) {
                                schoolError.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(strMajor)) {
                                majorError.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(strEducation)) {
                                educationError.setVisibility(View.VISIBLE);
                            }
                            if (TextUtils.isEmpty(strWork)) {
                                workError.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });

        // Sends the tracking event each time the view is created, including when it is re-created.
        Utils.sendTrackerByEvent("ceping_career_background");

        return view;
    }
}
