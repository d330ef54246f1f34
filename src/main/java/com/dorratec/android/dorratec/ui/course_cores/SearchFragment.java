/*
 * Lists course cores from CourseCoreApi, either as a search screen inside SearchActivity or as a
 * plain list filtered by a major id. In search mode an empty query shows history plus a fixed
 * hot-course list instead of calling the API. Results are paged by cursor: onSearch with a null
 * cursor starts over and clears the list, while the adapter's load passes its current cursor to
 * append the next page. cacheTtlSec is set to a week on first view and to one second by
 * pull-to-refresh, and it is handed to getCourseCores with every request.
 */
package com.dorratec.android.dorratec.ui.course_cores;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseCoreApi;
import com.dorratec.android.dorratec.api.CourseCoreParams;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.models.SearchCategoryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.search.CourseItem;
import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class SearchFragment extends DataFragment {
    private String queryValue;
    private boolean isSearch;
    private String majorId;
    private String sharedPrefKey;
    /**
     * Starts at 1 but onViewCreated raises it to a week before the first request. onRefreshStarted
     * sets it back to 1.
     */
    private int cacheTtlSec = 1;
    /**
     * Fixed hot-course entries, each a title resource, a course key and the COURSE kind. They are
     * shown by showHistoryByHot whenever the search box is empty.
     */
    private List<SearchCategoryExtra> SEARCH_HOT_LIST = ImmutableList
            .<SearchCategoryExtra>builder()
            .add(new SearchCategoryExtra(
                    R.string.search_advanced_mathematics,
                    "advanced_mathematics",
                    SearchCategoryExtra.SearchKind.COURSE
            ))
            .add(new SearchCategoryExtra(
                    R.string.search_college_physics,
                    "college_physics",
                    SearchCategoryExtra.SearchKind.COURSE
            ))
            .add(new SearchCategoryExtra(
                    R.string.search_linear_algebra,
                    "linear_algebra",
                    SearchCategoryExtra.SearchKind.COURSE
            ))
            .add(new SearchCategoryExtra(
                    R.string.search_probability_theory_and_statistics,
                    "probability_theory_and_statistics",
                    SearchCategoryExtra.SearchKind.COURSE
            ))
            .add(new SearchCategoryExtra(
                    R.string.search_theoretical_mechanics,
                    "theoretical_mechanics",
                    SearchCategoryExtra.SearchKind.COURSE
            ))
            .add(new SearchCategoryExtra(
                    R.string.search_biochemistry,
                    "biochemistry",
                    SearchCategoryExtra.SearchKind.COURSE
            ))
            .build();


    /**
     * Values go into the arguments Bundle under "is_search", "major_id" and "query", and
     * onViewCreated reads them back under the same keys.
     */
    public static SearchFragment createFragment(boolean isSearch, String query, String majorId) {
        SearchFragment fragment = new SearchFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_search", isSearch);
        arguments.putString("major_id", majorId);
        arguments.putString("query", query);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // Paging continues only while the adapter holds a cursor. Without one, load does
                // nothing.
                if (cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // A refresh lowers the cache lifetime and reloads from the first page by passing a null
        // cursor.
        cacheTtlSec = 1;
        onSearch(queryValue, null);
    }

    @Override
    protected void onSearch(String query, final String cursor) {
        queryValue = query;
        // An empty query in search mode makes no API call. The list is cleared, history and hot
        // courses are shown, and the refresh is ended at once.
        if (isSearch && TextUtils.isEmpty(queryValue)) {
            getAdapter().clearItems();
            showHistoryByHot(this, sharedPrefKey, true, SEARCH_HOT_LIST, R.string.search_hot_course);
            onRefreshComplete();
        } else {
            CourseCoreParams params = new CourseCoreParams(size, cursor);
            // Both the major filter and the query are sent. createFragment may supply null for
            // either of them.
            params.field_of_study_keys = majorId;
            params.query = queryValue;
            unsubscribeWhenStopped(wrapObservable(new CourseCoreApi().getCourseCores(
                    params,
                    cacheTtlSec
            )).subscribe(new Action1<Collection<CourseCoreExtra>>() {
                @Override
                public void call(Collection<CourseCoreExtra> courseCores) {
                    // A null cursor means a first page, so it replaces what is shown, while a
                    // non-null cursor appends to it.
                    if (cursor == null) {
                        getAdapter().clearItems();
                    }
                    // The empty placeholder appears only for a first page. A later page with no
                    // items falls through, adds nothing, and computes the next cursor from a
                    // length of 0.
                    if (cursor == null &&
                            (courseCores == null || courseCores.size() <= 0)) {
                        getAdapter().addItem(new CardEmptyItem(
                                SearchFragment.this,
                                R.drawable.tip_empty,
                                R.string.tip_empty
                        ));
                        onRefreshComplete(null);
                    } else {
                        for (CourseCoreExtra courseCore : courseCores) {
                            getAdapter().addItem(new CourseItem(
                                    SearchFragment.this,
                                    courseCore,
                                    true,
                                    new Action0() {
                                        @Override
                                        public void call() {
                                            // Each result item gets an action that saves
                                            // queryValue, as it stands when the action runs, into
                                            // the history under sharedPrefKey.
                                            Utils.addSearchHistory(
                                                    queryValue,
                                                    sharedPrefKey
                                            );
                                        }
                                    }
                            ));
                        }
                        int length = courseCores.size();
                        // The next cursor is derived from the current cursor, the page size and
                        // the number of items received.
                        onRefreshComplete(Utils.getNextCursor(cursor, size, length));
                        if (cursor == null) {
                            // A new first page scrolls the list back to the top.
                            getListView().setSelection(0);
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // Set before any onSearch call below, so the initial load uses 7 * 24 * 3600 = 604800
        // seconds.
        cacheTtlSec = 7 * 24 * 3600;
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_COURSE_KEY;
        isSearch = getArguments().getBoolean("is_search");
        queryValue = getArguments().getString("query");
        majorId = getArguments().getString("major_id");
        if (isSearch) {
            Utils.sendTrackerByEvent("search_course");
            // The host is cast to SearchActivity, so search mode needs that activity. The first
            // callback runs when the query is cleared and shows history and hot courses again; the
            // second runs a new first-page search for each submitted query.
            search(
                    (SearchActivity) getActivity(),
                    getResources().getString(R.string.course_search),
                    new Action0() {
                        @Override
                        public void call() {
                            queryValue = null;
                            showHistoryByHot(
                                    SearchFragment.this,
                                    sharedPrefKey,
                                    true,
                                    SEARCH_HOT_LIST,
                                    R.string.search_hot_course
                            );
                        }
                    },
                    new Action1<String>() {
                        @Override
                        public void call(String query) {
                            onSearch(query, null);
                        }
                    },
                    sharedPrefKey
            );
            // A query passed in through the arguments is put into the search box and searched
            // immediately.
            if (TextUtils.isEmpty(queryValue)) {
                showHistoryByHot(
                        this,
                        sharedPrefKey,
                        true,
                        SEARCH_HOT_LIST,
                        R.string.search_hot_course
                );
            } else {
                ((SearchActivity) activity).setSearchQAQuery(queryValue);
                onSearch(queryValue, null);
            }
        } else {
            // Outside search mode the list always loads directly, even when the query is null.
            onSearch(queryValue, null);
        }
    }
}
