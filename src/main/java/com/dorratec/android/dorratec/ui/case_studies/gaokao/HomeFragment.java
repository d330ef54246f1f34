/*
 * Lists gaokao case studies, always querying CaseApi with category "gaokao", in a browse mode or a
 * search mode chosen by the CASE_IS_SEARCH argument. onViewCreated sets the cache TTL and reads
 * the flag. Inside HomeActivity it then wires search callbacks or a launcher for the search
 * screen, and finally requests the first page. onSearch is the single path both for first pages
 * (null cursor) and for further pages fetched by the adapter's load, and queryValue carries the
 * current query between them. In search mode with no query, history is shown in place of results.
 */
package com.dorratec.android.dorratec.ui.case_studies.gaokao;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseApi;
import com.dorratec.android.dorratec.api.CaseParams;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.case_study.gaokao.CaseItem;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.Collection;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {
    private String queryValue;
    private String sharedPrefKey;
    /**
     * TTL argument for getCases; onViewCreated sets 86400 × 7 = 604800 seconds (one week), and a
     * pull-to-refresh lowers it to 1 for all later requests.
     */
    private int cacheTtlSec = 1;
    private boolean isSearch = false;

    public static HomeFragment createFragment(boolean isSearch) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // The flag is stored under the activity's extra key, so both classes read the same name.
        bundle.putBoolean(HomeActivity.CASE_IS_SEARCH, isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // Only follow-up pages load here; the first page (null cursor) is requested
                // directly by onSearch's callers.
                if(cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // In search mode a pull-to-refresh only stops the indicator.
        if(isSearch) {
            setRefreshComplete();
        } else {
            cacheTtlSec = 1;
            onSearch(queryValue, null);
        }
    }

    @Override
    protected void onSearch(final String query, final String cursor) {
        // Nothing is requested unless the fragment is attached.
        if(isAdded()) {
            queryValue = query;
            CaseParams params = new CaseParams(size, cursor);
            params.category = "gaokao";
            params.query = queryValue;

            CaseApi api = new CaseApi();
            Observable<Collection<CaseExtra>> observable = api.getCases(params, cacheTtlSec);
            unsubscribeWhenStopped(wrapObservable(observable)
                    .subscribe(new Action1<Collection<CaseExtra>>() {
                        @Override
                        public void call(Collection<CaseExtra> caseExtras) {
                            // A fresh first page drops old items; an empty or null response shows
                            // the empty-tip card and ends the refresh.
                            if (cursor == null) {
                                getAdapter().clearItems();
                                if (caseExtras == null || caseExtras.size() == 0) {
                                    getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                                    onRefreshComplete();
                                    return;
                                }
                            }
                            for (final CaseExtra caseExtra : caseExtras) {
                                // Entries failing isGokaoValid are skipped but still count toward
                                // caseExtras.size() for the next cursor.
                                if(!caseExtra.isGokaoValid()) {
                                    continue;
                                }
                                // In search mode with an empty query, the first valid entry
                                // replaces the list with the history. The return skips the paging
                                // completion, and the showHistory callback adds the search-tip
                                // card and ends the refresh instead.
                                if (isSearch && TextUtils.isEmpty(queryValue)) {//搜索显示历史
                                    getAdapter().clearItems();
                                    showHistory(HomeFragment.this, sharedPrefKey, true, null, new Action0() {
                                        @Override
                                        public void call() {
                                            getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_search, R.string.tip_search));
                                            onRefreshComplete();
                                        }
                                    });
                                    return;
                                } else {
                                    getAdapter().addItem(new CaseItem(HomeFragment.this, caseExtra, new Action0() {
                                        @Override
                                        public void call() {
                                            // Reads queryValue when invoked, so the query current
                                            // at that moment is saved under the gaokao history
                                            // key.
                                            Utils.addSearchHistory(queryValue, sharedPrefKey);
                                        }
                                    }, true, false));
                                }
                            }
                            // The next cursor comes from the page size and the raw returned count;
                            // a fresh first page also scrolls to the top.
                            onRefreshComplete(Utils.getNextCursor(cursor, size, caseExtras.size()));
                            if (cursor == null) {
                                getListView().setSelection(0);
                            }
                        }
                    }));
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        cacheTtlSec = 86400 * 7;
        FragmentActivity activity = getActivity();
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_CASE_STUDIES_GAOKAO_KEY;
        isSearch = getArguments().getBoolean(HomeActivity.CASE_IS_SEARCH);

        if (activity instanceof HomeActivity) {
            if(isSearch) {
                // The first callback clears the query and shows history ending with the search-tip
                // card; the second searches the given text from its first page.
                search((HomeActivity)getActivity(), getResources().getString(R.string.case_search_hint), new Action0() {
                    @Override
                    public void call() {
                        queryValue = null;
                        showHistory(HomeFragment.this, sharedPrefKey, true, null, new Action0() {
                            @Override
                            public void call() {
                                getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_search, R.string.tip_search));
                                onRefreshComplete();
                            }
                        });
                    }
                }, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onSearch(s, null);
                    }
                }, sharedPrefKey);

                // An empty query starts on history; otherwise the query is put into the activity's
                // search box and searched.
                if(TextUtils.isEmpty(queryValue)) {
                    showHistory(this, sharedPrefKey, true, null, new Action0() {
                        @Override
                        public void call() {
                            getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_search, R.string.tip_search));
                            onRefreshComplete();
                        }
                    });
                } else {
                    ((HomeActivity)activity).setSearchQAQuery(queryValue);
                    onSearch(queryValue, null);
                }
            } else {
                ((HomeActivity) activity).onSearch(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        HomeActivity.startActivity(getActivity(), true);
                    }
                });
            }
        }

        // Runs in every mode; in search mode with an empty query, any valid result is routed to
        // the history view by onSearch.
        onSearch(queryValue, null);
    }
}
