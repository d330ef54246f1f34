/*
 * Lets the user pick a high school during the NCEE assessment. Tapping the name opens a search
 * screen, and the picked name and slug come back through onActivityResult into fields of this
 * fragment. When the finish button is pressed, those fields are copied into the hosting
 * NCEEActivity and the activity returns to the previous fragment. When the changed flag is set,
 * the profile's high school prefills the name. The title, the finish button, the prefill and the
 * back button are set only when the host is an NCEEActivity.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.fos.SearchHighschoolActivity;
import com.dorratec.android.dorratec.ui.assessment.kasc.EducationBackgroundFragment;
import com.dorratec.android.dorratec.ui.assessment.overseas.InstitutesFragment;

import rx.functions.Action0;

public class HighschoolFragment extends Fragment {

    private TextView schoolNameView;
    private boolean isChanged;
    String schoolName;
    String slug;

    /**
     * The flag is stored in the arguments bundle so that onCreateView can read it back, including
     * after the fragment is recreated.
     */
    public static HighschoolFragment createFragment(boolean isChanged) {
        HighschoolFragment highschoolFragment = new HighschoolFragment();
        Bundle args = new Bundle();
        args.putBoolean(NCEEActivity.NCEE_CHANGED, isChanged);
        highschoolFragment.setArguments(args);
        return highschoolFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to be built through
        // createFragment.
        isChanged = getArguments().getBoolean(NCEEActivity.NCEE_CHANGED);

        View view = inflater.inflate(R.layout.fragment_assessment_ncee_highschool, container, false);

        schoolNameView = (TextView)view.findViewById(R.id.school_name);
        schoolNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHighschoolActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.NCEE);
            }
        });

        // With any other host activity, the view only gets the tap-to-search listener.
        if (getActivity() instanceof NCEEActivity) {
            final NCEEActivity activity = (NCEEActivity) getActivity();
            activity.setTitle(R.string.assessment_ncee_highschool);

            activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.assessment_kasc_finish), new Action0() {

                @Override
                public void call() {
                    // Name and slug are copied together but gated only on the name, so if nothing
                    // was picked here, the activity keeps whatever it already held.
                    if (schoolName != null) {
                        activity.highschoolName = schoolName;
                        activity.highschoolSlug = slug;
                    }

                    activity.backFragment();
                }
            });

            // The profile value overrides the activity's current name only when the changed flag
            // is set; the slug is not touched.
            if (isChanged && activity.profileExtra != null && activity.profileExtra.getHighschool() != null) {
                activity.highschoolName = activity.profileExtra.getHighschool();
            }
            // An empty or null name leaves the layout's placeholder text and default color.
            if (!TextUtils.isEmpty(activity.highschoolName)) {
                schoolNameView.setText(activity.highschoolName);
                schoolNameView.setTextColor(getResources().getColor(R.color.title_color));
            }

            activity.isShowBack(true);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked, so a result for any request code is accepted; the
        // extras are read with the InstitutesFragment keys.
        if (resultCode == EducationBackgroundFragment.RESULT_CODE_KASC) {
            String name = data.getStringExtra(InstitutesFragment.INSTITUTE_NAME);
            String slug = data.getStringExtra(InstitutesFragment.INSTITUTE_SLUG);

            // The picked values wait in these fields until the finish action copies them into the
            // activity.
            this.schoolName = name;
            this.slug = slug;

            schoolNameView.setText(name);
            schoolNameView.setTextColor(getResources().getColor(R.color.title_color));
        }
    }
}
