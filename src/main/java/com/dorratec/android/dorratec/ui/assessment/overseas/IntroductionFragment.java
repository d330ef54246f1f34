/*
 * Shows the introduction for one overseas assessment type and wires its buttons. The type comes
 * from the fragment arguments and selects the title text, an analytics event, a share label and
 * whether a checkout link to the other graduate level appears. Back closes the host, share opens
 * the host's share menu, and start launches OverseasActivity for this type and closes the
 * introduction. The host must be an IntroductionActivity, because the checkout handlers and
 * onResume cast to it.
 */
package com.dorratec.android.dorratec.ui.assessment.overseas;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.ShareBaseActivity;
import com.dorratec.android.dorratec.ui.Utils;

public class IntroductionFragment extends Fragment {
    /**
     * Analytics label passed to the share menu. It is set in the type switch of onCreateView.
     */
    private String shareGA;

    /**
     * The type is stored by name under TYPE_KEY and parsed back with valueOf in onCreateView.
     */
    public static Fragment createFragment(AssessmentExtra.AssessmentType type) {
        final IntroductionFragment fragment = new IntroductionFragment();
        Bundle args = new Bundle();
        args.putString(OverseasActivity.TYPE_KEY, type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final AssessmentExtra.AssessmentType type = AssessmentExtra.AssessmentType.valueOf(getArguments().getString(OverseasActivity.TYPE_KEY));

        View view = inflater.inflate(R.layout.activity_assessment_overseas_introduction, container, false);
        TextView back = (TextView) view.findViewById(R.id.txt_back);
        TextView share = (TextView) view.findViewById(R.id.text_share);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView checkout = (TextView) view.findViewById(R.id.checkout);
        LinearLayout background = (LinearLayout) view.findViewById(R.id.background);
        ImageView imgBg = (ImageView) view.findViewById(R.id.img_bg);

        Utils.setImage(getActivity(), R.drawable.assessment_overseas_introduction, imgBg);

        // From API 19 on, a top padding equal to the status bar height keeps the content below the
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            background.setPadding(0, Utils.getStatusBarHeight(getActivity()), 0, 0);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // PhD and master link to each other through changeFragment, which replaces this fragment
        // inside the same activity. Undergraduate has no counterpart, so its link is hidden.
        switch (type) {
            case OVERSEAS_PHD:
                Utils.sendTrackerByEvent("ceping_phd");
                title.setText(R.string.overseas_assessment_introduction_title_phd);
                checkout.setText(R.string.overseas_assessment_introduction_checkout_master);
                checkout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IntroductionActivity) getActivity()).changeFragment(AssessmentExtra.AssessmentType.OVERSEAS_MASTER);
                    }
                });
                shareGA = "share_\u535a\u58eb\u6d4b\u8bc4";
                break;
            case OVERSEAS_MASTER:
                Utils.sendTrackerByEvent("ceping_master");
                title.setText(R.string.overseas_assessment_introduction_title_master);
                checkout.setText(R.string.overseas_assessment_introduction_checkout_phd);
                checkout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((IntroductionActivity) getActivity()).changeFragment(AssessmentExtra.AssessmentType.OVERSEAS_PHD);
                    }
                });
                shareGA = "share_\u7855\u58eb\u6d4b\u8bc4";
                break;
            case OVERSEAS_UNDERGRADUATE:
                Utils.sendTrackerByEvent("ceping_bachelor");
                title.setText(R.string.overseas_assessment_introduction_title_undergraduate);
                checkout.setVisibility(View.GONE);
                shareGA = "share_\u672c\u79d1\u6d4b\u8bc4";
                break;
        }

        // Reads shareGA at click time, after the switch has set it.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShareBaseActivity) getActivity()).shareAssessmentMenu(R.id.text_share, shareGA, type, false);
            }
        });

        // Finishing after starting the assessment keeps the introduction off the back stack, so
        // pressing back from the assessment does not return here.
        view.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OverseasActivity.startActivity(getActivity(), type);
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Repeats the host's status bar reset each time this fragment resumes, including after a
        // changeFragment swap.
        super.onResume();

        ((IntroductionActivity) getActivity()).clearStatusBarView();
    }
}
