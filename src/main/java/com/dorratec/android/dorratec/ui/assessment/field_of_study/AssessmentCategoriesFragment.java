/*
 * Shows the list of study categories in two-column rows, and picking either cell opens the major
 * screen for that category key. It walks FieldOfStudyExtra.CATEGORIES in order, keeping the
 * even-position key in leftKey until the next key completes a row. A bottom item goes to the
 * course screen when the user is choosing again, or to the careers screen otherwise. Everything is
 * added once in onViewCreated, and refreshes complete immediately.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import rx.functions.Action0;
import rx.functions.Action2;

public class AssessmentCategoriesFragment extends AssessmentFragment {

    static private String CHOOSE_AGAIN = "choose_again";
    /**
     * Holds the left-hand category between loop steps; it is set before any row reads it.
     */
    private String leftKey = null;

    public static AssessmentCategoriesFragment createFragment(boolean chooseAgain) {
        AssessmentCategoriesFragment fragment = new AssessmentCategoriesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(CHOOSE_AGAIN, chooseAgain);
        fragment.setArguments(bundle);
        return fragment;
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.isCanBack(true);
        updateLayoutBg();
        final boolean chooseAgain = getArguments().getBoolean(CHOOSE_AGAIN);
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231093,
                AssessmentSureTopItem.ProgressBarItem.INTEREST));
        getAdapter().addItem(new AssessmentTitleItem(this,
                getString(R.string.assessment_categories_title), false));
        // Categories are shown two per row: remember the left one, add the row on the right one
        int i = 0;
        // For categories A, B, C, D: i=0 stores A, i=1 adds row A|B, i=2 stores C, i=3 adds C|D.
        // With an odd count, the last key is stored but no row is added for it.
        for (String rightKey : FieldOfStudyExtra.CATEGORIES) {
            if (i % 2 == 0) {
                leftKey = rightKey;
            }
            if (i % 2 == 1) {
                final String leftTitle = getResources().getString(FieldOfStudyExtra
                        .CATEGORY_STRING_RESOURCES.get(leftKey));
                final String rightTitle = getResources().getString(FieldOfStudyExtra
                        .CATEGORY_STRING_RESOURCES.get(rightKey));
                getAdapter().addItem(new AssessmentGroupItem(this, leftTitle, leftKey,
                        rightTitle, rightKey, new Action2<String, String>() {
                    // The second callback argument is passed on as the major screen's argument.
                    @Override
                    public void call(String title, String value) {
                        ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment
                                (AssessmentExtra.AssessmentItem.ASSESSMENT_MAJOR, value,
                                        chooseAgain);
                    }
                }, new Action2<String, String>() {
                    @Override
                    public void call(String title, String value) {
                        ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment
                                (AssessmentExtra.AssessmentItem.ASSESSMENT_MAJOR, value,
                                        chooseAgain);
                    }
                }));
            }
            i++;
        }
        // Title and tip switch to their edit versions when choosing again.
        final int coursesNameId = chooseAgain ? R.string.assessment_categories_bottom_title_edit :
                R.string.assessment_categories_bottom_title;
        final int coursesTipId = chooseAgain ? R.string.assessment_categories_bottom_tip_edit :
                R.string.assessment_categories_bottom_tip;
        getAdapter().addItem(new AssessmentGroupBottomItem(this, coursesNameId,
                coursesTipId, new Action0() {
            @Override
            public void call() {
                // Choosing again skips careers and goes straight to courses.
                if (chooseAgain) {
                    ((AssessmentFieldOfStudyActivity) getActivity())
                            .setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_COURSE);
                } else {
                    ((AssessmentFieldOfStudyActivity) getActivity())
                            .setCurrentFragment(AssessmentExtra.AssessmentItem.ASSESSMENT_CAREERS);
                }
            }
        }));
        onRefreshComplete();
    }
}
