/*
 * Lets the user tick careers inside one career group, then save those ticks or keep the whole
 * group as a career path. Choices persist through the "career_keys", "career_path_keys" and
 * "career_category_keys" preference lists in AssessmentExtra. The argument is a dash-separated
 * string holding group key, title and category key. onViewCreated builds a progress header, a
 * title, one checkbox per career of the group and a bottom item with three actions. Two of those
 * actions update the preferences and move to the confirmation screen; the third returns to the
 * category's career list.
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

/**
 * 选择职业详细
 */
public class AssessmentCareerFragment extends AssessmentFragment {
    private static String GROUP_KEY = "group_key";
    List<String> careerKeys = new ArrayList<>();
    List<String> careerPathKeys=new ArrayList<>();
    /**
     * Careers of this group that were already saved, later dropped from "career_keys" when the
     * group is kept as a path.
     */
    List<String> removeCareerKeys = new ArrayList<>();
    /**
     * Holds only this group's key and only this fragment's category key, so finishing clears just
     * this group's earlier path choice and category.
     */
    List<String> removeCareerPathKeys = new ArrayList<>();
    List<String> removeCareerCategoryKeys = new ArrayList<>();
    public static AssessmentCareerFragment createFragment(String value) {
        AssessmentCareerFragment fragment = new AssessmentCareerFragment();
        Bundle bundle=new Bundle();
        bundle.putString(GROUP_KEY, value);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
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
        careerKeys = AssessmentExtra.getPreferencesValues("career_keys");
        careerPathKeys =AssessmentExtra.getPreferencesValues("career_path_keys");
        // Expects at least three parts with no dash inside any part, e.g. "g1-Title-c1" gives key
        // "g1", title "Title", category "c1"; fewer parts throw when indexed.
        final String[] keys = getArguments().getString(GROUP_KEY).split("-");
        getAdapter().addItem(new AssessmentSureTopItem(this, R.string.tip_choose_careers, AssessmentSureTopItem.ProgressBarItem.INTEREST));
        getAdapter().addItem(new AssessmentMajorTitleItem(this, keys[1], 2131230930));
        final String key = keys[0];
        // The group key must exist in CAREER_DETAIL_RESOURCES, otherwise map is null and the loop
        // throws.
        Map<String, Integer> map = AssessmentExtra.CAREER_DETAIL_RESOURCES.get(key);
        removeCareerPathKeys.add(key);
        removeCareerCategoryKeys.add(keys[2]);
        for (final Map.Entry<String, Integer> entry : map.entrySet()) {
            // A career already in the saved list starts ticked and is remembered so the path
            // option can clear it.
            boolean b= careerKeys.contains(entry.getKey());
            if(b){
                removeCareerKeys.add(entry.getKey());
            }
            getAdapter().addItem(new AssessmentMajorItem(b, this, getString(entry.getValue()), new Action1<Boolean>() {
                @Override
                public void call(Boolean isChecked) {
                    if (isChecked) {
                        careerKeys.add(entry.getKey());
                    } else {
                        careerKeys.remove(entry.getKey());
                    }
                }
            }));
        }
        // This action keeps the whole group as a path, saves the path list, and clears the group's
        // individual careers and its category.
        getAdapter().addItem(new AssessmentDetailBackItem(this, R.string.fail, R.string.ok, new Action0() {
            @Override
            public void call() {
                // The guard keeps the group key from being stored twice.
                if(!careerPathKeys.contains(key)){
                    careerPathKeys.add(key);
                }
                AssessmentExtra.putPreferencesValues(careerPathKeys, "career_path_keys");
                AssessmentExtra.removePreferencesValues(removeCareerKeys, "career_keys");
                AssessmentExtra.removePreferencesValues(removeCareerCategoryKeys,
                        "career_category_keys");
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SURE, AssessmentSureFragment.SureItem.AGAIN_CAREER.toString());
            }
        }, R.string.back, R.string.manual, new Action0() {
            // Returns to the career list of this category without touching any preference.
            @Override
            public void call() {
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CAREERS, keys[2]);
            }
        }, 2131231128, new Action0() {
            @Override
            public void call() {
                // This action saves the ticked careers and drops the group from the paths and its
                // category from the categories.
                AssessmentExtra.putPreferencesValues(careerKeys, "career_keys");
                AssessmentExtra.removePreferencesValues(removeCareerPathKeys,
                        "career_path_keys");
                AssessmentExtra.removePreferencesValues(removeCareerCategoryKeys,
                        "career_category_keys");
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_SURE, AssessmentSureFragment.SureItem.AGAIN_CAREER.toString());
            }
        }));
        // All items are added synchronously above, so the refresh can end here.
        onRefreshComplete();
    }
}
