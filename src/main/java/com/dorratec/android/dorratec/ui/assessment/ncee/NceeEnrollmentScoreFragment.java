/*
 * Shows an editable list of institute and score rows for the admission-score step, and sends the
 * filled rows to the assessment API. The three maps come from the hosting AssessmentNceeActivity,
 * so values typed on other screens appear here; each map is keyed by the same row key. On first
 * entry with empty maps, the fragment loads the saved assessment. When editing, it copies each
 * stored record into the maps and looks up institute names, then builds the rows once all names
 * arrive. The bottom item's add action swaps itself for a new blank row plus a fresh bottom item.
 * Its submit action posts the rows and then leaves the screen.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.AssessmentFragment;
import com.dorratec.android.dorratec.ui.assessment.AssessmentReportViewActivity;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action0;
import rx.functions.Action1;

public class NceeEnrollmentScoreFragment extends AssessmentFragment {

    /**
     * Adapter position just past the last score row, which is also where the bottom item sits;
     * onAddScoreItem removes everything from here on.
     */
    private int count = 0;
    /**
     * True when editing an existing assessment; it decides both whether stored records are loaded
     * and where submit navigates.
     */
    boolean isChanged = false;
    /**
     * Score per row key; a missing score is stored as 0, which the row shows as blank.
     */
    LinkedHashMap<Integer, Integer> score;
    LinkedHashMap<Integer, String> instituteSlug;
    LinkedHashMap<Integer, String> institute;

    /**
     * Stores the edit flag in the arguments; onViewCreated reads it back under the same key.
     */
    public static NceeEnrollmentScoreFragment createFragment(boolean isChanged) {
        NceeEnrollmentScoreFragment f = new NceeEnrollmentScoreFragment();
        Bundle data = new Bundle();
        data.putBoolean(AssessmentNceeActivity.NCEE_CHANGED, isChanged);
        f.setArguments(data);
        return f;
    }

    /**
     * With true and a non-empty slug map, this rebuilds one row per stored key; otherwise it
     * appends one blank row. It always ends by adding the bottom item.
     */
    private void addInitScoreItem(boolean isReturnPreviousPage) {
        // For a blank row the key is the current item count, so it matches the row's adapter
        // position. Example: with only the intro item present, the key is 1, count becomes 2 and
        // the bottom item lands at position 2.
        int index = getAdapter().getItems().size();
        if (isReturnPreviousPage && instituteSlug.size() > 0) {
            for(Map.Entry<Integer, String> entry : instituteSlug.entrySet()) {
                getAdapter().addItem(new NceeEnrollmentScoreItem(this, entry.getKey(), institute.get(entry.getKey()), score.get(entry.getKey())));
            }
        } else {
            // Seeds all three maps so the new key exists before the user picks an institute or
            // score.
            institute.put(index, "");
            score.put(index, 0);
            instituteSlug.put(index, "");
            getAdapter().addItem(new NceeEnrollmentScoreItem(this, index, null, 0));
        }
        count = getAdapter().getItems().size();

        getAdapter().addItem(new NceeEnrollmentScoreBottomItem(this, new Action0() {
            @Override
            public void call() {
                onAddScoreItem();
            }
        }, new Action0() {
            @Override
            public void call() {
                // Builds a JSON array of {institute_slug, score} pairs, skipping rows with no
                // chosen institute. Example: slugs {1:"a", 2:""} send only key 1.
                JSONArray nceeRecommends = new JSONArray();
                for(Map.Entry<Integer, String> entry : instituteSlug.entrySet()) {
                    int key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        JSONObject nceeRecommend = new JSONObject();
                        try {
                            nceeRecommend.put("institute_slug", value);
                            nceeRecommend.put("score", score.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        nceeRecommends.put(nceeRecommend);
                    }
                }

                // The call is skipped when no row has an institute, so an empty list is never
                // sent.
                if (nceeRecommends.length() > 0) {
                    AssessmentApi.setAssessment("data.gaokao.independent_recruitment", nceeRecommends).subscribe();
                }

                // When editing, submit opens the report for the current assessment; otherwise it
                // returns to the select screen with ADD_SCORE.
                if (isChanged) {
                    AssessmentExtra.AssessmentType type = AssessmentExtra.AssessmentType.NCEE;
                    AssessmentReportViewActivity.startActivity(getActivity(), Utils.buildAssessmentGaoKaoWebViewUrl(AssessmentExtra.getAssessmentID()), type);
                } else {
                    ((AssessmentNceeActivity) getActivity()).setCurrentFragment(AssessmentExtra.NceeItem.NCEE_SELECT, NceeSelectFragment.SelectItem.ADD_SCORE.toString());
                }
            }
        }));
        onRefreshComplete();
    }

    /**
     * Fetches one institute by slug and stores its name under the row key. A null result stores ""
     * so the size check still advances. Once the name map holds allSize entries, the full list is
     * built. Example: with three records, the third reply triggers updateView.
     */
    final void getInstitute(final int index, String instituteSlugName, final int allSize) {
        unsubscribeWhenStopped(wrapObservable(InstituteApi.getInstitute(instituteSlugName, InstituteApi.GetInstituteType.SLUG)).subscribe(new Action1<InstituteExtra>() {
            @Override
            public void call(InstituteExtra instituteExtra) {
                if (instituteExtra == null) {
                    institute.put(index, "");
                } else {
                    institute.put(index, instituteExtra.getInstituteName());
                }

                if (institute.size() == allSize) {
                    updateView();
                }
            }
        }));
    }

    /**
     * If anything follows the score rows, which is normally the bottom item, it is removed. A new
     * blank row and bottom item are then appended, so the bottom item stays last.
     */
    final void onAddScoreItem() {
        if (getAdapter().getCount() > count) {
            List<Item> toRemove = new ArrayList<Item>();
            for(int i = count; i < getAdapter().getItems().size(); i++) {
                toRemove.add((Item) getAdapter().getItem(i));
            }
            getAdapter().removeItem(toRemove);
        }
        addInitScoreItem(false);
    }

    /**
     * Adds the description header first, then the rows from the maps.
     */
    final void updateView() {
        getAdapter().addItem(new NceeBaseIntroItem(this, R.string.assessment_ncee_enrollment_score_desc, null));
        addInitScoreItem(true);
    }

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        // load() does nothing, since every item is added by hand in this fragment.
        return new DeckAdapter(rootView.getContext()) {
            @Override
            public void load() {
            }
        };
    }

    /**
     * There is no data to reload on refresh, so the spinner is stopped at once.
     */
    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView lv = getListView();
        // Lets focusable views inside the rows take focus before the ListView itself.
        lv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        isCanBack(true);
        updateLayoutBg();
        isChanged = getArguments().getBoolean(AssessmentNceeActivity.NCEE_CHANGED);
        // Uses the activity-owned maps, not new ones, so entries survive switching to the search
        // and edit screens.
        instituteSlug = ((AssessmentNceeActivity) getActivity()).getEnrollmentScoreInstituteSlug();
        institute = ((AssessmentNceeActivity) getActivity()).getEnrollmentScoreInstitute();
        score = ((AssessmentNceeActivity) getActivity()).getEnrollmentScoreValue();
        // A non-empty slug map means the user is returning from a sub-screen, so the view is built
        // without asking the server.
        if (instituteSlug != null && instituteSlug.size() > 0) {
            // update view
            updateView();
        } else {
            unsubscribeWhenStopped(wrapObservable(AssessmentApi.getAssessment(AssessmentExtra.getAssessmentID())).subscribe(new Action1<AssessmentApi.Cepings.Ceping>() {
                @Override
                public void call(AssessmentApi.Cepings.Ceping ceping) {
                    // Stored records are used only when editing and when every level of the
                    // response is present and the list is non-empty; any other case shows one
                    // blank row.
                    if (isChanged && ceping != null && ceping.data != null && ceping.data.gaokao != null && ceping.data.gaokao.independent_recruitment != null && ceping.data.gaokao.independent_recruitment.size() > 0) {
                        int i = 0;
                        int size = ceping.data.gaokao.independent_recruitment.size();
                        for (AssessmentApi.Cepings.GaoKao.IndependentRecruitment rec : ceping.data.gaokao.independent_recruitment) {
                            instituteSlug.put(i, rec.institute_slug);
                            // A null stored score falls back to 0.
                            int score = 0;
                            if (rec.score != null) {
                                score = rec.score;
                            }
                            NceeEnrollmentScoreFragment.this.score.put(i, score);
                            // Keys run from 0 to size minus 1 in response order. The view is built
                            // later, inside getInstitute, once every name has arrived.
                            getInstitute(i, rec.institute_slug, size);
                            i++;
                        }
                    } else {
                        updateView();
                    }
                }
            }));
        }
    }
}
