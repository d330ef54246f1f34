/*
 * Shows a searchable, paged list of high schools and returns the one the user taps to the activity
 * that opened this screen. A search submitted in the host activity's search bar stores the query
 * and loads the first page with a null cursor. After that, the adapter's load() asks for further
 * pages with the adapter's cursor until that cursor becomes null. Each row's action puts a name
 * and a slug into a result intent with RESULT_CODE_KASC and finishes the activity. A red "not
 * found" row is added when the server returns null or when no further page exists. The assessment
 * type read from the arguments decides which activity class the result intent names.
 */
package com.dorratec.android.dorratec.ui.assessment.fos;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.HighschoolApi;
import com.dorratec.android.dorratec.api.models.Highschool;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.assessment.kasc.EducationBackgroundFragment;
import com.dorratec.android.dorratec.ui.assessment.ncee.NCEEActivity;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class SearchHighschoolFragment extends DataFragment {

    /**
     * Looked up in the host activity's layout rather than in this fragment's view, and used only
     * to show or hide the soft keyboard.
     */
    private EditText editSearch;
    /**
     * Extra keys for the result intent, used by both the school rows and the "not found" row.
     */
    public static String INSTITUTE_NAME = "institute_name";
    public static String INSTITUTE_SLUG = "institute_slug";
    /**
     * The query last submitted in the search bar. The clear action resets it to null, and the
     * adapter's load() reuses it for later pages.
     */
    private String queryValue;
    /**
     * Set from the fragment arguments in onViewCreated. When it is null or any type other than
     * NCEE, the result intent names AssessmentFosActivity.
     */
    private AssessmentExtra.AssessmentType item;

    /**
     * Appends a red row with an empty location. Tapping it returns the same "not found" string
     * under both the name key and the slug key, so the caller gets matching values in both extras.
     */
    private void addNoFind() {
        HighschoolItem item = new HighschoolItem(this, getString(R.string.fos_ceping_no_find_highschool), "", R.color.red,
                new Action0() {
                    @Override
                    public void call() {
                        Intent intent = new Intent(getActivity(),
                                SearchHighschoolFragment.this.item == AssessmentExtra.AssessmentType.NCEE ? NCEEActivity.class : AssessmentFosActivity.class);
                        intent.putExtra(INSTITUTE_NAME, getString(R.string.fos_ceping_no_find));
                        intent.putExtra(INSTITUTE_SLUG, getString(R.string.fos_ceping_no_find));
                        getActivity().setResult(EducationBackgroundFragment.RESULT_CODE_KASC, intent);
                        getActivity().finish();
                    }
                });
        getAdapter().addItem(item);
    }

    /**
     * The value must be null or the exact name of an AssessmentType constant, because
     * onViewCreated passes it to valueOf, which throws on any other string.
     */
    public static SearchHighschoolFragment createFragment(String value) {
        SearchHighschoolFragment fragment = new SearchHighschoolFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SearchHighschoolActivity.TYPE_KEY, value);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View emptyView) {
        // Called by the deck to fetch more rows. It only loads while the adapter's cursor is
        // non-null, so onRefreshComplete(null) stops paging.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    loadInstitute(queryValue, cursor);
                }
            }
        };
    }

    /**
     * A null cursor means the first page of a new search. An empty or non-numeric cursor becomes
     * offset 0, and "40" becomes offset 40.
     */
    private void loadInstitute(String name, final String cursor) {
        int numCursor = 0;
        if (!TextUtils.isEmpty(cursor) && Utils.isNumeric(cursor)) {
            numCursor = Integer.parseInt(cursor);
        }

        // Skips the request when the fragment is not attached to an activity.
        if (isAdded()) {
            Observable<List<Highschool>> o = new HighschoolApi().search(name, numCursor);
            unsubscribeWhenStopped(wrapObservable(o).subscribe(new Action1<List<Highschool>>() {
                @Override
                public void call(List<Highschool> fosList) {
                    // Clears the list only on the first page of a search, so later pages append to
                    // the rows already shown.
                    if (cursor == null) {
                        getAdapter().clearItems();
                    }
                    // A null list counts as no results: only the "not found" row is added, and
                    // paging ends with a null cursor.
                    if (fosList == null) {
                        addNoFind();
                        onRefreshComplete(null);
                    } else {
                        for (final Highschool highschool : fosList) {
                            // Joins city and province with a bare comma, for example
                            // "Haidian,Beijing".
                            String location = highschool.city + "," + highschool.province;
                            HighschoolItem item = new HighschoolItem(SearchHighschoolFragment.this,
                                    highschool.school, location, R.color.title_color, new Action0() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent(getActivity(), SearchHighschoolFragment.this.item == AssessmentExtra.AssessmentType.NCEE ? NCEEActivity.class : AssessmentFosActivity.class);
                                    intent.putExtra(INSTITUTE_NAME, highschool.school);
                                    intent.putExtra(INSTITUTE_SLUG, highschool.slug);
                                    getActivity().setResult(EducationBackgroundFragment.RESULT_CODE_KASC, intent);
                                    getActivity().finish();
                                }
                            });
                            getAdapter().addItem(item);
                        }
                        // An empty next cursor is treated as the last page. The "not found" row is
                        // then appended after the final results, so the user sees it only after
                        // scrolling through every match.
                        String nextCursor = Utils.getNextCursor(cursor, size, fosList.size());
                        if (TextUtils.isEmpty(nextCursor)) {
                            addNoFind();
                        }
                        onRefreshComplete(nextCursor);
                    }
                }
            }));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard when the screen stops, so it does not stay open over the activity
        // that receives the result.
        Utils.hideSoftInput(editSearch);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editSearch = (EditText) getActivity().findViewById(R.id.edit_search);
        String type = getArguments().getString(SearchHighschoolActivity.TYPE_KEY);
        // valueOf throws IllegalArgumentException for an unknown name, so the argument must match
        // an AssessmentType constant.
        item = type == null ? null : AssessmentExtra.AssessmentType.valueOf(type);
        // Wires the host activity's search bar. The first action forgets the query when the search
        // is cleared. The second stores the new query and reloads from the first page.
        search((SearchHighschoolActivity) getActivity(), getString(R.string.assessment_ncee_highschool_search_hint), new Action0() {
            @Override
            public void call() {
                queryValue = null;
            }
        }, new Action1<String>() {
            @Override
            public void call(String query) {
                queryValue = query;
                loadInstitute(query, null);
            }
        }, null, true);

        // Completes the refresh with no cursor, so nothing loads until a query is submitted.
        onRefreshComplete(null);
        Utils.showSoftInput(editSearch);
    }
}
