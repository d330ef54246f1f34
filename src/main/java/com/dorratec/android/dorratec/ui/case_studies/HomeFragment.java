/*
 * Shows a filterable, paged list of case studies in one of two modes chosen by the "isSearch"
 * argument. Browse mode has a majors spinner and a backgrounds spinner; search mode is driven by
 * the host activity's search box and shows search history with hot majors while the query is
 * empty. createFragment packs the arguments that onViewCreated reads back, and onViewCreated wires
 * the spinners and search callbacks before requesting the field-of-study list. Every filter
 * change, query, refresh or page ends in onSearch, which builds CaseParams from the shared fields
 * majorId, backgrounds, instituteId and queryValue and fills the adapter. In browse mode the first
 * page is requested only once onLoadFieldOfStudy has run.
 */
package com.dorratec.android.dorratec.ui.case_studies;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseApi;
import com.dorratec.android.dorratec.api.CaseParams;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.SearchCategoryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.case_study.CaseItem;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

public class HomeFragment extends DataFragment {
    /**
     * Either a label picked from the backgrounds popup or the localized all-backgrounds label,
     * which onSearch turns into a null tag filter.
     */
    private String backgrounds;
    /**
     * Field-of-study id used as the major filter; null means all majors.
     */
    private String majorId;
    private String instituteId;
    private String instituteName;
    private String sharedPrefKey;
    /**
     * Last query passed to onSearch; paging, refresh and spinner changes reuse it.
     */
    private String queryValue;
    private LinearLayout layoutGroup;
    private TextView textMajors;
    private TextView textBackgrounds;
    private TextView textMajorsIcon;
    private TextView textBackgroundsIcon;
    /**
     * True on the search screen, where the spinners are hidden and no first page loads
     * automatically.
     */
    private boolean isSearch;

    /**
     * Field-of-study entries grouped by category, rebuilt by onLoadFieldOfStudy and handed to the
     * majors popup.
     */
    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<String, List<FieldOfStudyExtra>>();

    /**
     * TTL argument given to getCases; onViewCreated raises it, and a pull-to-refresh drops it back
     * to 1 for every later request.
     */
    private int cacheTtlSec = 1;

    /**
     * The four hot categories shown under the search history while the search query is empty.
     */
    private List<SearchCategoryExtra> SEARCH_HOT_LIST = ImmutableList.<SearchCategoryExtra>builder()
            .add(new SearchCategoryExtra(R.string.search_computer_science,"computer_science", SearchCategoryExtra.SearchKind.OFFER))
            .add(new SearchCategoryExtra(R.string.search_mathematics,"mathematics", SearchCategoryExtra.SearchKind.OFFER))
            .add(new SearchCategoryExtra(R.string.search_finance,"finance", SearchCategoryExtra.SearchKind.OFFER))
            .add(new SearchCategoryExtra(R.string.search_statistics,"statistics", SearchCategoryExtra.SearchKind.OFFER))
            .build();

    /**
     * The keys written here must match the keys that onViewCreated reads back.
     */
    public static HomeFragment createFragment(String majors, String backgrounds, String instituteId,
                                              String instituteName, boolean isSearch, String searchValue) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("majors", majors);
        bundle.putString("backgrounds", backgrounds);
        bundle.putString("instituteId", instituteId);
        bundle.putString("instituteName", instituteName);
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("searchValue", searchValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the filters and refreshes the labels; a non-null majorId leaves the majors label
     * unchanged, because its display name is only known once onLoadFieldOfStudy finds the matching
     * entry.
     */
    private void reloadUI(String majorId, String backgrounds) {
        this.majorId = majorId;
        this.backgrounds = backgrounds;
        if(majorId == null) {
            textMajors.setText(R.string.all_majors);
        }

        // A null background becomes the all-backgrounds label, so the field and the label stay
        // equal and onSearch can recognise "no filter" by that string.
        if(this.backgrounds == null) {
            this.backgrounds = getString(R.string.all_background);
        }
        textBackgrounds.setText(this.backgrounds);
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Only follow-up pages are fetched here; the first page (null cursor) is always requested
        // through onSearch by the other entry points.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if(cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }
        };
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudyExtras) {
        super.onLoadFieldOfStudy(fieldOfStudyExtras);
        // A null collection leaves the map, labels and list untouched and starts no search.
        if (fieldOfStudyExtras != null) {
            fieldOfStudies.clear();
            String selectedMajor = "";
            for (FieldOfStudyExtra fieldOfStudyExtra : fieldOfStudyExtras) {
                // The local list shadows the field; this.fieldOfStudies is the category map.
                List<FieldOfStudyExtra> fieldOfStudies = this.fieldOfStudies.get(fieldOfStudyExtra.getCategory());
                if(fieldOfStudies == null) {
                    fieldOfStudies = new ArrayList<FieldOfStudyExtra>();
                    this.fieldOfStudies.put(fieldOfStudyExtra.getCategory(), fieldOfStudies);
                }

                // If several entries share majorId, the last one's name and setFieldOfStudy call
                // win.
                if(majorId != null && fieldOfStudyExtra.getId().equals(majorId)) {
                    selectedMajor = fieldOfStudyExtra.getName();
                    setFieldOfStudy(fieldOfStudyExtra);
                }
                fieldOfStudies.add(fieldOfStudyExtra);
            }

            // The label is only overwritten when a match was found, so an unknown majorId keeps
            // whatever label reloadUI set.
            if(!TextUtils.isEmpty(selectedMajor)) {
                textMajors.setText(selectedMajor);
            }

            // Browse mode issues its first page here, after the majors are known; search mode
            // waits for a query.
            if (!isSearch) {
                onSearch(queryValue, null);
            }
        }
    }

