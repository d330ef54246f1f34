/*
 * Knowledge step of the field-of-study assessment, with going back turned off. It adds one rating
 * item per AssessmentExtra.COURSE_RESOURCES entry, and each item reports its integer into a map
 * keyed by the entry key. The bottom item's reset action calls updateToInit on every tracked item.
 * Its confirm action saves the map under data.knowledge with is_completed true and then opens the
 * skill confirmation step.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentItem;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.field_of_study.AssessmentSureFragment.SureItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;

public class AssessmentCourseFragment extends AssessmentFragment {

    public static AssessmentCourseFragment createFragment() {
        return new AssessmentCourseFragment();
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

    /**
     * Holds the same item objects added to the adapter so the reset action can reach them.
     */
    List<AssessmentCurseItem> curseItems = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(false);
        getAdapter().addItem(new AssessmentSureTopItem(this, 2131231110, AssessmentSureTopItem.ProgressBarItem.KNOWLEDGE));
        getAdapter().addItem(new AssessmentCourseTitleItem(this, getString(2131231109), 2131231108));
        // Only the first entry gets true, which is passed to its item.
        boolean first = true;
        // The map starts empty, and an entry appears only after its item reports a value, so
        // untouched items are left out of the saved JSON. A later report for the same key
        // overwrites the earlier one, and the reset action here does not clear the map.
        final HashMap<String, Integer> map = new HashMap<>();
        for (final Map.Entry<String, Integer> entry : AssessmentExtra.COURSE_RESOURCES.entrySet()) {
            // Each item starts at value 0 and shows the text of its entry's resource id.
            AssessmentCurseItem item = new AssessmentCurseItem(this, getString(entry.getValue()), 0, first, new Action1<Integer>() {
                @Override
                public void call(Integer integer) {
                    map.put(entry.getKey(), integer);
                }
            });
            getAdapter().addItem(item);
            curseItems.add(item);
            first = false;
        }
        getAdapter().addItem(new AssessmentCourseBottomItem(this, new Action0() {
            @Override
            public void call() {
                for (AssessmentCurseItem item : curseItems) {
                    item.updateToInit();
                }
            }
        }, new Action0() {
            @Override
            public void call() {
                // A JSONException is only printed, so jo may be saved with missing keys.
                JSONObject jo = new JSONObject();
                try {
                    jo.put("course", AssessmentApi.getJSONObject(map));
                    jo.put("is_completed", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The save is fired without waiting, and navigation below happens at once; a
                // failure is only printed.
                AssessmentApi.setAssessment("data.knowledge", jo).subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(AssessmentItem.ASSESSMENT_SURE, SureItem.SKILL.toString());
            }
        }));
        onRefreshComplete();

    }
}
