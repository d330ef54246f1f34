/*
 * Lets the user pick preferred institute regions for the NCEE assessment and then saves them. Once
 * the saved assessment loads, the list is rebuilt as an intro item, one
 * NceePriorChoiceInstituteItem per PRIOR_CHOICE_INSTITUTE entry, and a bottom item. Every region
 * item receives this fragment's selectedArea list, so their clicks edit that list directly. The
 * bottom action checks the list, maps its display texts back to location keys and stores them
 * under data.interest.institute_locations. It then opens the report or moves on to the
 * field-of-study step, depending on the NCEE_CHANGED argument.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentType;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class NceePriorChoiceInstituteFragment extends AssessmentFragment {

    /**
     * Holds the localized display texts of the chosen regions, not location keys, because the
     * items compare their label texts against it.
     */
    List<String> selectedArea = new ArrayList<>();

    /**
     * The flag decides two things: whether saved regions are preselected, and whether submitting
     * opens the report (true) or continues the flow (false).
     */
    public static NceePriorChoiceInstituteFragment createFragment(boolean isChanged) {
        NceePriorChoiceInstituteFragment f = new NceePriorChoiceInstituteFragment();
        Bundle b = new Bundle();
        b.putBoolean(AssessmentNceeActivity.NCEE_CHANGED, isChanged);
        f.setArguments(b);
        return f;
    }

    /**
     * load is empty because every item is added in the assessment subscription in onViewCreated.
     */
    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    /**
     * There is nothing to fetch on refresh, so the refresh ends at once.
     */
    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        isCanBack(true);
        updateLayoutBg();
        // The fetched assessment drives the whole list, so no items are shown until it arrives.
        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getAssessment(AssessmentExtra.getAssessmentID())).subscribe(new Action1<AssessmentApi.Cepings.Ceping>() {
            @Override
            public void call(AssessmentApi.Cepings.Ceping ceping) {

                boolean isChanged = getArguments().getBoolean(AssessmentNceeActivity.NCEE_CHANGED);

                // Stored locations are preselected only when editing an existing result. Each
                // stored key becomes a string resource ID and then the text the items display;
                // keys with no resource are dropped.
                if (isChanged && ceping != null && ceping.data != null && ceping.data.interest != null && ceping.data.interest.institute_locations != null) {
                    for (String area : ceping.data.interest.institute_locations) {
                        Integer stringId = AssessmentExtra.getAssessmentBaseInfo(AssessmentExtra.AREA_KEY_RESOURCES, area);
                        if (stringId != null) {
                            selectedArea.add(getString(stringId));
                        }
                    }
                }

                // Clearing first stops a repeated emission from stacking a second set of items.
                getAdapter().clearItems();
                getAdapter().addItem(new NceeBaseIntroItem(NceePriorChoiceInstituteFragment.this, 2131231913, getString(2131231912)));
                // Each entry's key is the group title's string resource, and its value is a
                // string-array resource listing that group's regions.
                for (Map.Entry<Integer, Integer> entry : AssessmentExtra.PRIOR_CHOICE_INSTITUTE.entrySet()) {
                    getAdapter().addItem(new NceePriorChoiceInstituteItem(NceePriorChoiceInstituteFragment.this, getResources().getStringArray(entry.getValue()), entry.getKey(), selectedArea));
                }

                getAdapter().addItem(new NceePriorChoiceBottomItem(NceePriorChoiceInstituteFragment.this, new Action0() {
                    @Override
                    public void call() {
                        // One or two selections show a dialog and save nothing, while zero or
                        // three or more pass. For example, two chosen regions stop here, but zero
                        // proceeds and stores an empty array.
                        if (selectedArea.size() > 0 && selectedArea.size() < 3) {
                            showMaxSelectdDialog(getString(2131231897));
                        } else {
                            JSONArray jsonArray = new JSONArray();
                            for (String item : selectedArea) {
                                if (!TextUtils.isEmpty(item)) {
                                    // Converts the display text back to its stored location key,
                                    // skipping blank texts and texts without a key.
                                    String location = AssessmentExtra.getInstituteLocation(getActivity(), item);
                                    if (!TextUtils.isEmpty(location)) {
                                        jsonArray.put(location);
                                    }
                                }
                            }
                            // The save is fired without waiting for its result, so the navigation
                            // below happens whether or not it succeeds.
                            AssessmentApi.setAssessment("data.interest.institute_locations", jsonArray).subscribe();

                            // Editing mode goes straight to the report, while a first run
                            // continues with the field-of-study choice.
                            if (isChanged) {
                                AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID()), AssessmentType.NCEE);
                            } else {
                                goOnFieldOfStudyOrInstitute(NceeSelectFragment.SelectItem.PRIOR_CHOICE_FIELD_OF_STUDY);
                            }
                        }
                    }
                }, null));

                onRefreshComplete();
            }
        }));
    }

}
