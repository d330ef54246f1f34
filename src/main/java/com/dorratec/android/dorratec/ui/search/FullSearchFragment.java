/*
 * Runs the app-wide search screen. Before any query, and whenever the search box is cleared, the
 * list shows a history title, the category shortcuts and the saved search history. Submitting a
 * query calls the full search endpoint and rebuilds the list as one titled section per result
 * type, in a fixed order. The list is filled only from these two paths, because the adapter's load
 * does nothing and a pull to refresh completes at once.
 */
package com.dorratec.android.dorratec.ui.search;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi.InstituteJson;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.api.SearchApi;
import com.dorratec.android.dorratec.api.models.CourseCore;
import com.dorratec.android.dorratec.models.CourseCoreExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseSearchFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.home.HomeSectionTitleItem;

import rx.functions.Action0;
import rx.functions.Action1;

public class FullSearchFragment extends BaseSearchFragment {
    /**
     * Section kinds passed to SearchResultTitleItem. Results are listed in this same order, with
     * CASE and OFFER added as titles only.
     */
    public enum SearchType {
        INSTITUTE,
        COURSE,
        OPPORTUNITY,
        PROGRAM,
        QA,
        CASE,
        OFFER
    }

    /**
     * History key set in onViewCreated, which the lifecycle runs before onStart reads it.
     */
    private String sharedPrefKey;
    /**
     * Passed unchanged to showFullSearchHistory along with the key.
     */
    private int count = 2;

    public static FullSearchFragment createFragment() {
        return new FullSearchFragment();
    }

    /**
     * Pull to refresh has nothing to reload, so the refresh is ended immediately.
     */
    @Override
    public void onRefreshStarted() {
        onRefreshComplete();
    }

    final void showEmptyHistory() {
        // Clearing first keeps history rows from being added on top of earlier results or an
        // earlier history list.
        getAdapter().clearItems();

        getAdapter().addItem(new HomeSectionTitleItem
                (this, getString(R.string.search_history)));
        getAdapter().addItem(new SearchCategoriesItem(this));

        showFullSearchHistory(this, sharedPrefKey, count);
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // load is left empty because rows are added directly by showEmptyHistory and onSearch.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {

            }
        };
    }
    /**
     * Last submitted query, which the result callback reads for the section titles. It is reset to
     * null when the search box is cleared.
     */
    String queryValue;
    @Override
    protected void onSearch(String queryValue, String locationValue) {
        this.queryValue = queryValue;
        unsubscribeWhenStopped(
                wrapObservable(SearchApi.fullSearch(queryValue)).subscribe(new Action1<SearchApi.SearchJSON>() {
                    @Override
                    public void call(SearchApi.SearchJSON searchJSON) {
                        getAdapter().clearItems();

                        // Each section follows one pattern: a null or empty list marks its title
                        // as having no results and adds no rows. Example: an instituteList of size
                        // 0 gives an INSTITUTE title flagged true and no rows, while 3 institutes
                        // give an unflagged title followed by 3 institute rows.
                        boolean resultsNotFound = searchJSON.instituteList == null
                                || searchJSON.instituteList.size() <= 0;

                        getAdapter().addItem(new SearchResultTitleItem(
                                FullSearchFragment.this, FullSearchFragment.SearchType.INSTITUTE, FullSearchFragment.this.queryValue, resultsNotFound));


                        if (!resultsNotFound) {
                            for (InstituteJson temp : searchJSON.instituteList) {
                                getAdapter().addItem(new SearchInstituteItem(
                                        FullSearchFragment.this, temp));
                            }
                        }

                        resultsNotFound = searchJSON.courseCores == null
                                || searchJSON.courseCores.size() <= 0;

                        getAdapter().addItem(new SearchResultTitleItem(
                                FullSearchFragment.this, SearchType.COURSE, FullSearchFragment.this.queryValue, resultsNotFound));

                        if (!resultsNotFound) {
                            for (CourseCore temp : searchJSON.courseCores) {
                                // Each course core is wrapped in a CourseCoreExtra, the type that
                                // SearchCourseItem takes.
                                CourseCoreExtra tempCourseCoreExtra = new CourseCoreExtra(temp);
                                getAdapter().addItem(new SearchCourseItem(
                                        FullSearchFragment.this, tempCourseCoreExtra));
                            }
                        }

                        resultsNotFound = searchJSON.opportunityList == null
                                || searchJSON.opportunityList.size() <= 0;

                        getAdapter().addItem(new SearchResultTitleItem(
                                FullSearchFragment.this, SearchType.OPPORTUNITY, FullSearchFragment.this.queryValue, resultsNotFound));

                        if (!resultsNotFound) {
                            // Opportunities and programs share the ProgramJson type but use
                            // different row items.
                            for (ProgramApi.ProgramJson temp : searchJSON.opportunityList) {
                                getAdapter().addItem(new SearchOpportunityItem(
                                        FullSearchFragment.this, temp));
                            }
                        }


                        resultsNotFound = searchJSON.programList == null
                                || searchJSON.programList.size() <= 0;

                        getAdapter().addItem(new SearchResultTitleItem(
                                FullSearchFragment.this, SearchType.PROGRAM, FullSearchFragment.this.queryValue, resultsNotFound));

                        if (!resultsNotFound) {
                            for (ProgramApi.ProgramJson temp : searchJSON.programList) {
                                getAdapter().addItem(new SearchProgramItem(
                                        FullSearchFragment.this, temp));
                            }
                        }

                        resultsNotFound = searchJSON.threadList == null
                                || searchJSON.threadList.size() <= 0;

                        getAdapter().addItem(new SearchResultTitleItem(
                                FullSearchFragment.this, SearchType.QA, FullSearchFragment.this.queryValue, resultsNotFound));

                        if (!resultsNotFound) {
                            for (QATagApi.Threads temp : searchJSON.threadList) {
                                getAdapter().addItem(new SearchQAItem(
                                        FullSearchFragment.this, temp));
                            }
                        }

                        // Case and offer sections are always shown without results
                        getAdapter().addItem(new SearchResultTitleItem(
                                FullSearchFragment.this, SearchType.CASE, FullSearchFragment.this.queryValue, true));

                        getAdapter().addItem(new SearchResultTitleItem(
                                FullSearchFragment.this, SearchType.OFFER, FullSearchFragment.this.queryValue, true));

                        // Marks the refresh finished once every section has been added.
                        onRefreshComplete();
                    }
                })
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cast requires the hosting activity to be FullSearchActivity. The first action resets
        // the query and returns to the history view, and the second searches the submitted text
        // with no location.
        search((FullSearchActivity) getActivity(),
                getResources().getString(R.string.full_search), new Action0() {
                    @Override
                    public void call() {
                        queryValue = null;
                        showEmptyHistory();
                    }
                }, new Action1<String>() {
                    @Override
                    public void call(String q) {
                        onSearch(q, null);
                    }
                }, sharedPrefKey);

        // Shows the history list on each start, which replaces any results that were listed before
        // the stop.
        showEmptyHistory();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_FULL_SEARCH_KEY;

        // Records an all_search tracking event each time the view is created.
        Utils.sendTrackerByEvent("all_search");
    }
}
