/*
 * Lets the user pick fields of study from a shortlist and saves the picks to the assessment.
 * onViewCreated calls getFieldOfStudies; when a collection reaches onLoadFieldOfStudy, the top
 * field-of-study keys are requested and only fields whose id is in that key list become cards.
 * Each field card toggles its id in selectedList. The bottom card checks that list before saving
 * it under "data.interest.field_of_study_keys" and moving to the prior-choice institute step.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.AssessmentApi.FieldOfStudyKeys;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class NceeSelectFieldOfStudyFragment extends AssessmentFragment {
    /**
     * Holds the ids currently ticked, in tick order; every field card's toggle callback and the
     * bottom card share it for the life of this fragment, across list rebuilds.
     */
    List<String> selectedList = new ArrayList<>();
    public static NceeSelectFieldOfStudyFragment createFragment() {
        NceeSelectFieldOfStudyFragment f = new NceeSelectFieldOfStudyFragment();
        return f;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's load is empty because loadTopFieldOfStudy builds the list from the top-key
        // request.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudies) {
        super.onLoadFieldOfStudy(fieldOfStudies);
        // A null collection leaves the list as it is; only a non-null one starts the top-key
        // request.
        if (fieldOfStudies != null) {
            loadTopFieldOfStudy(fieldOfStudies);
        }
    }

    private void loadTopFieldOfStudy(final Collection<FieldOfStudyExtra> fieldOfStudies) {
        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getTopFieldOfStudyKeys())
                .subscribe(new Action1<FieldOfStudyKeys>() {
                    @Override
                    public void call(FieldOfStudyKeys topFieldOfStudyKeys) {
                        // The list is cleared and rebuilt only when the response and its key list
                        // are non-null; otherwise the old items stay and onRefreshComplete is not
                        // called.
                        if (topFieldOfStudyKeys != null && topFieldOfStudyKeys.field_of_study_keys != null) {
                            getAdapter().clearItems();
                            getAdapter().addItem(new NceeBaseIntroItem(NceeSelectFieldOfStudyFragment.this, R.drawable.step_icon_select, getString(R.string.test_ncee_call_out_text)));
                            for (FieldOfStudyExtra fieldOfStudyItem : fieldOfStudies) {

                                // Cards keep the order of the loaded collection, not of the keys;
                                // for example, keys [b, a] over fields a, b, c give cards a then
                                // b.
                                if (topFieldOfStudyKeys.field_of_study_keys.contains(fieldOfStudyItem.getId())) {
                                    getAdapter().addItem(new NceeSelectFieldOfStudyItem(NceeSelectFieldOfStudyFragment.this, fieldOfStudyItem, new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            // A first tap adds the id and a second removes it, so
                                            // this path never stores an id twice.
                                            if (selectedList.contains(s)) {
                                                selectedList.remove(s);
                                            } else {
                                                selectedList.add(s);
                                            }
                                        }
                                    }));
                                }
                            }
                            getAdapter().addItem(new NceePriorChoiceBottomItem(NceeSelectFieldOfStudyFragment.this, new Action0() {
                                @Override
                                public void call() {
                                    // Exactly one or two picks show the warning dialog; zero
                                    // picks, or three or more, save and continue, so an empty
                                    // selection is saved as an empty array.
                                    if (selectedList.size() > 0 && selectedList.size() < 3 ) {
                                        showMaxSelectdDialog(getString(R.string.ncee_priority_choice_warning_text));
                                    } else {
                                        // The save is not awaited; both its result and any error
                                        // are dropped, and the step changes right away.
                                        AssessmentApi.setAssessment("data.interest.field_of_study_keys", AssessmentApi.getJSONArray(selectedList)).subscribe(new Action1<Object>() {
                                            @Override
                                            public void call(Object o) {
                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });
                                        goOnFieldOfStudyOrInstitute(NceeSelectFragment.SelectItem.PRIOR_CHOICE_INSTITUTE);
                                    }
                                }
                            }, null));
                            // Completing here, after the bottom card is added, ends the refresh
                            // only once the rebuilt list is in place.
                            onRefreshComplete();
                        }
                    }
                }));
    }

    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        updateLayoutBg();
        getFieldOfStudies();
    }

}
