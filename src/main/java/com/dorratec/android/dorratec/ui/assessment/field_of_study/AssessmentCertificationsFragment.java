/*
 * Builds the certification-group screen for one level of a group tree, chosen by the key in its
 * arguments, and sends taps to the hosting AssessmentFieldOfStudyActivity. All content is added
 * once in onViewCreated: a progress header, a title, one group item per group and a bottom item.
 * Tapping a group opens another instance of this fragment one level deeper when
 * AssessmentExtra.getNextGroupKey finds one, and otherwise opens the single-certification step.
 * The bottom button moves on to the ability step. Build it through createFragment so its arguments
 * exist.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentSureFragment.SureItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;
import rx.functions.Action2;
import rx.functions.Action4;

public class AssessmentCertificationsFragment extends AssessmentFragment {

    /**
     * Argument keys shared by createFragment and onViewCreated; if they drift apart, getString
     * returns null and getBoolean returns false.
     */
    private static String KEY          = "key";
    private static String CHOOSE_AGAIN = "choose_again";


    @Override
    public DeckAdapter createDeckAdapter(View v) {
        // load is empty because every item is added directly in onViewCreated rather than fetched.
        return new DeckAdapter(v.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // There is nothing to reload, so a pull to refresh ends at once.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        updateLayoutBg();
        // getArguments() is null when the fragment was made without createFragment, and this line
        // would then throw.
        final boolean isChooseAgain = getArguments().getBoolean(CHOOSE_AGAIN);
        String nextRoot = getArguments().getString(KEY);
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231005, AssessmentSureTopItem.ProgressBarItem.CERTIFICATION));
        getAdapter().addItem(new AssessmentTitleItem(this, getString(2131230965), false));

        // Each call of the Action4 adds one AssessmentGroupItem built from that group's code,
        // title, key and tips.
        addGroupItem(AssessmentExtra.getCertificationsMap(nextRoot), new Action4<String, String, String, String>() {
            @Override
            public void call(String code, String title, String key, String tips) {
                getAdapter().addItem(new AssessmentGroupItem(AssessmentCertificationsFragment.this, title, code, tips, key, new Action2<String, String>() {
                    // If the tapped code has a deeper level, this screen is reopened for it and
                    // isChooseAgain is passed on so the bottom texts stay the same; otherwise the
                    // certification step opens with the item's key.
                    @Override
                    public void call(String code, String key) {
                        String next = AssessmentExtra.getNextGroupKey(code, getActivity());
                        if (next != null) {
                            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentItem.ASSESSMENT_CERTIFICATIONS, next, isChooseAgain);
                        } else {
                            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentItem.ASSESSMENT_CERTIFICATION, key);
                        }
                    }
                }, new Action2<String, String>() {
                    // Same routing as above, but the deeper level is looked up from the parent
                    // value instead of the code.
                    @Override
                    public void call(String parent, String key) {
                        String code = AssessmentExtra.getNextGroupKey(parent, getActivity());
                        if (code != null) {
                            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentItem.ASSESSMENT_CERTIFICATIONS, code, isChooseAgain);
                        } else {
                            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentItem.ASSESSMENT_CERTIFICATION, key);
                        }
                    }
                }));
            }
        });

        // isChooseAgain picks one pair of explanation and button strings for choosing again and
        // another pair for the first pass.
        int explain = isChooseAgain?2131230993:2131230995;
        int button = isChooseAgain?2131231233:2131230992;
        getAdapter().addItem(new AssessmentGroupBottomItem(this, explain, button, new Action0() {
            @Override
            public void call() {
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentItem.ASSESSMENT_SURE, SureItem.ABILITY.toString());
            }
        }));

        onRefreshComplete();
    }

    /**
     * ceping becomes the group key read back in onViewCreated, and isChooseAgain is stored beside
     * it.
     */
    public static AssessmentCertificationsFragment createFragment(String ceping, boolean isChooseAgain) {
        AssessmentCertificationsFragment fragment = new AssessmentCertificationsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, ceping);
        bundle.putBoolean(CHOOSE_AGAIN, isChooseAgain);
        fragment.setArguments(bundle);
        return fragment;
    }
}
