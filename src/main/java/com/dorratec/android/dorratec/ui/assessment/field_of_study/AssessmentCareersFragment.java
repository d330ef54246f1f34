/*
 * Builds one screen of the field-of-study assessment, listing either career groups (no key) or the
 * careers inside one group (a group key), and routes every pick through the host
 * AssessmentFieldOfStudyActivity. With no key, picking a group reopens this screen for that group,
 * and a bottom item moves on to middle-school courses. With a key, picking a career opens the
 * single-career screen with "title-value-key" arguments. A confirm item records the group in the
 * stored "career_category_keys" list, clears stored career and career-path keys for every career
 * listed here, and then goes to the confirmation screen. currentMap is filled in onViewCreated and
 * read later by removeItemKeys, so the view must be built before that confirm action can run.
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
import rx.functions.Action2;
import rx.functions.Action4;

public class AssessmentCareersFragment extends AssessmentFragment {

    /**
     * Bundle argument names used by createFragment and read back in onViewCreated.
     */
    private static String KEY = "key";
    private static String CHOOSE_AGAIN = "choose_again";
    /**
     * Stored group keys, loaded in onViewCreated and written back by the confirm action.
     */
    List<String> careerCategoryKeys = new ArrayList<>();
    private List<String> removeCareerKeys = new ArrayList<>();
    private List<String> removeCareerPathKeys = new ArrayList<>();
    /**
     * Careers shown on this screen, keyed by career-path key; set in onViewCreated.
     */
    private Map<String, Integer> currentMap;

    /**
     * A null key makes the screen list groups instead of the careers of one group.
     */
    public static AssessmentCareersFragment createFragment(String key, boolean
            choose_again) {
        AssessmentCareersFragment fragment = new AssessmentCareersFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, key);
        bundle.putBoolean(CHOOSE_AGAIN, choose_again);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Collects, for each career path in currentMap, every detail key from CAREER_DETAIL_RESOURCES
     * into removeCareerKeys and the path key itself into removeCareerPathKeys. It then removes
     * both sets from the stored "career_keys" and "career_path_keys" lists, so choosing a group
     * again drops earlier per-career picks.
     */
    final void removeItemKeys() {
        for (Map.Entry<String, Integer> entry : currentMap.entrySet()) {
            Map<String, Integer> detailsMap = AssessmentExtra.CAREER_DETAIL_RESOURCES.get
                    (entry
                            .getKey());
            for (Map.Entry<String, Integer> detailEntry : detailsMap.entrySet()) {
                removeCareerKeys.add(detailEntry.getKey());
            }
            removeCareerPathKeys.add(entry.getKey());
        }
        // Removal runs only after both lists are fully gathered, with one call per stored list.
        AssessmentExtra.removePreferencesValues(removeCareerKeys, "career_keys");
        AssessmentExtra.removePreferencesValues(removeCareerPathKeys, "career_path_keys");
    }

    @Override
    public DeckAdapter createDeckAdapter(View targetView) {
        // load does nothing because onViewCreated adds every item directly.
        return new DeckAdapter(targetView.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // There is nothing to reload, so a refresh finishes at once.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.isCanBack(true);
        updateLayoutBg();
        // Read before any action runs, so the confirm action adds to the current stored list.
        careerCategoryKeys = AssessmentExtra.getPreferencesValues("career_category_keys");
        final boolean chooseAgain = getArguments().getBoolean(CHOOSE_AGAIN);
        final String key = getArguments().getString(KEY);
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231093,
                AssessmentSureTopItem.ProgressBarItem.INTEREST));
        if (key == null) {
            getAdapter().addItem(new AssessmentTitleItem(this, getString(R.string.assessment_careers_title), false));
        } else {
            // The group's display name fills the placeholder in the keyword title.
            final String groupName = getString(AssessmentExtra.CAREERS_GROUP_RESOURCES.get(key));
            getAdapter().addItem(new AssessmentTitleItem(this, getString(R.string.assessment_choose_keyword_title, groupName), false));
        }

        // Kept in the field so removeItemKeys clears exactly the careers shown here.
        currentMap = AssessmentExtra.getCareersMap(key);

        // Each callback call supplies a left and a right value with titles and becomes one
        // two-column row.
        addGroupItem(currentMap, new Action4<String, String, String, String>() {
            @Override
            public void call(String leftValue, String leftTitle, String rightValue, String
                    rightTitle) {
                getAdapter().addItem(new AssessmentGroupItem(AssessmentCareersFragment.this,
                        leftTitle, leftValue, rightTitle, rightValue, new Action2<String, String>
                        () {
                    @Override
                    public void call(String value, String title) {
                        final AssessmentExtra.AssessmentItem assessmentItem = AssessmentExtra
                                .AssessmentItem.ASSESSMENT_CAREER;
                        // For example, title "Nurse", value "nurse" and key "health" give
                        // "Nurse-nurse-health".
                        String args = title + "-" + value + "-" + key;
                        // Without a group key, a group was picked: open its career list
                        if (key == null) {
                            args = title;
                            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment
                                    (AssessmentExtra.AssessmentItem.ASSESSMENT_CAREERS, args,
                                            chooseAgain);
                        } else {
                            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment
                                    (assessmentItem, args, chooseAgain);
                        }
                    }
                }, new Action2<String, String>() {
                    // The right-hand cell navigates the same way as the left.
                    @Override
                    public void call(String value, String title) {
                        final AssessmentExtra.AssessmentItem assessmentItem = AssessmentExtra
                                .AssessmentItem.ASSESSMENT_CAREER;
                        String args = title + "-" + value + "-" + key;
                        if (key == null) {
                            args = title;
                            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment
                                    (AssessmentExtra.AssessmentItem.ASSESSMENT_CAREERS, args,
                                            chooseAgain);
                        } else {
                            ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment
                                    (assessmentItem, args, chooseAgain);
                        }
                    }
                }));
            }
        });
        // On the group list, the bottom item's texts change when the user is choosing again.
        if (key == null) {
            final int courseNameId = chooseAgain ? R.string.assessment_course_title_edit :
                    R.string.assessment_course_title;
            final int courseTipId = chooseAgain ? R.string.assessment_courses_more_info :
                    R.string.assessment_courses_tip;
            getAdapter().addItem(new AssessmentGroupBottomItem(this, courseNameId, courseTipId,
                    new Action0() {
                        @Override
                        public void call() {
                            AssessmentFieldOfStudyActivity activity = (AssessmentFieldOfStudyActivity)
                                    getActivity();
                            activity.setCurrentFragment(AssessmentExtra.AssessmentItem
                                    .ASSESSMENT_MIDDLE_SCHOOL_COURSE);
                        }
                    }));
        } else {
            // On a single group, the first action confirms the group and the second goes back to
            // the group list.
            getAdapter().addItem(new AssessmentDetailBackItem(this,
                    R.string.assessment_choose_keyword_middle,
                    R.string.assessment_choose_keyword_bottom_tip, new Action0() {
                @Override
                public void call() {
                    // The contains check keeps each group key in the stored list only once.
                    if (!careerCategoryKeys.contains(key))
                        careerCategoryKeys.add(key);
                    // Stored career keys are cleared before the category list is saved and the
                    // screen changes.
                    removeItemKeys();
                    AssessmentExtra.putPreferencesValues(careerCategoryKeys,
                            "career_category_keys");
                    ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment
                            (AssessmentExtra.AssessmentItem.ASSESSMENT_SURE,
                                    AssessmentSureFragment.SureItem.AGAIN_CAREER.toString());
                }
            }, R.string.assessment_back_career_title, R.string.assessment_back_career_tip,
                    new Action0() {
                        // A null argument reopens this screen as the group list, keeping
                        // chooseAgain.
                        @Override
                        public void call() {
                            ((AssessmentFieldOfStudyActivity) getActivity())
                                    .setCurrentFragment(AssessmentExtra
                                            .AssessmentItem.ASSESSMENT_CAREERS, null,
                                            chooseAgain);
                        }
                    }, 0, null));
        }
        onRefreshComplete();
    }

}
