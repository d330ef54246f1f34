/*
 * Collects the applicant's current institute and current major for the overseas assessment.
 * Tapping either field starts a picker activity for a result. onActivityResult fills in the
 * field's text and records the slug, key and category as answers on OverseasActivity. next() sets
 * the title, progress bar and previous/next buttons. The next action requires both fields to be
 * non-empty before it sends a tracking action and moves to the FRACTION step.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;

import rx.functions.Action0;

public class EducationBackgroundFragment extends Fragment {

  /**
   * Result code the pickers return on success; FieldOfStudyFragment sends it on its overseas
   * branch, and onActivityResult accepts only this code.
   */
  public static int RESULT_CODE = 100;

  private EditText institute;
  private TextView instituteError;
  private EditText major;
  private TextView majorError;
  /**
   * Assigned only when the host is an OverseasActivity; next() and onActivityResult dereference it
   * without a check.
   */
  private OverseasActivity activity;
  private AssessmentExtra.AssessmentType type;

  public static EducationBackgroundFragment createFragment(AssessmentExtra.AssessmentType type) {
    EducationBackgroundFragment fragment = new EducationBackgroundFragment();

    Bundle bundle = new Bundle();
    bundle.putString(BaseAssessmentActivity.TYPE_KEY, type.name());
    fragment.setArguments(bundle);

    return fragment;
  }

  public void next() {
    activity.setCenterTitle(R.string.overseas_assessment_information);
    activity.setProgressBar(85);
    activity.showNextType(null,
                          BaseAssessmentActivity.Next.PREVIOUS_NEXT,
                          getString(R.string.overseas_assessment_next),
                          new Action0() {
                            @Override
                            public void call() {
                              activity.finishFragment();
                            }
                          },
                          new Action0() {
                            @Override
                            public void call() {
                              // Each error label is toggled separately, so if both fields are
                              // empty both errors show at once.
                              instituteError.setVisibility(TextUtils.isEmpty(institute.getText())
                                                                  ? View.VISIBLE : View.GONE);
                              majorError.setVisibility(TextUtils.isEmpty(major.getText())
                                                               ? View.VISIBLE : View.GONE);

                              if (TextUtils.isEmpty(institute.getText())
                                      || TextUtils.isEmpty(major.getText())) {
                                return;
                              }

                              instituteError.setVisibility(View.GONE);
                              majorError.setVisibility(View.GONE);

                              // Tracking category stays null for assessment types other than
                              // master and PhD.
                              String category = null;
                              switch (type) {
                                case OVERSEAS_MASTER:
                                  category = "硕士测评_school_major";
                                  break;
                                case OVERSEAS_PHD:
                                  category = "博士测评_school_major";
                                  break;
                              }

                              Utils.sendTrackerByAction(category);

                              // Moves to question 0 of the FRACTION step without adding this page
                              // to the back stack.
                              activity.setFragment(OverseasActivity.ProgressItem.FRACTION, 0, false);
                            }
                          });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Results with any other code, such as a cancelled picker, or with no data leave the fields
    // unchanged. The request code tells the institute picker from the major picker.
    if (resultCode == RESULT_CODE && data != null) {
      if (requestCode == InstitutesActivity.INSTITUTE_CODE) {
        String name = data.getStringExtra(InstitutesFragment.INSTITUTE_NAME);
        String slug = data.getStringExtra(InstitutesFragment.INSTITUTE_SLUG);
        institute.setText(name);
        // Only the slug is posted as the answer; the name is just displayed.
        activity.setPostAnswer("current_institute_slug", slug);
        instituteError.setVisibility(View.GONE);
      }

      if (requestCode == FieldOfStudyActivity.MAJOR_CODE) {
        String name = data.getStringExtra(FieldOfStudyFragment.MAJOR_NAME);
        String key = data.getStringExtra(FieldOfStudyFragment.MAJOR_KEY);
        String category = data.getStringExtra(FieldOfStudyFragment.MAJOR_CATEGORY);
        major.setText(name);
        activity.setPostAnswer("current_field_of_study_key", key);
        // The category is the key of the top-level major chosen in the picker, so the key and
        // category are stored as a pair.
        activity.setPostAnswer("current_field_of_study_category", category);
        majorError.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_assessment_overseas_information, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    type = AssessmentExtra.AssessmentType.valueOf(getArguments().getString(BaseAssessmentActivity.TYPE_KEY));

    institute = ((EditText) view.findViewById(R.id.edit_institute));
    instituteError = ((TextView) view.findViewById(R.id.error_institute));
    major = ((EditText) view.findViewById(R.id.edit_major));
    majorError = ((TextView) view.findViewById(R.id.error_major));

    if (getActivity() instanceof OverseasActivity) {
      activity = ((OverseasActivity) getActivity());
    }

    String category = null;
    switch (type) {
      case OVERSEAS_MASTER:
        category = "ceping_master_schoolmajor";
        break;
      case OVERSEAS_PHD:
        category = "ceping_phd_schoolmajor";
        break;
    }

    Utils.sendTrackerByEvent(category);

    // The EditTexts act as buttons: their text is set only from picker results, not typed in.
    institute.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InstitutesActivity.startActivity(getActivity(), type, FieldOfStudyActivity.Type.OVERSEAS);
      }
    });

    major.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FieldOfStudyActivity.startActivity(getActivity(),
                                           type,
                                           FieldOfStudyActivity.Type.OVERSEAS);
      }
    });

    // Called last because its actions read the views and the activity assigned above.
    next();
  }
}
