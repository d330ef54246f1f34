/*
 * Shows a paged list of institutes or programs in a DeckAdapter, either as a filtered browse list
 * (by country or field of study plus a ranking) or as a keyword search. onViewCreated reads the
 * arguments, binds the host activity's filter views, wires their popups and then loads the
 * field-of-study catalog; only once that catalog arrives does initData set the filter labels and
 * run the first query. onSearch sends each query to onSearchByInstitute or onSearchByMajors
 * depending on isMajorsType, and their API results go to onUpdateView or onUpdateProgramView,
 * which fill the adapter and hand back a next cursor for paging. The filter callbacks and the
 * queries share currentCountry, currentRank, detailMajorInstitute and queryValue, and onSearch
 * does nothing while the fragment is paused.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseSearchFragment;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.offer.SearchOfferTipItem;
import com.dorratec.android.dorratec.ui.program.ChooseProgramItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class ApplyFragment extends BaseSearchFragment {
    /**
     * Country label as displayed, compared with localized resource strings; null means no country
     * has been chosen.
     */
    String currentCountry;
    /**
     * Ranking label as displayed; each query turns it into a request key through
     * Institute.getInstituteValue.
     */
    String currentRank;
    LinearLayout layoutGroup;
    /**
     * Last query given to onSearch; result handlers in search mode stop filling the list if it has
     * since become empty.
     */
    String queryValue;
    /**
     * Search-history key, assigned only in search mode, so it is null in browse mode.
     */
    String sharedPrefKey;
    /**
     * Selected field of study; null stands for all specializations.
     */
    FieldOfStudyExtra detailMajorInstitute;
    private ChecklistsEvent checklistsEvent;
    private boolean isSearch;
    private boolean isScore;
    private String majorsId;
    private String defaultCountry;
    private String countryRank;
    private String majorRank;
    /**
     * The first ChecklistsEvent triggers a full reload; later ones only update items already
     * shown.
     */
    private boolean isNeedUploadAll = true;
    /**
     * Set by onResume and cleared by onPause; onSearch checks it before sending any request.
     */
    private boolean isVisibleToUser = true;
    /**
     * Catalog entries grouped by category, which is the shape the majors popup receives.
     */
    Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();
    /**
     * Catalog entries keyed by id, used by reLoadUI to restore a saved field of study.
     */
    HashMap<String, FieldOfStudyExtra> fieldOfStudyHashMap = new HashMap<>();
    boolean isInstitute = true;
    boolean isOffer = false;
    boolean isMajorsType = false;
    TextView textMajor;
    TextView textMajorSpinner;
    TextView textRank;
    TextView textRankSpinner;
    TextView textType;
    TextView textTypeSpinner;
    String typeTitle;
    /**
     * Makes sure only the first non-null catalog emission after each onViewCreated rebuilds the
     * maps and calls initData.
     */
    boolean isLoad = false;


    /**
     * Runs when the query was cleared while results were still being added: the list is emptied,
     * the filter bar hidden and the search-history empty item shown.
     */
    private void checkSearch() {
        getAdapter().clearItems();
        layoutGroup.setVisibility(View.GONE);
        showEmptyItem(ApplyFragment.this, sharedPrefKey, true);
        onRefreshComplete();
    }

    /**
     * Same as the full factory with isScore set to false.
     */
    public static ApplyFragment createFragment(String rankings, boolean isInstitute, boolean isOffer, boolean isMajorsType, boolean isSearch, String queryValue, String defaultCountry) {
        return createFragment(rankings, isInstitute, isOffer, isMajorsType, isSearch, queryValue, defaultCountry, false);
    }

    /**
     * The bundle keys here must match the ones read back in onViewCreated.
     */
    public static ApplyFragment createFragment(String rankings, boolean isInstitute, boolean isOffer, boolean isMajorsType, boolean isSearch, String queryValue, String defaultCountry, boolean isScore) {
        ApplyFragment fragment = new ApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ranking", rankings);
        bundle.putBoolean("institute", isInstitute);
        bundle.putBoolean("offer", isOffer);
        bundle.putBoolean("majorsType", isMajorsType);
        bundle.putBoolean("search", isSearch);
        bundle.putString("search_value", queryValue);
        bundle.putString("country_value", defaultCountry);
        bundle.putBoolean("score", isScore);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Default ranking label for the current mode and country. Majors mode uses majorRank, or
     * world_ranking when it is empty; China gives qs; United States gives countryRank, or psr when
     * it is empty; any other country gives qswur, so countryRank only matters for the US.
     */
    final String getFirstRank() {
        return isMajorsType ? TextUtils.isEmpty(majorRank) ? getString(R.string.world_ranking) : majorRank : (isChinaRank() ? getString(R.string.qs) : (isUSRank() ? TextUtils.isEmpty(countryRank) ? getString(R.string.psr) : countryRank : getString(R.string.qswur)));
    }

    /**
     * Does anything only when hosted by ApplyActivity. reLoadUI runs first so currentCountry and
     * currentRank are set before the first query is built.
     */
    final void initData(final Activity activity) {
        if (activity instanceof ApplyActivity) {
            reLoadUI(isMajorsType);
            layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);
            if (isSearch) {
                String hint_text = isInstitute ? getResources().getString(R.string.universities_or_colleges)
                        : getResources().getString(R.string.programs);
                sharedPrefKey = isInstitute ? DorraTecApplication.SEARCH_HISTORY_INSTITUTE_KEY : DorraTecApplication.SEARCH_HISTORY_PROGRAM_KEY;
                if (isInstitute) {
                    Utils.sendTrackerByEvent("institute_search");
                } else {
                    Utils.sendTrackerByEvent("instituteprogram_search");
                }

                // Clearing the search box resets to country mode and shows history; submitting
                // text starts a fresh first-page query.
                search((ApplyActivity) getActivity(), hint_text,
                        new Action0() {
                            @Override
                            public void call() {
                                // With queryValue null, responses still arriving for the old query
                                // end in checkSearch instead of adding items.
                                queryValue = null;
                                layoutGroup.setVisibility(View.GONE);
                                reLoadUI(false);
                                showEmptyItem(ApplyFragment.this, sharedPrefKey, true);
                            }
                        }, new Action1<String>() {
                            @Override
                            public void call(String s) {
                                onSearch(s, null);
                            }
                        }, sharedPrefKey);
                // With no initial query, search mode shows only the history and sends no request.
                if (TextUtils.isEmpty(queryValue)) {
                    showEmptyItem(ApplyFragment.this, sharedPrefKey, true);
                    return;
                }
                ((ApplyActivity) activity).setSearchQAQuery(queryValue);
                onSearch(queryValue, null);

            } else {
                Utils.sendTrackerByEvent("institute_list");
                // Browse mode queries even when queryValue is null, because the empty-query check
                // in onSearch applies only to search mode.
                onSearch(queryValue, null);
            }
        }
    }

    /**
     * Compares with the localized country name; a null currentCountry gives false.
     */
    private boolean isChinaRank() {
        if (currentCountry != null) {
            return currentCountry.equals(getActivity().getResources().getString(R.string.china));
        }
        return false;
    }

    private boolean isUSRank() {
        if (currentCountry != null) {
            return currentCountry.equals(getActivity().getResources().getString(R.string.united_states));
        }
        return false;
    }


    /**
     * 加载area of focus
     */
    private void loadFieldOfStudies(final Activity activity) {
        // The argument 3600 * 24 * 7 equals 604800, the number of seconds in a week.
        unsubscribeWhenStopped(wrapObservable(new FieldOfStudyApi().getFieldOfStudies(3600 * 24 * 7))
                .subscribe(new Action1<Collection<FieldOfStudyExtra>>() {
                    @Override
                    public void call(Collection<FieldOfStudyExtra> fieldOfStudieList) {
                        // Later emissions are ignored until onViewCreated sets isLoad back to
                        // false.
                        if (fieldOfStudieList != null && !isLoad) {
                            isLoad = true;
                            fieldOfStudies.clear();
                            fieldOfStudyHashMap.clear();
                            // Each entry goes into the id map and into its category's list; the
                            // list is created the first time its category appears. A repeated id
                            // replaces the map entry but is added to the category list again.
                            for (FieldOfStudyExtra fieldOfStudy : fieldOfStudieList) {
                                fieldOfStudyHashMap.put(fieldOfStudy.getId(), fieldOfStudy);
                                List<FieldOfStudyExtra> list = fieldOfStudies.get(fieldOfStudy.getCategory());
                                if (list == null) {
                                    list = new ArrayList<FieldOfStudyExtra>();
                                    fieldOfStudies.put(fieldOfStudy.getCategory(), list);
                                }
                                list.add(fieldOfStudy);
                            }
                            initData(activity);
                        }

                    }
                }));
    }

    /**
     * Clears majorsId so items built from these results carry no field of study left over from
     * majors mode.
     */
    private void onSearchByInstitute(String queryValue, final String cursor) {
        majorsId = null;
        final String rankKey = Institute.getInstituteValue(getActivity(), currentRank, Institute.INSTITUTE_RANKING_MAP);
        final String instituteCur = Institute.getInstituteValue(getActivity(), currentCountry, Institute.INSTITUTE_COUNTRY);
        // Program keyword search: programs filtered by country and ranking key, shown as
        // ChooseProgramItems.
        if (isSearch && !isInstitute) {
            unsubscribeWhenStopped(wrapObservable(ProgramApi.getProgramsByInstitute(queryValue, cursor, "" + size, instituteCur, rankKey))
                    .subscribe(new Action1<Collection<Program>>() {
                        @Override
                        public void call(Collection<Program> programCollection) {
                            onUpdateProgramView(programCollection, cursor);
                        }
                    }));
        } else {
            // Tracks only the first page of a browse list, for example
            // institute_list_<country>_<rankKey>, or institute_list_all_<rankKey> when no country
            // key maps.
            if (!isSearch && cursor == null) {
                if (!TextUtils.isEmpty(instituteCur)) {
                    Utils.sendTrackerByEvent("institute_list_" + instituteCur + "_" + rankKey);
                } else {
                    Utils.sendTrackerByEvent("institute_list_all_" + rankKey);
                }
            }
            // Institute keyword search ignores the country and rank filters, sending null for both
            // and giving items no rank key.
            final boolean isUniversality = isInstitute && isSearch;
            unsubscribeWhenStopped(wrapObservable(SchoolApi.searchByInstitute(queryValue, size, cursor, isUniversality ? null : instituteCur, isUniversality ? null : rankKey))
                    .subscribe(new Action1<Collection<Institute>>() {
                        @Override
                        public void call(Collection<Institute> institutes) {
                            onUpdateView(institutes, isUniversality ? null : rankKey, cursor);
                        }
                    }));
        }
    }

    /**
     * Takes the field id from the current selection, and maps the rank with INSTITUTE_RANK rather
     * than the INSTITUTE_RANKING_MAP used in country mode.
     */
    private void onSearchByMajors(String queryValue, final String cursor) {
        if (detailMajorInstitute != null) {
            majorsId = detailMajorInstitute.getId();
        } else {
            majorsId = null;
        }

        final String rankKey = Institute.getInstituteValue(getActivity(), currentRank, Institute.INSTITUTE_RANK);
        if (isSearch && !isInstitute) {
            unsubscribeWhenStopped(wrapObservable(ProgramApi.getProgramsByMajors(queryValue, cursor, "" + size, majorsId, rankKey))
                    .subscribe(new Action1<Collection<Program>>() {
                        @Override
                        public void call(Collection<Program> programCollection) {
                            onUpdateProgramView(programCollection, cursor);
                        }
                    }));
        } else {
            // Tracking happens only for the first page of a browse list with a field of study
            // chosen.
            if (!isSearch && !TextUtils.isEmpty(majorsId) && cursor == null) {
                Utils.sendTrackerByEvent("institute_list_" + majorsId + "_" + rankKey);
            }
            unsubscribeWhenStopped(wrapObservable(SchoolApi.searchByMajors(queryValue, size, cursor, majorsId, rankKey))
                    .subscribe(new Action1<Collection<Institute>>() {
                        @Override
                        public void call(final Collection<Institute> institutes) {
                            onUpdateView(institutes, rankKey, cursor);
                        }
                    }));
        }
    }

    /**
     * A null cursor marks the first page, which replaces the list; later pages are appended.
     */
    final void onUpdateProgramView(Collection<Program> programs, String cursor) {
        if (cursor == null) {
            getAdapter().clearItems();
        }

        // An empty first page shows the search-empty card and ends the refresh without a cursor.
        if (cursor == null && (programs == null || programs.size() == 0)) {
            getAdapter().addItem(new CardEmptyItem(this, R.drawable.empty_ic_search, R.string.warning_search_empty));
            onRefreshComplete();
        } else {
            // The offer tip is added before the items of every page that reaches this branch.
            if (isOffer) {
                getAdapter().addItem(new SearchOfferTipItem(this));
            }
            layoutGroup.setVisibility(View.VISIBLE);
            int programSize = programs.size();
            // Stops as soon as the query is found empty, so a cleared search never shows stale
            // programs.
            for (Program program : programs) {
                if (TextUtils.isEmpty(queryValue)) {
                    checkSearch();
                    return;
                }
                getAdapter().addItem(new ChooseProgramItem(this, program, checklistsEvent, true, isOffer));
            }
            // Passes this page's count so the next cursor can be derived from the current cursor
            // and page size.
            onRefreshComplete(Utils.getNextCursor(cursor, size, programSize));
            if (cursor == null) {
                // Scrolls back to the top only after a first-page reload.
                getListView().setSelection(0);
            }
        }

    }

    /**
     * Same paging rules as onUpdateProgramView; the empty card uses the search icon in search mode
     * and the content icon when browsing.
     */
    final void onUpdateView(Collection<Institute> institutes, String rangKey, String cursor) {
        if (cursor == null) {
            getAdapter().clearItems();
        }
        int institutesSize = institutes.size();
        if (institutesSize == 0 && cursor == null) {
            if (isSearch) {
                getAdapter().addItem(new CardEmptyItem(this, R.drawable.empty_ic_search, R.string.warning_search_empty));
            } else {
                getAdapter().addItem(new CardEmptyItem(this, R.drawable.empty_ic_content, R.string.action_warning_empty));
            }
            onRefreshComplete();
        } else {
            // The filter bar stays hidden for institute keyword search, since those queries ignore
            // the filters.
            layoutGroup.setVisibility(isSearch && isInstitute ? View.GONE : View.VISIBLE);
            for (Institute institute : institutes) {
                if (isSearch) {
                    if (TextUtils.isEmpty(queryValue)) {
                        checkSearch();
                        return;
                    }
                    // Search results use the score item variant when the fragment was created with
                    // isScore.
                    if (isScore) {
                        getAdapter().addItem(new InstituteItem(this, institute, null, InstituteItem.ToInstituteType.SCORE, null, null,false));
                    } else {
                        getAdapter().addItem(new InstituteItem(this, institute, null));
                    }
                } else {
                    // Browse items carry the rank key, the chosen field id and the offer flag, and
                    // record whether they came from the institute or program list.
                    InstituteItem.ToInstituteType type = isInstitute ? InstituteItem.ToInstituteType.FROM_INSTITUTE : InstituteItem.ToInstituteType.FROM_PROGRAM;
                    getAdapter().addItem(new InstituteItem(this, institute, rangKey, type, majorsId, null, isOffer));
                }
            }
            // A short page in the institute browse list marks its end and adds an end item linking
            // to ApplyActivity. Example: with size 20, a page of 7 institutes gives 7 < 20, so the
            // end item is added.
            if (institutesSize < size && isInstitute && !isSearch) {
                boolean isDo = cursor != null || institutesSize != 0;
                getAdapter().addItem(new InstituteListEndItem(this, isDo, new Action0() {
                    @Override
                    public void call() {
                        ApplyActivity.startActivity(getActivity(), null, null, isInstitute, isOffer, true, null, null);
                    }
                }));
            }
            onRefreshComplete(Utils.getNextCursor(cursor, size, institutesSize));
            if (cursor == null) {
                getListView().setSelection(0);
            }
        }

    }

    /**
     * 初始化ui
     */
    final void reLoadUI(boolean isMajorsType) {
        // getResources would throw while the fragment is not added, so nothing is done then.
        if (!isAdded()) {
            return;
        }
        // Resets the country to the default from the arguments, discarding any earlier popup
        // choice.
        currentCountry = defaultCountry;
        this.isMajorsType = isMajorsType;
        if (isMajorsType) {
            // Restores the saved field: index 0 gives the name and index 1 the id, as stored by
            // Utils.setSearchFos(name, id).
            String fosName = Utils.getSearchFos(0);
            textMajor.setText(TextUtils.isEmpty(fosName) ? getResources().getString(R.string.all_specializations) : fosName);
            String fosId = Utils.getSearchFos(1);
            // With no saved id, "computer_science" is looked up; if the catalog has no such id,
            // the selection stays null and the label keeps the saved name or "all
            // specializations".
            if (fosId == null) {
                fosId = "computer_science";
            }
            detailMajorInstitute = fieldOfStudyHashMap.get(fosId);
            detailMajors = detailMajorInstitute;
            if (detailMajorInstitute != null) {
                textMajor.setText(detailMajorInstitute.getName());
            }
            typeTitle = getResources().getString(R.string.major);
        } else {
            typeTitle = getResources().getString(R.string.country);
            if (isInstitute) {
                // Institute browsing falls back to China when no default country was passed, and
                // writes it into currentCountry so the ranking defaults follow.
                if (currentCountry == null) {
                    currentCountry = getString(R.string.china);
                    textMajor.setText(R.string.china);
                } else {
                    textMajor.setText(currentCountry);
                }
            } else {
                // Program browsing shows all countries, while currentCountry still holds
                // defaultCountry.
                textMajor.setText(R.string.all_countries);
            }

        }
        textType.setText(typeTitle);
        // Must come after the mode and country are set, because getFirstRank reads both.
        currentRank = getFirstRank();
        textRank.setText(currentRank);

    }


    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Requests further pages only when the adapter holds a cursor; first pages go through
        // onSearch with a null cursor.
        return new DeckAdapter(getListView().getContext()) {

            @Override
            public void load() {
                if (cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }

        };
    }

    /**
     * 排行列表
     */
    public int getRankArray() {
        // Follows the same branches as getFirstRank, so the popup lists rankings that fit the
        // current mode and country.
        return isMajorsType ? (isInstitute ? R.array.ranking_world_major_universities : R.array.ranking_world_major_programs) : (isChinaRank() ? R.array.ranking_china : (isUSRank() ? R.array.ranking_us : R.array.ranking_world_universities));
    }


    /**
     * The first event reloads so that new items are built with it; later events are pushed into
     * the existing ChooseProgramItems and the list is redrawn.
     */
    public void onEventMainThread(ChecklistsEvent checklistsEvent) {
        this.checklistsEvent = checklistsEvent;
        if (isNeedUploadAll) {
            isNeedUploadAll = false;
            onSearch(queryValue, null);
        } else {
            for (int i = 0; i < getAdapter().getCount(); i++) {
                Object object = getAdapter().getItem(i);
                if (object instanceof ChooseProgramItem) {
                    ChooseProgramItem item = (ChooseProgramItem) object;
                    item.setChecklistsEvent(this.checklistsEvent);
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    @Override
    public void onRefreshStarted() {
        // Pull-to-refresh does nothing in search mode and just ends the spinner.
        if (isSearch) {
            setRefreshComplete();
        } else {
            onSearch(queryValue, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
    }


    @Override
    protected void onSearch(String queryValue, String cursor) {
        // While paused the call is dropped entirely, queryValue included.
        if (isVisibleToUser) {
            this.queryValue = queryValue;
            if (isSearch) {
                // The query is stored before this check, so an empty query still clears queryValue
                // for the result handlers.
                if (TextUtils.isEmpty(queryValue)) {
                    return;
                }
            }
            if (isMajorsType) {
                onSearchByMajors(queryValue, cursor);
            } else {
                onSearchByInstitute(queryValue, cursor);
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults apply when an argument is missing; institute defaults to true.
        isSearch = getArguments().getBoolean("search", false);
        isScore = getArguments().getBoolean("score", false);
        isMajorsType = getArguments().getBoolean("majorsType", false);
        isInstitute = getArguments().getBoolean("institute", true);
        isOffer = getArguments().getBoolean("offer", false);
        // The single ranking argument sets majorRank or countryRank, depending on the mode.
        String rankings = getArguments().getString("ranking");
        if (isMajorsType) {
            majorRank = rankings;
        } else {
            countryRank = rankings;
        }
        queryValue = getArguments().getString("search_value");
        defaultCountry = getArguments().getString("country_value");
        final Activity activity = getActivity();
        // These views are looked up in the host activity's layout, not in the fragment's own view.
        layoutGroup = (LinearLayout) activity.findViewById(R.id.layout_group);
        View layout_type = activity.findViewById(R.id.layout_type);
        View layout_major = activity.findViewById(R.id.layout_major);
        View layout_rank = activity.findViewById(R.id.layout_rank);
        textMajorSpinner = (TextView) activity.findViewById(R.id.text_major_spinner);
        textRankSpinner = (TextView) activity.findViewById(R.id.text_rank_spinner);
        textTypeSpinner = (TextView) activity.findViewById(R.id.text_type_spinner);
        textMajor = (TextView) activity.findViewById(R.id.text_major);
        textRank = (TextView) activity.findViewById(R.id.text_rank);
        textType = (TextView) activity.findViewById(R.id.text_type);
        // The filter listeners are wired only for an ApplyActivity host, the same condition
        // initData checks.
        if (activity instanceof ApplyActivity) {

            layout_major.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isMajorsType) {
                        showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                            @Override
                            public void call(FieldOfStudyExtra fieldOfStudy) {
                                // A null choice means all specializations; the choice is stored
                                // through Utils.setSearchFos so reLoadUI can restore it.
                                detailMajorInstitute = fieldOfStudy;
                                if (detailMajorInstitute == null) {
                                    Utils.setSearchFos(null, null);
                                    textMajor.setText(R.string.all_specializations);
                                } else {
                                    Utils.setSearchFos(detailMajorInstitute.getName(), detailMajorInstitute.getId());
                                    textMajor.setText(detailMajorInstitute.getName());
                                }
                                onSearch(queryValue, null);

                            }
                        }, fieldOfStudies, textMajorSpinner, textMajor, false, false);
                    } else {
                        showSimplePopWindow(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                currentCountry = s;
                                textMajor.setText(currentCountry);
                                // The default rank is recomputed because the ranking list depends
                                // on the country.
                                currentRank = getFirstRank();
                                textRank.setText(currentRank);
                                onSearch(queryValue, null);
                            }
                        }, R.array.countries, textMajorSpinner, textMajor, currentCountry, true);
                    }

                }
            });
            layout_rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimplePopWindow(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            currentRank = s;
                            textRank.setText(currentRank);
                            onSearch(queryValue, null);
                        }
                    }, getRankArray(), textRankSpinner, textRank, currentRank, true);
                }
            });
            layout_type.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSimplePopWindow(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            typeTitle = s;
                            textType.setText(typeTitle);
                            // Majors mode is chosen only when the picked title equals the major
                            // string; reLoadUI also resets the country and rank to their defaults.
                            reLoadUI(typeTitle != null && typeTitle.equals(getResources().getString(R.string.major)));
                            onSearch(queryValue, null);
                        }
                    }, R.array.tab_names, textTypeSpinner, textType, typeTitle, true);
                }
            });
        }
        // Reset so the catalog emission for this view runs initData once more.
        isLoad = false;
        loadFieldOfStudies(activity);

    }
}
