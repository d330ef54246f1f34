/*
 * Lets the user pick fields of study within one category at a time and save the picks.
 * onViewCreated chooses the starting category from the stored "division" preference, reads
 * previously saved keys when editing, then requests the field list. onLoadFieldOfStudy groups the
 * fields by category, drops filtered ids, preselects saved keys and adds fixed header items.
 * onFieldOfStudyChanged then replaces everything after the headers with rows for the current
 * category plus a fresh bottom item. Every row shares one selectedList, so picks survive switching
 * categories.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.AssessmentExtra.AssessmentType;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class NceePriorChoiceFieldOfStudyFragment extends AssessmentFragment {

    /**
     * Category key to its fields, rebuilt on each load.
     */
    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();

    String defaultFieldOfStudyKey = "engineering_and_technology";

    /**
     * Count of header items ahead of the field rows (intro and tab bar, so 2 after a load); rows
     * are replaced from this index on.
     */
    private int beginCount = 0;

    /**
     * Single list object shared by every row and the bottom item, so picks from any category
     * accumulate here.
     */
    List<FieldOfStudyExtra> selectedList = new ArrayList<>();

    /**
     * The flag rides in the arguments so it is read back in onViewCreated.
     */
    public static NceePriorChoiceFieldOfStudyFragment createFragment(boolean isChanged) {
        NceePriorChoiceFieldOfStudyFragment fragment = new NceePriorChoiceFieldOfStudyFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(AssessmentNceeActivity.NCEE_CHANGED, isChanged);
        fragment.setArguments(bundle);
        return fragment;
    }

    // Fields of study that are never offered for selection
    private List<String> fieldOfStudyFilter = ImmutableList.<String>builder()
            .add("anthropology")
            .add("area_studies")
            .add("entrepreneurship")
            .add("health")
            .add("operations")
            .add("public_affairs")
            .add("public_policy_analysis")
            .add("strategy")
            .build();

    final void onFieldOfStudyChanged() {
        // Drops the old rows and old bottom item, e.g. 2 headers + 12 rows + 1 bottom gives 15
        // items and removes indices 2 to 14.
        if (getAdapter().getCount() > beginCount) {
            List<Item> items = new ArrayList<>();
            for (int i = beginCount; i < getAdapter().getItems().size(); i++) {
                items.add((Item) getAdapter().getItem(i));
            }
            getAdapter().removeItem(items);
        }
        // An unknown key adds no rows, leaving only the bottom item.
        List<FieldOfStudyExtra> fieldOfStudyExtras = fieldOfStudies.get(defaultFieldOfStudyKey);
        if (fieldOfStudyExtras != null) {
            for (FieldOfStudyExtra extra : fieldOfStudyExtras) {
                getAdapter().addItem(new NceePriorChoiceFieldOfStudyItem(
                        this,
                        new Action2<FieldOfStudyExtra, List<FieldOfStudyExtra>>() {
                            @Override
                            public void call(FieldOfStudyExtra extra, List<FieldOfStudyExtra> selectedList) {
                                // The list handed back is the same shared object, so this mainly
                                // triggers the label rebuild.
                                NceePriorChoiceFieldOfStudyFragment.this.selectedList = selectedList;
                                bottomItem.updateSelectedView(selectedList);
                            }
                        },
                        extra, selectedList));
            }
        }
        // A new bottom item is made on each switch, so the bottomItem field always points at the
        // one on screen.
        bottomItem = new NceePriorChoiceBottomItem(this, new Action0() {
            @Override
            public void call() {
                // A non-empty selection must contain at least three fields
                if (selectedList.size() > 0 && selectedList.size() < 3) {
                    showMaxSelectdDialog(getString(R.string.nc_reselect_three_items));
                } else {
                    // Zero picks skip the check and save an empty array; two picks show the
                    // dialog; three or more save ids in pick order.
                    JSONArray ids = new JSONArray();
                    for (FieldOfStudyExtra extra : selectedList) {
                        ids.put(extra.getId());
                    }
                    // Fire-and-forget: navigation below does not wait for this save to finish.
                    AssessmentApi.setAssessment("data.interest.field_of_study_keys", ids).subscribe();
                    // Editing an existing result goes to its report; a first pass continues to
                    // institute selection.
                    if (isChanged) {
                        AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID()), AssessmentType.NCEE);
                    } else {
                        goOnFieldOfStudyOrInstitute(NceeSelectFragment.SelectItem.PRIOR_CHOICE_INSTITUTE);
                    }
                }
            }
        }, selectedList);
        getAdapter().addItem(bottomItem);
        onRefreshComplete();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load is empty because items are added only by onLoadFieldOfStudy.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
        super.onLoadFieldOfStudy(fieldOfStudyExtras);
        if (fieldOfStudyExtras != null) {
            fieldOfStudies.clear();
            for (FieldOfStudyExtra extra : fieldOfStudyExtras) {
                if (!fieldOfStudyFilter.contains(extra.getId())) {
                    List<FieldOfStudyExtra> list = fieldOfStudies.get(extra.getCategory());
                    if (list == null) {
                        list = new ArrayList<>();
                        fieldOfStudies.put(extra.getCategory(), list);
                    }
                    // Matches saved keys against field ids; the contains check stops a repeated
                    // load from adding a field twice.
                    if (initFieldOfStudyKeyList.contains(extra.getId()) && !selectedList.contains(extra)) {
                        selectedList.add(extra);
                    }
                    list.add(extra);
                }
            }
            // Headers are added after clearing, and beginCount is measured once they are in.
            getAdapter().clearItems();
            getAdapter().addItem(new NceeBaseIntroItem(this, R.string.nc_prior_choice_title_major, getString(R.string.nc_prior_choice_desc_major)));
            getAdapter().addItem(new NceePriorChoiceFieldOfStudyTopItem(this, new Action1<String>() {
                @Override
                public void call(String key) {
                    // Switching tabs stores the key and rebuilds only the rows below the headers.
                    defaultFieldOfStudyKey = key;
                    onFieldOfStudyChanged();
                }
            }, defaultFieldOfStudyKey));
            beginCount = getAdapter().getItems().size();
            onFieldOfStudyChanged();
        }
    }

    @Override
    public void onRefreshStarted() {
        // Pull-to-refresh ends at once; nothing is reloaded.
        onRefreshComplete();
    }

    NceePriorChoiceBottomItem bottomItem;

    List<String> initFieldOfStudyKeyList = new ArrayList<>();
    boolean isChanged = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCanBack(true);
        // A stored division may map to a default category; an empty or unmapped value keeps the
        // engineering default.
        String division = Utils.getPreferencesValue("division");
        if (!TextUtils.isEmpty(division)) {
            String defaultKey = AssessmentExtra.DIVISION_DEFAULT_KEY_RESOURCES.get(division);
            if (!TextUtils.isEmpty(defaultKey)) {
                defaultFieldOfStudyKey = defaultKey;
            }
        }
        isChanged = getArguments().getBoolean(AssessmentNceeActivity.NCEE_CHANGED);
        updateLayoutBg();
        unsubscribeWhenStopped(wrapObservable(AssessmentApi.getAssessment(AssessmentExtra.getAssessmentID())).subscribe(new Action1<AssessmentApi.Cepings.Ceping>() {
            @Override
            public void call(AssessmentApi.Cepings.Ceping ceping) {
                // Saved keys are used only when editing; otherwise the selection starts empty. The
                // field list is requested either way, even for a null result.
                if (isChanged && ceping != null && ceping.data != null && ceping.data.interest != null && ceping.data.interest.field_of_study_keys != null) {
                    for (String key : ceping.data.interest.field_of_study_keys) {
                        initFieldOfStudyKeyList.add(key);
                    }
                }
                getFieldOfStudies();
            }
        }));
    }
}
