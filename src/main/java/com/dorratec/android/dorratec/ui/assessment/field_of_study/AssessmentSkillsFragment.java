/*
 * Builds a fixed list of skill choices for the field-of-study assessment. onViewCreated fills the
 * adapter once from AssessmentExtra.SKILL_GROUP_KEY_RESOURCES, adding a header, a title, skill
 * entries grouped into two-column rows, and a bottom item. Picking a skill passes its value to the
 * host AssessmentFieldOfStudyActivity, which switches fragments, while the bottom item jumps to
 * the certification confirmation. The choose-again flag is read from the arguments bundle, selects
 * the bottom texts and is forwarded when a skill is chosen.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action2;

public class AssessmentSkillsFragment extends AssessmentFragment {

    /**
     * Argument key for the choose-again flag. onViewCreated reads it through getArguments(), so
     * instances must come from createFragment, which sets the bundle.
     */
    private static String CHOOSE_AGAIN = "choose_again";

    /**
     * These hold the left-hand entry of a row from the iteration that stores it until the next
     * even iteration emits the row.
     */
    private String leftSkillKey = null;
    private String leftSkillValue = null;

    public static AssessmentSkillsFragment createFragment(boolean isChooseAgain) {
        AssessmentSkillsFragment assessmentSkillsFragment = new AssessmentSkillsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(CHOOSE_AGAIN, isChooseAgain);
        assessmentSkillsFragment.setArguments(bundle);
        return assessmentSkillsFragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View root) {
        // Rows are added directly in onViewCreated, so load has nothing to fetch.
        return new DeckAdapter(root.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // There is nothing to fetch, so a refresh finishes at once.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        updateLayoutBg();
        final boolean isChooseAgain = getArguments().getBoolean(CHOOSE_AGAIN);
        getAdapter().addItem(new AssessmentSureTopItem(this, R.string.assessment_activity_intr, AssessmentSureTopItem.ProgressBarItem.SKILL));
        getAdapter().addItem(new AssessmentTitleItem(this, getString(R.string.assessment_activity_select_skill), false));

        // Index 0 forms a row by itself with a null right label. After that, each odd index is
        // stored as the left side and the following even index completes the row, so entries e0 to
        // e4 give the rows (e0), (e1, e2) and (e3, e4).
        int i = 0;
        for (Map.Entry<String, Integer> item : AssessmentExtra.SKILL_GROUP_KEY_RESOURCES.entrySet()) {
            if (i == 0 || (i % 2) == 1) {

                // I need to know left value and key
                leftSkillKey = item.getKey();
                leftSkillValue = getString(item.getValue());

            }

            if (i % 2 == 0) {
                String leftKey = leftSkillValue;
                String rightValue = i == 0 ? null : getString(item.getValue());

                getAdapter().addItem(new AssessmentGroupItem(
                        this,
                        leftKey,
                        leftSkillKey,
                        rightValue,
                        item.getKey(),
                        new Action2<String, String>() {
                            // Both callbacks pass only the value argument, along with the
                            // choose-again flag, to the activity's skill step.
                            @Override
                            public void call(String key, String value) {
                                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SKILL, value, isChooseAgain);
                            }
                        },
                        new Action2<String, String>() {
                            @Override
                            public void call(String key, String value) {
                                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SKILL, value, isChooseAgain);
                            }
                        }));
            }

            ++i;
        }
        int topTextResId = isChooseAgain  ? R.string.assessment_activity_not_find_skill_again  :  R.string.assessment_activity_not_find_skill;
        int bottomTextId = isChooseAgain  ? R.string.assessment_activity_certification_alone_again : R.string.assessment_activity_certification_alone;
        getAdapter().addItem(new AssessmentGroupBottomItem(this, topTextResId, bottomTextId, new Action0() {
            // This bypasses skill choice and opens the confirmation step with the certification
            // item.
            @Override
            public void call() {

                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SURE, AssessmentSureFragment.SureItem.CERTIFICATION.toString());
            }
        }));

        // Marks the content as loaded, as onRefreshStarted does.
        onRefreshComplete();
    }
}
