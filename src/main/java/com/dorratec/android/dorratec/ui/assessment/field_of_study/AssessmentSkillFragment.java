/*
 * Lets the user rate each detail item of one skill group, chosen by the key given to
 * createFragment, and saves the ratings to preferences. Stored ratings are loaded into the skill
 * list as "skillKey,entryKey,value" strings. Each card starts from the value found for its entry,
 * and each change replaces that card's string in the list. The bottom bar either returns to the
 * skills step without saving, or stores the list and opens the sure screen with AGAIN_SKILL.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class AssessmentSkillFragment extends AssessmentFragment {
    /**
     * Replaced in onViewCreated by the stored list. Edits stay in memory until the finish action
     * writes them back.
     */
    List<String> skill = new ArrayList<>();

    private static String SKILL_KEY = "skill_key";

    /**
     * The skill key travels in the arguments bundle, so it is still available when the framework
     * recreates the fragment.
     */
    public static AssessmentSkillFragment createFragment(String skillKey) {
        AssessmentSkillFragment fragment = new AssessmentSkillFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SKILL_KEY, skillKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Entries in skill are stored as "skillKey,entryKey,value".
    private int getCurrentValue(String courseSlug) {
        // Returns the third field of the first string whose second field equals courseSlug. For
        // example, "math,algebra,3" gives 3 for "algebra". The first field is not compared, and no
        // match gives 0.
        for (String item : skill) {
            String[] items = item.split(",");
            if (items != null) {
                if (items[1].equals(courseSlug) && items[2] != null) {
                    return Integer.parseInt(items[2]);
                }
            }
        }
        return 0;
    }

    @Override
    public DeckAdapter createDeckAdapter(View titleBar) {
        return new DeckAdapter(titleBar.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateLayoutBg();
        isCanBack(true);

        // Must run before the cards are built, because getCurrentValue reads this list.
        skill = AssessmentExtra.getPreferencesValues("skill");
        final String skillKey = getArguments().getString(SKILL_KEY);
        getAdapter().addItem(new AssessmentSureTopItem(this, R.string.text_assessment_skill,
                AssessmentSureTopItem.ProgressBarItem.SKILL));
        getAdapter().addItem(new AssessmentCourseTitleItem(this, getString(R.string.text_assessment_skill_tips),
                0));

        boolean isFirst = true;
        // SKILL_DETAIL_RESOURCES must contain skillKey. Otherwise get returns null and the loop
        // throws.
        for (final Map.Entry<String, Integer> entry : AssessmentExtra.SKILL_DETAIL_RESOURCES.get(skillKey).entrySet()) {
            int value = getCurrentValue(entry.getKey());
            // A one-element array holds the card's current string so the listener can replace it.
            // With skillKey "math" and stored value 3 for "algebra", it starts as
            // "math,algebra,3".
            final String[] defaultSkill = {skillKey + "," + entry.getKey() + "," + value};
            AssessmentCurseItem assessmentCurseItem = new AssessmentCurseItem(this, getString(entry.getValue()),
                    value, isFirst, new Action1<Integer>() {
                @Override
                public void call(Integer aBoolean) {
                    String newSkill = skillKey + "," + entry.getKey() + "," + aBoolean;
                    // Removing the previous string first keeps one string per card. If no rating
                    // was stored, the initial ",0" string is not in the list, so the remove does
                    // nothing and the first change simply adds.
                    skill.remove(defaultSkill[0]);
                    skill.add(newSkill);
                    defaultSkill[0] = newSkill;
                }
            });
            getAdapter().addItem(assessmentCurseItem);
            // Only the first card gets isFirst set to true.
            isFirst = false;
        }

        getAdapter().addItem(new AssessmentBackBottomItem(this, R.string.text_assessment_skill_continue,
                R.string.text_assessment_skill_finish, 2131231033,
                new Action0() {
                    @Override
                    public void call() {
                        ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                                AssessmentExtra.AssessmentItem.ASSESSMENT_SKILLS, null, false);
                    }
                }, new Action0() {
            @Override
            public void call() {
                // Only this action saves the list. The continue action leaves stored ratings as
                // they were.
                AssessmentExtra.putPreferencesValues(skill, "skill");
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                        AssessmentExtra.AssessmentItem.ASSESSMENT_SURE,
                        AssessmentSureFragment.SureItem.AGAIN_SKILL.toString());
            }
        }));
        onRefreshComplete();
    }
}
