/*
 * Lets the user choose whether results favour institutes or fields of study. The choice is stored
 * as "institute" or "field_of_study" in activity.preference, and the matching tab is highlighted.
 * The NCEE_CHANGED argument set by createFragment decides both the starting value and what the
 * finish action does. In change mode the preference starts from the saved profile and is sent with
 * updateGaoKaoAssessment; an "ok" reply then opens the results web page. Otherwise the fragment
 * just returns to the previous step and leaves the value on the activity.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentGaoKaoParams;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;

import rx.functions.Action0;
import rx.functions.Action1;

public class PreferenceFragment extends Fragment {

    private TextView institute;
    private TextView major;
    private NCEEActivity activity;
    /**
     * Passes the mode through the fragment arguments, which Android restores when it recreates the
     * fragment, unlike a constructor parameter.
     */
    public static PreferenceFragment createFragment(boolean isChanged) {
        PreferenceFragment fragment = new PreferenceFragment();
        Bundle args = new Bundle();
        args.putBoolean(NCEEActivity.NCEE_CHANGED, isChanged);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Styles exactly one tab as active. With true, institute gets the blue colour and board
     * background while major gets level_2_color and a transparent background; false swaps the two.
     */
    private void setTextColor(boolean isInstitute) {
        institute.setTextColor(getResources().getColor(
                isInstitute ? R.color.blue_color : R.color.level_2_color));
        institute.setBackgroundResource(
                isInstitute ? R.drawable.blue_board_ncee_preference_bg : R.drawable.transparent);
        major.setTextColor(getResources().getColor(
                !isInstitute ? R.color.blue_color : R.color.level_2_color));
        major.setBackgroundResource(
                !isInstitute ? R.drawable.blue_board_ncee_preference_bg : R.drawable.transparent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The code below uses activity without a check, so this fragment relies on being hosted by
        // NCEEActivity.
        if (getActivity() instanceof NCEEActivity) {
            activity = (NCEEActivity) getActivity();
        }
        // Reads the arguments set by createFragment, so the fragment is expected to be built
        // through that factory.
        final boolean isChanged = getArguments().getBoolean(NCEEActivity.NCEE_CHANGED);
        // Resets to "institute" each time the view is created. Only in change mode does a non-null
        // saved preference from profileExtra replace it. For example, with isChanged false and a
        // saved "field_of_study", the screen still opens on institute.
        activity.preference = "institute";
        if (isChanged) {
            if (activity.profileExtra != null && activity.profileExtra.getPerference() != null) {
                activity.preference = activity.profileExtra.getPerference();
            }
        }

        View view = inflater.inflate(R.layout.fragment_assessment_preference, container, false);

        institute = (TextView) view.findViewById(R.id.institute);
        major = (TextView) view.findViewById(R.id.major);

        // Any value other than exactly "institute", such as "field_of_study", highlights the major
        // tab.
        setTextColor(activity.preference.equals("institute"));

        institute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColor(true);
                activity.preference = "institute";
            }
        });

        major.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTextColor(false);
                activity.preference = "field_of_study";
            }
        });

        if (getActivity() instanceof NCEEActivity) {
            // This local shadows the field but refers to the same host activity.
            final NCEEActivity activity = (NCEEActivity) getActivity();
            activity.setTitle(R.string.assessment_ncee_youxian);
            activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.assessment_kasc_finish), new Action0() {
                @Override
                public void call() {
                    // Change mode sends only the preference, through setUpdatePreference, rather
                    // than the full set of answers.
                    if (isChanged) {
                        final ProgressDialog dialog = Utils.getProgressDialog(activity, R.string.progress_loading);
                        dialog.show();
                        final AssessmentGaoKaoParams params = new AssessmentGaoKaoParams();
                        params.preference = activity.preference;
                        AssessmentApi api = new AssessmentApi();
                        api.updateGaoKaoAssessment(params.setUpdatePreference())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        dialog.dismiss();
                                        // Only an exact "ok" reply opens the results page. Any
                                        // other reply, or an error, just closes the dialog and
                                        // leaves the user on this screen.
                                        if (!TextUtils.isEmpty(s) && s.equals("ok")) {
                                            WebViewActivity.startActivity(getActivity(), AssessmentExtra
                                                    .AssessmentType.NCEE, params.getCepingUrl());
                                        }

                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        // Outside change mode nothing is sent here. The value stays on
                        // activity.preference, where SettingFragment copies it into the params it
                        // submits.
                        activity.backFragment();
                    }
                }
            });
            activity.isShowBack(true);
        }
        return view;
    }
}
