/*
 * Builds the interest step of the field-of-study assessment as a fixed list of cards: a progress
 * header, a title, one toggle card for each course in AssessmentExtra.COURSE_RESOURCES, and a
 * bottom bar with two actions. Toggling a course card adds or removes its key in the courses list.
 * The second bottom-bar action sends that list as course_slugs. Both actions then move the host
 * activity to the course step.
 */
package com.dorratec.android.dorratec.ui.assessment.field_of_study;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class AssessmentMiddleSchoolCourseFragment extends AssessmentFragment {
    /**
     * Keys of the checked courses. The list starts empty, so on first creation every card is built
     * unchecked. If the view is rebuilt on the same instance, earlier choices show as checked.
     */
    List<String> courses = new ArrayList<>();

    public static AssessmentMiddleSchoolCourseFragment createFragment() {
        return new AssessmentMiddleSchoolCourseFragment();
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
        // Nothing is fetched for this screen, so a refresh ends at once.
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(false);

        getAdapter().addItem(new AssessmentSureTopItem(this, R.string.text_assessment_interest,
                AssessmentSureTopItem.ProgressBarItem.INTEREST));

        getAdapter().addItem(new AssessmentCourseTitleItem(this, getString(R.string.text_assessment_middle_school_course),
                0));

        // Cards follow the iteration order of COURSE_RESOURCES. Each listener captures its own
        // entry, so a toggle only changes that card's key.
        for (final Map.Entry<String, Integer> entry : AssessmentExtra.COURSE_RESOURCES.entrySet()) {
            getAdapter().addItem(new AssessmentMajorItem(courses.contains(entry.getKey()), this,
                    getString(entry.getValue()), new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    // List.remove(Object) drops only the first matching key. A second check
                    // without an uncheck in between would leave the key in the list twice.
                    if (aBoolean) {
                        courses.add(entry.getKey());
                    } else {
                        courses.remove(entry.getKey());
                    }
                }
            }));
        }

        getAdapter().addItem(new AssessmentBackBottomItem(this,
                R.string.text_assessment_fill_data_is_complete, R.string.text_assessment_fill_data_is_not_complete,
                2131231033, new Action0() {
            @Override
            public void call() {
                // The first action only marks interest as completed and sends no course choices.
                // The request is started and the screen advances without waiting for its result.
                AssessmentApi.setAssessment("data.interest.is_completed", true).subscribe();
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                        AssessmentExtra.AssessmentItem.ASSESSMENT_COURSE
                );
            }
        }, new Action0() {
            @Override
            public void call() {
                // Builds {course_slugs: [...], is_completed: true} for data.interest. If a put
                // throws, the exception is only printed and the partly filled object is still
                // sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("course_slugs", AssessmentApi.getJSONArray(courses));
                    jsonObject.put("is_completed", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AssessmentApi.setAssessment("data.interest", jsonObject).subscribe();
                ((AssessmentFieldOfStudyActivity) getActivity()).setCurrentFragment(
                        AssessmentExtra.AssessmentItem.ASSESSMENT_COURSE
                );
            }
        }));
        // All cards were added synchronously above, so the refresh state can end right away.
        onRefreshComplete();
    }
}