    @Override
    public void onRefreshStarted() {
        // Search mode has nothing to reload on pull-to-refresh, so the indicator is simply
        // stopped.
        if(isSearch) {
            setRefreshComplete();
        } else {
            cacheTtlSec = 1;
            onSearch(queryValue, null);
        }
    }

    @Override
    protected void onSearch(final String query, final String cursor) {
        // Requests are made only while the fragment is attached, since building them and handling
        // the result use getString and the activity's views.
        if(isAdded()) {
            queryValue = query;
            String backgrounds = this.backgrounds;
            // The all-backgrounds label means no tag filter, e.g. picking that label sends tags =
            // null instead of the label text.
            if (this.backgrounds != null && this.backgrounds.equals(getString(R.string.all_background))) {
                backgrounds = null;
            }
            CaseParams params = new CaseParams(size, cursor);
            params.institute_ids = instituteId;
            params.tags = backgrounds;
            params.field_of_study_keys = majorId;
            params.query = query;

            CaseApi api = new CaseApi();
            Observable<Collection<CaseExtra>> observable = api.getCases(params, cacheTtlSec);
            unsubscribeWhenStopped(wrapObservable(observable)
                    .subscribe(new Action1<Collection<CaseExtra>>() {
                        @Override
                        public void call(Collection<CaseExtra> caseExtras) {
                            // A null cursor means a fresh first page: old items are dropped, and
                            // an empty or null response shows the empty-tip card and ends the
                            // refresh.
                            if(cursor == null) {
                                Utils.sendTrackerByEvent("case_" + textMajors.getText() + "_" + textBackgrounds.getText());
                                getAdapter().clearItems();
                                if (caseExtras == null || caseExtras.size() == 0) {
                                    getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                                    onRefreshComplete();
                                    return;
                                }
                            }
                            boolean showHistorySearchHotValue = false;
                            layoutGroup.setVisibility(View.VISIBLE);
                            // Cases failing isValid are skipped but still counted in
                            // caseExtras.size() when the next cursor is computed below.
                            for (CaseExtra caseExtra : caseExtras) {
                                if(!caseExtra.isValid()) {
                                    continue;
                                }
                                // In search mode with an empty query, the results are discarded at
                                // the first valid case and history with the hot list is shown
                                // instead; the flag keeps the paging completion below from
                                // running.
                                if(isSearch && TextUtils.isEmpty(queryValue)) {//搜索显示历史
                                    getAdapter().clearItems();
                                    layoutGroup.setVisibility(View.GONE);
                                    showHistoryByHot(HomeFragment.this, sharedPrefKey, true, SEARCH_HOT_LIST,R.string.search_hot_major);
                                    onRefreshComplete();
                                    showHistorySearchHotValue = true;
                                    break;
                                } else {
                                    // The callback reads queryValue when it runs, so it stores the
                                    // query current at that moment in the history under
                                    // sharedPrefKey.
                                    getAdapter().addItem(new CaseItem(HomeFragment.this, caseExtra, new Action0() {
                                        @Override
                                        public void call() {
                                            Utils.addSearchHistory(queryValue, sharedPrefKey);
                                        }
                                    }, true ));
                                }
                            }

                            if(!showHistorySearchHotValue) {
                                onRefreshComplete(Utils.getNextCursor(cursor, size, caseExtras.size()));
                                if (cursor == null) {
                                    // Scrolls back to the top after a fresh first page.
                                    getListView().setSelection(0);
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // 86400 seconds a day times 7 gives 604800, one week, used until the next pull-to-refresh.
        cacheTtlSec = 86400 * 7;
        Activity activity = getActivity();
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_CASE_STUDIES_KEY;
        // Views are looked up in the host activity's layout, not in rootView; the centre spinner
        // is hidden so only the majors (left) and backgrounds (right) selectors remain.
        layoutGroup = (LinearLayout)activity.findViewById(R.id.layout_group_spinner);
        View layoutLeftSpinner = activity.findViewById(R.id.layout_left_spinner);
        View layoutRightSpinner = activity.findViewById(R.id.layout_right_spinner);
        textMajors = (TextView)activity.findViewById(R.id.left_title);
        textBackgrounds = (TextView)activity.findViewById(R.id.right_title);
        textMajorsIcon = (TextView)activity.findViewById(R.id.text_left_spinner);
        textBackgroundsIcon = (TextView)activity.findViewById(R.id.text_right_spinner);
        activity.findViewById(R.id.layout_center_spinner).setVisibility(View.GONE);

        instituteId = getArguments().getString("instituteId");
        instituteName = getArguments().getString("instituteName");
        isSearch = getArguments().getBoolean("isSearch");
        queryValue = getArguments().getString("searchValue");

        if (activity instanceof HomeActivity) {
            String title = getResources().getString(R.string.home_case);
            // The institute name is appended only when both name and id are non-empty, giving
            // "<case title> - <institute name>".
            if(!TextUtils.isEmpty(instituteName) && !TextUtils.isEmpty(instituteId)) {
                title = title + " - " + instituteName;
            }
            ((HomeActivity) activity).setTitle(title);

            layoutLeftSpinner.setVisibility(View.VISIBLE);
            layoutRightSpinner.setVisibility(View.VISIBLE);

            layoutLeftSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                        @Override
                        public void call(FieldOfStudyExtra fieldOfStudyExtra) {
                            // A null id from the popup stands for all majors and resets the label;
                            // any pick re-queries the first page.
                            majorId = fieldOfStudyExtra.getId();
                            if (majorId == null) {
                                textMajors.setText(R.string.all_majors);
                            } else {
                                textMajors.setText(fieldOfStudyExtra.getName());
                            }
                            onSearch(queryValue, null);
                        }
                    }, fieldOfStudies, textMajorsIcon, textMajors, true);
                }
            });

            layoutRightSpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimplePopWindow(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The picked string becomes the filter as is; a string equal to the
                            // all-backgrounds label is mapped to no filter in onSearch.
                            backgrounds = s;
                            textBackgrounds.setText(s);
                            onSearch(queryValue, null);
                        }
                    }, R.array.case_backgrounds_result, textBackgroundsIcon, textBackgrounds, backgrounds, true);
                }
            });

            layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);

            if(isSearch) {
                Utils.sendTrackerByEvent("search_case");
                // The first callback forgets the query, hides the spinners, resets both filters to
                // all and shows history with the hot list; the second starts a first-page search
                // for the given text.
                search((HomeActivity)getActivity(), getResources().getString(R.string.case_search_hint), new Action0() {
                    @Override
                    public void call() {
                        queryValue = null;
                        layoutGroup.setVisibility(View.GONE);
                        reloadUI(null, null);
                        showHistoryByHot(HomeFragment.this, sharedPrefKey, true, SEARCH_HOT_LIST,R.string.search_hot_major);
                    }
                }, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onSearch(s, null);
                    }
                }, sharedPrefKey);

                // An empty initial query opens on history and hot majors; otherwise the query is
                // put into the activity's search box and searched at once.
                if(TextUtils.isEmpty(queryValue)) {
                    showHistoryByHot(this, sharedPrefKey, true, SEARCH_HOT_LIST,R.string.search_hot_major);
                } else {
                    ((HomeActivity)activity).setSearchQAQuery(queryValue);
                    onSearch(queryValue, null);
                }

            } else {
                Utils.sendTrackerByEvent("case");
                ((HomeActivity) activity).onSearch(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        HomeActivity.startActivity(getActivity(), true, null);
                    }
                });
            }
        }

        // Filters from the arguments are applied after the listeners are set; a null majors or
        // backgrounds argument means all.
        majorId = getArguments().getString("majors");
        backgrounds = getArguments().getString("backgrounds");
        reloadUI(majorId, backgrounds);

        // No case request is made here in browse mode; the first page follows from
        // onLoadFieldOfStudy.
        getFieldOfStudies();
    }
}
