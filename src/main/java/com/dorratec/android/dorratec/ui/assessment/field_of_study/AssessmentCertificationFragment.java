/*
 * Lists the certifications of one group as checkable items and saves the checked ones when the
 * user moves on. Picks are held in certificationKeys, loaded from the stored "certification_keys"
 * list. Each item's callback adds or removes its key, and the list is written back only by the
 * save action before the confirmation screen opens. The back action returns to the certification
 * groups without writing, so changes made on this screen are dropped.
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

public class AssessmentCertificationFragment extends AssessmentFragment {

    private static String GROUP_KEY = "group_key";

    List<String> certificationKeys = new ArrayList<>();

    public static AssessmentCertificationFragment createFragment(String groupKey) {
        AssessmentCertificationFragment fragment = new AssessmentCertificationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(GROUP_KEY, groupKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View targetView) {
        return new DeckAdapter(targetView.getContext()) {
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
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.isCanBack(true);
        updateLayoutBg();
        // The group key selects both the detail map and the prefix of each stored key.
        String groupKey = getArguments().getString(GROUP_KEY);
        certificationKeys = AssessmentExtra.getPreferencesValues("certification_keys");
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231005,
                AssessmentSureTopItem.ProgressBarItem.CERTIFICATION));
        getAdapter().addItem(new AssessmentCourseTitleItem(this, getString(R.string.assessment_course_title_small), 0));

        final Map<String, Integer> detailMap = AssessmentExtra.CERTIFICATIONS_DETAIL_RESOURCES
                .get(groupKey);

        // Iteration order follows the detail map, so the item order is that map's order.
        for (Map.Entry<String, Integer> entry : detailMap.entrySet()) {
            // Stored selections are "<group key>,<certification key>"
            final String key = AssessmentExtra.getCertificationsKey(groupKey) + "," + entry
                    .getKey();
            // An item starts checked when its key is already in the stored list.
            AssessmentMajorItem item = new AssessmentMajorItem(certificationKeys.contains(key),
                    this, getString(entry.getValue()), new Action1<Boolean>() {
                @Override
                public void call(Boolean value) {
                    // The list changes in memory only; nothing is stored until the save action
                    // runs.
                    if (value) {
                        certificationKeys.add(key);
                    } else {
                        certificationKeys.remove(key);
                    }
                }
            });
            getAdapter().addItem(item);
        }
        getAdapter().addItem(new AssessmentBackBottomItem(this, R.string.assessment_next_title,
                R.string.assessment_course_back, R.string.assessment_back_tip,
                new Action0() {
                    // Back goes to the certification groups without saving.
                    @Override
                    public void call() {
                        ((AssessmentFieldOfStudyActivity) getActivity())
                                .setCurrentFragment(AssessmentExtra.AssessmentItem
                                        .ASSESSMENT_CERTIFICATIONS);
                    }
                }, new Action0() {
            @Override
            public void call() {
                // The only place this screen writes its selections to storage.
                AssessmentExtra.putPreferencesValues(certificationKeys, "certification_keys");
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment
                        (AssessmentExtra.AssessmentItem.ASSESSMENT_SURE,
                                AssessmentSureFragment.SureItem.AGAIN_CERTIFICATION.toString());
            }
        }));
        onRefreshComplete();
    }
}
