/*
 * Shows a paged list of case studies fetched through CaseStudyApi, filtered by institute, major,
 * background and an optional text query. The fragment runs in two modes picked by the isSearch
 * argument: a browse mode with major and background filter popups, and a search mode driven by the
 * host activity's search box and history. Each filter change, query or refresh calls onSearch with
 * a null cursor to rebuild from the first page. The adapter's load hook calls onSearch with a
 * cursor to append later pages. The response cache lifetime starts at one week and drops to one
 * second after a pull-to-refresh.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseStudyApi;
import com.dorratec.android.dorratec.models.CaseStudyExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseSearchFragment;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public class CaseStudiesFragment extends BaseSearchFragment {

    LinearLayout layoutGroup;
    TextView textMajors;
    TextView textMajorsIcon;
    TextView textBackgrounds;
    TextView textBackgroundsIcon;
    /**
     * Id of the selected major; null means no major filter.
     */
    String detailMajorsId;
    /**
     * Background shown in the filter label; when it equals the default label string, onSearch
     * sends no background filter.
     */
    String backgrounds;

    String queryValue;
    boolean isSearch;
    String sharedPrefKey;

    /**
     * Fields of study grouped by category; filled by onLoadFieldOfStudy and handed to the majors
     * popup.
     */
    Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();
    /**
     * Cache lifetime in seconds passed to every case study request; onViewCreated raises it and
     * onRefreshStarted resets it to 1.
     */
    private int cacheTtlSec = 1;

    private String instituteName;
    private String instituteId;

    /**
     * The bundle keys written here must match the ones onViewCreated reads.
     */
    public static CaseStudiesFragment createFragment(String majorsId, String backgroundId, String instituteId,
                                                     String instituteName, boolean isSearch, String searchValue) {
        CaseStudiesFragment fragment = new CaseStudiesFragment();
        Bundle args = new Bundle();
        args.putString("majors", majorsId);
        args.putString("backgrounds", backgroundId);
        args.putString("instituteId", instituteId);
        args.putString("instituteName", instituteName);
        args.putBoolean("isSearch", isSearch);
        args.putString("searchValue", searchValue);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When detailMajorsId is non-null the majors label is left alone here; onLoadFieldOfStudy
     * fills in the name once the field list arrives.
     */
    final void reloadUI(String detailMajorsId, String backgrounds) {
        this.detailMajorsId = detailMajorsId;
        this.backgrounds = backgrounds;

        if (detailMajorsId == null) {
            textMajors.setText(2131230779);
        }

        // A null background becomes the default label string, which onSearch later maps back to
        // null for the request.
        if (this.backgrounds == null) {
            this.backgrounds = getString(2131230777);
        }
        textBackgrounds.setText(this.backgrounds);
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Paging hook: with a cursor set, onSearch appends the next page for the current query;
        // with no cursor, nothing more is requested.
        return new DeckAdapter(view.getContext()) {

            @Override
            public void load() {
                if (cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }
        };
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> result) {
        super.onLoadFieldOfStudy(result);
        if (result != null) {
            // Rebuilds the category map from scratch so a repeated load leaves no stale or
            // duplicate entries.
            fieldOfStudies.clear();
            String majorsName = "";
            for (FieldOfStudyExtra fieldOfStudy : result) {
                List<FieldOfStudyExtra> list = fieldOfStudies.get(fieldOfStudy.getCategory());
                if (list == null) {
                    list = new ArrayList<>();
                    fieldOfStudies.put(fieldOfStudy.getCategory(), list);
                }

                // Matches the preset major id against the loaded list to show its name and record
                // it in the inherited detailMajors field.
                if (detailMajorsId != null && fieldOfStudy.getId().equals(detailMajorsId)) {
                    majorsName = fieldOfStudy.getName();
                    detailMajors = fieldOfStudy;
                }
                list.add(fieldOfStudy);
            }

            if (!TextUtils.isEmpty(majorsName)) {
                textMajors.setText(majorsName);
            }

            // In browse mode the first fetch waits for the field list; search mode fetches from
            // its own query handling instead.
            if (!isSearch) {
                onSearch(queryValue, null);
            }
        }
    }

    @Override
    public void onRefreshStarted() {
        // Search mode has no refresh fetch and just ends the refresh indicator.
        if (isSearch) {
            setRefreshComplete();
        } else {
            // Cuts the cache lifetime to one second so this and later requests skip week-old
            // cached pages.
            cacheTtlSec = 1;
            onSearch(queryValue, null);
        }
    }

    @Override
    protected void onSearch(final String query, final String cursor) {
        this.queryValue = query;
        // Local copy, so mapping the default label to null does not change the field shown in the
        // label.
        String backgrounds = this.backgrounds;
        if (this.backgrounds != null
                && this.backgrounds.equals(getString(2131230777))) {
            backgrounds = null;
        }

        Observable<List<CaseStudyExtra>> observable = CaseStudyApi
                .getCaseStudies(cursor, instituteId, size, backgrounds, detailMajorsId,
                        query, cacheTtlSec);
        observable = wrapObservable(observable);
        Subscription subscription = observable.subscribe(new Action1<List<CaseStudyExtra>>() {
            @Override
            public void call(List<CaseStudyExtra> list) {
                // A null cursor means a first-page load: old items are cleared and an empty result
                // shows an empty card instead of the list.
                if (cursor == null) {
                    getAdapter().clearItems();
                    if (list == null || list.size() == 0) {
                        if (isSearch) {
                            getAdapter().addItem(new CardEmptyItem(CaseStudiesFragment.this,
                                    2130837756, 2131232402));
                        } else {
                            getAdapter().addItem(new CaseStudiesEmptyItem(CaseStudiesFragment.this));
                        }
                        onRefreshComplete();
                        return;
                    }
                }
                layoutGroup.setVisibility(View.VISIBLE);
                for (CaseStudyExtra caseStudy : list) {

                    if (!caseStudy.isValid()) {
                        continue;
                    }

                    // Checked at the first valid item: a search with no query discards results and
                    // shows the search history empty item.
                    if (isSearch && TextUtils.isEmpty(queryValue)) {
                        getAdapter().clearItems();
                        layoutGroup.setVisibility(View.GONE);
                        showEmptyItem(CaseStudiesFragment.this, sharedPrefKey, true);
                        onRefreshComplete();
                        return;
                    } else {
                        getAdapter().addItem(new CaseStudyItem(CaseStudiesFragment.this, caseStudy));
                    }
                }
                // The next cursor comes from the current cursor, the page size and how many
                // entries this page returned.
                onRefreshComplete(Utils.getNextCursor(cursor, size, list.size()));
                // Scrolls to the top only on first-page loads, so appended pages keep the scroll
                // position.
                if (cursor == null) {
                    getListView().setSelection(0);
                }
            }
        });
        // Ties the request to the fragment's lifecycle so results are not delivered after it
        // stops.
        unsubscribeWhenStopped(subscription);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // one week, in seconds
        cacheTtlSec = (int) DateUtils.WEEK_IN_MILLIS / 1000;

        Activity activity = getActivity();
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_CASE_STUDIES_KEY;

        activity.findViewById(R.id.layout_navigation).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.searchView).setVisibility(View.GONE);
        layoutGroup = (LinearLayout) activity.findViewById(R.id.layout_top_item);
        View layoutMajor = activity.findViewById(R.id.layout_majors);
        View layoutBackground = activity.findViewById(R.id.layout_backgrounds);

        textMajors = (TextView) activity.findViewById(R.id.text_majors);
        textBackgrounds = (TextView) activity.findViewById(R.id.text_backgrounds);
        textMajorsIcon = (TextView) activity.findViewById(R.id.text_majors_icon);
        textBackgroundsIcon = (TextView) activity.findViewById(R.id.text_backgrounds_icon);

        instituteId = getArguments().getString("instituteId");
        instituteName = getArguments().getString("instituteName");

        isSearch = getArguments().getBoolean("isSearch");
        queryValue = getArguments().getString("searchValue");

        if (activity instanceof CaseStudiesActivity) {
            String sharedWho = getResources().getString(2131231651);
            String activityTitle = sharedWho;
            // The institute name is added to the title only when both name and id are non-empty.
            if (!(TextUtils.isEmpty(instituteName) || TextUtils.isEmpty(instituteId))) {
                activityTitle = sharedWho + " - " + instituteName;
            }
            ((CaseStudiesActivity) activity).setTitle(activityTitle);

            layoutMajor.setVisibility(View.VISIBLE);
            layoutBackground.setVisibility(View.VISIBLE);

            layoutMajor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                        @Override
                        public void call(FieldOfStudyExtra fieldOfStudyExtra) {

                            // A null pick clears the major filter and resets the label; a real
                            // pick sets the id and name and logs a tracker event with the id.
                            if (fieldOfStudyExtra == null) {
                                detailMajorsId = null;
                            } else {
                                detailMajorsId = fieldOfStudyExtra.getId();
                            }
                            if (detailMajorsId == null) {
                                textMajors.setText(2131230779);
                            } else {
                                textMajors.setText(fieldOfStudyExtra.getName());
                                Utils.sendTrackerByEvent("case_list_" + detailMajorsId);
                            }

                            // Any filter change reloads from the first page with the current
                            // query.
                            onSearch(queryValue, null);
                        }
                    }, fieldOfStudies, textMajorsIcon, textMajors, true);
                }
            });

            layoutBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSimplePopWindow(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The chosen string is stored as is; picking the default label turns
                            // the background filter off in onSearch.
                            backgrounds = s;
                            textBackgrounds.setText(s);
                            onSearch(queryValue, null);
                        }
                    }, 2131427329, textBackgroundsIcon, textBackgrounds, backgrounds, true);
                }
            });

            activity.findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
            layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);
            if (isSearch) {
                Utils.sendTrackerByEvent("case_search");

                search((CaseStudiesActivity) getActivity(),
                        getResources().getString(2131231295),
                        new Action0() {
                            @Override
                            public void call() {
                                // Clearing the search resets both filters to defaults through
                                // reloadUI, hides the filter bar and shows the search history.
                                queryValue = null;
                                layoutGroup.setVisibility(View.GONE);
                                reloadUI(null, null);
                                showEmptyItem(CaseStudiesFragment.this, sharedPrefKey, true);
                            }
                        }, new Action1<String>() {
                            @Override
                            public void call(String query) {
                                onSearch(query, null);
                            }
                        }, sharedPrefKey);

                // With no preset query the history is shown; otherwise the query is put into the
                // activity's search box and fetched.
                if (TextUtils.isEmpty(queryValue)) {
                    showEmptyItem(this, sharedPrefKey, true);
                } else {
                    ((CaseStudiesActivity) activity).setSearchQAQuery(queryValue);
                    onSearch(queryValue, null);
                }
            } else {
                Utils.sendTrackerByEvent("case_list");

                CaseStudiesActivity qaActivity = (CaseStudiesActivity) activity;
                // In browse mode the activity's search action opens a new CaseStudiesActivity in
                // search mode rather than filtering here.
                qaActivity.onSearch(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        CaseStudiesActivity.startActivity(getActivity(), true, null);
                    }
                });
            }
        }

        // The preset filters are read and applied last, and the field list is requested after
        // detailMajorsId is set, so onLoadFieldOfStudy can match it by id.
        detailMajorsId = getArguments().getString("majors");
        backgrounds = getArguments().getString("backgrounds");
        reloadUI(detailMajorsId, backgrounds);
        getFieldOfStudies();
    }
}
