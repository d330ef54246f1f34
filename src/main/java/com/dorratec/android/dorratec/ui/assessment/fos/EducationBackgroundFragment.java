/*
 * Final step of the field-of-study assessment: the user picks a region and a division, then
 * submits. Tapping either field opens a picker dialog provided by the host activity. The Next
 * action checks both fields, then turns every selection list stored on AssessmentFosActivity into
 * an AssessmentFosParams. It posts the params with AssessmentApi and, on an "ok" reply, opens the
 * result page in WebViewActivity and closes the assessment.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.app.ProgressDialog;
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
import com.dorratec.android.dorratec.api.AssessmentFosParams;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class EducationBackgroundFragment extends Fragment {

    /**
     * Assigned in onCreateView only when the host is AssessmentFosActivity; the setup calls that
     * follow dereference it, so this fragment requires that host.
     */
    private AssessmentFosActivity activity;
    private EditText area, division;
    private TextView areaError, divisionError;


    public static EducationBackgroundFragment createFragment() {
        return new EducationBackgroundFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fos_education_background, container, false);
        area = (EditText) view.findViewById(R.id.area);
        division = (EditText) view.findViewById(R.id.division);
        areaError = (TextView) view.findViewById(R.id.area_error);
        divisionError = (TextView) view.findViewById(R.id.division_error);

        // The listener reads activity when it is clicked, which is after the assignment further
        // down has run; it passes the field and its error label to the activity's picker.
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDialog(R.array.score_province, area, areaError);
            }
        });

        division.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showDialog(R.array.assessment_division, division, divisionError);
            }
        });

        if (getActivity() instanceof AssessmentFosActivity) {
            activity = (AssessmentFosActivity) getActivity();
        }
        // Hides the share view, shows the progress bar at 99, and replaces the next button's
        // action with the submission below.
        activity.isShowShareView(false, true);
        activity.setCenterTitle(R.string.assessment_kasc_education_title);
        activity.isShowProgressBar(true);
        activity.setProgressBar(99);
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next), new Action0() {
            @Override
            public void call() {
                final String areaName = area.getText().toString();
                final String divisionName = division.getText().toString();

                // Only one error is shown per press, with the region checked first; nothing here
                // hides an error label again once it is visible.
                if (TextUtils.isEmpty(areaName)) {
                    areaError.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(divisionName)) {
                    divisionError.setVisibility(View.VISIBLE);
                } else {
                    final AssessmentFosParams params = new AssessmentFosParams();
                    //career数据
                    List<String> careerKeys = new ArrayList<>();
                    // Careers are split by isChildUnknow: flagged entries go to careerPathKeys and
                    // the rest to careerKeys. For example, A flagged and B not flagged gives
                    // careerPathKeys [A] and careerKeys [B].
                    List<String> careerPathKeys = new ArrayList<>();
                    boolean isChildUnknow;
                    if (activity.careerList != null) {
                        for (KascExtra kascExtra : activity.careerList) {
                            isChildUnknow = kascExtra.isChildUnknow();
                            if (isChildUnknow) {
                                careerPathKeys.add(kascExtra.getKey());
                            } else {
                                careerKeys.add(kascExtra.getKey());
                            }
                        }
                        params.careerKeys = careerKeys;
                        params.careerPathKeys = careerPathKeys;
                    }
                    //course数据
                    List<String> courseKeys = new ArrayList<>();
                    if (activity.courseList != null) {
                        for (KascExtra kascExtra : activity.courseList) {
                            //过滤 key='core'
                            if (!kascExtra.getKey().equals("core")) {
                                courseKeys.add(kascExtra.getKey());
                            }
                        }
                        if (courseKeys.size() > 0) {
                            params.course = courseKeys;
                        }
                    }
                    //advancedKnowledge数据
                    List<String> allKnowledge = new ArrayList<>();
                    // Flagged knowledge entries are sent as plain keys in
                    // selectedLayerOneKnowledge; the others are sent as key/proficiency strings in
                    // advancedKnowledge.
                    List<String> selectedLayerOneKnowledge = new ArrayList<>();
                    if (activity.knowledgeList != null) {
                        for (KascExtra kascExtra : activity.knowledgeList) {
                            isChildUnknow = kascExtra.isChildUnknow();
                            if (isChildUnknow) {
                                selectedLayerOneKnowledge.add(kascExtra.getKey());
                            } else {
                                allKnowledge.add(getKeyAndValue(kascExtra));
                            }
                        }
                        params.advancedKnowledge = allKnowledge;
                        params.selectedLayerOneKnowledge = selectedLayerOneKnowledge;
                    }
                    //generalKnowledge数据
                    List<String> generalKnowledge = new ArrayList<>();
                    // General knowledge and skills use the key/proficiency string form, while
                    // certifications below are sent as plain keys.
                    if (activity.generalList != null) {
                        for (KascExtra kascExtra : activity.generalList) {
                            generalKnowledge.add(getKeyAndValue(kascExtra));
                        }
                        params.generalKnowledge = generalKnowledge;
                    }
                    //skill数据
                    List<String> skill = new ArrayList<>();
                    if (activity.skillList != null) {
                        for (KascExtra kascExtra : activity.skillList) {
                            skill.add(getKeyAndValue(kascExtra));
                        }
                        params.skill = skill;
                    }
                    //certification数据
                    List<String> certification = new ArrayList<>();
                    if (activity.certificationList != null) {
                        for (KascExtra kascExtra : activity.certificationList) {
                            certification.add(kascExtra.getKey());
                        }
                        params.certification = certification;
                    }

                    if (activity.outPlan != null) {
                        params.outPlan = activity.outPlan;
                    }
                    if (activity.occupation != null) {
                        params.occupation = activity.occupation;
                    }
                    // The display names chosen in the pickers are converted to the keys the
                    // request uses.
                    final String locationKeys = AssessmentExtra.getInstituteLocation(getActivity().getApplicationContext(), areaName);
                    final String divisionKeys = AssessmentExtra.getDivisionKeys(getActivity().getApplicationContext(), divisionName);
                    params.location = locationKeys;
                    params.division = divisionKeys;
                    params.gender = activity.gender;
                    params.money = activity.money;
                    // The progress dialog is dismissed in both the success and the error callback,
                    // so it cannot stay on screen after the call ends.
                    final ProgressDialog dialog = Utils.getProgressDialog(getActivity(), R.string.progress_loading);
                    dialog.show();
                    new AssessmentApi()
                            .updateFosAssessment(params)
                            .subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    dialog.dismiss();
                                    // The fragment may have been detached before the reply
                                    // arrives, hence the getActivity check. Any reply other than
                                    // "ok" only closes the dialog and leaves the user on this
                                    // step.
                                    if (getActivity() != null && !TextUtils.isEmpty(s) && s.equals("ok")) {
                                        WebViewActivity.startActivity(getActivity()
                                                , AssessmentExtra.AssessmentType.FIELD_OF_STUDY
                                                , params.getAssessmentUrl());
                                        getActivity().finish();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });
        activity.isShowBack(true);
        return view;
    }

    /**
     * Formats one entry as {key: "K", value: N}, where N is the ordinal of the entry's
     * proficiency. For example, key math with the third proficiency constant gives {key: "math",
     * value: 2}.
     */
    private String getKeyAndValue(KascExtra kascExtra) {
        StringBuilder sb = new StringBuilder();
        sb.append("{key: \"");
        sb.append(kascExtra.getKey());
        sb.append("\",");

        sb.append(" value: ");
        sb.append(kascExtra.getProficiency().ordinal());
        sb.append("}");

        return sb.toString();
    }
}
