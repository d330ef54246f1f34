/*
 * Shows a paged list of institutes, or of programs when searching, and lets the user filter
 * institutes by kind, field of study and rank through three header selectors. onViewCreated reads
 * the arguments, wires the selectors, sets default filters and requests the field-of-study list.
 * The first non-null list that reaches onLoadFieldOfStudy then either opens the search bar or
 * loads the first page. onSearch sends each request to onSearchInstitute or onSearchProgram; these
 * fill the deck adapter and pass a next cursor so the adapter's load() can append later pages.
 * Filter fields such as queryValue, majorId, rank, kindGroup and kindDetail are shared by every
 * listener and query, and cacheTtlSec sets how long institute results may come from cache.
 */
package com.dorratec.android.dorratec.ui.institutes;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.models.SearchCategoryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institute.InstituteListEndItem;
import com.dorratec.android.dorratec.ui.offer.SearchTipItem;
import com.dorratec.android.dorratec.ui.programs.ProgramsItem;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action3;

/**
 * Main screen for finding the institutes
 */
public class HomeFragment extends DataFragment {
    // Field Definitions

    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<String, List<FieldOfStudyExtra>>();
    /**
     * Set from getActivity() in onViewCreated; the header views, broadcasts and finish() all go
     * through it.
     */
    private Activity activity;
    private boolean isSearch;
    private boolean isScore;
    private boolean isInstitute = true;
    private boolean isOffer = false;
    /**
     * onSearch does nothing while this is false, so no query starts between onPause and onResume.
     */
    private boolean isVisibleToUser = true;
    /**
     * Lets onLoadFieldOfStudy handle only one non-null list after each getFieldOfStudies call from
     * onViewCreated; later lists are ignored.
     */
    private boolean isLoadFos = false;
    /**
     * Cache lifetime in seconds for filtered institute queries. onViewCreated raises it to a week,
     * and onRefreshStarted drops it back to 1 for a fresh fetch.
     */
    private int cacheTtlSec = 1;
    private String sharedPrefKey;
    private String queryValue;
    private TextView textKindSpinner;
    private TextView textKind;
    private TextView textRankBasisSpinner;
    private TextView textRankBasis;
    private TextView textRankSpinner;
    private TextView textRank;
    /**
     * Selected field of study. It holds either an id or the "overall" label string, and is0verAll
     * treats null and that label the same way.
     */
    private String majorId;
    /**
     * Rank label shown in the right selector. onSearchInstitute turns it into a ranking key
     * through InstituteExtra.getInstituteValue.
     */
    private String rank;
    private String kindGroup;
    private String kindDetail;
    /**
     * Resource id of the second-level kind list for the chosen group. It is 0 when the group has
     * no details, and it also affects include_not_ranked and how the kind pop-up is drawn.
     */
    private int kindSecondResultId;
    /**
     * String array offered by the rank selector. reLoadRank recomputes it whenever kind or field
     * of study changes.
     */
    private int rankArrayId = R.array.institute_rank_normal_array;
    /**
     * Fixed suggestion entries passed to showHistoryByHot. They are shown in program search while
     * the query is empty.
     */
    private List<SearchCategoryExtra> SEARCH_HOT_LIST =
            ImmutableList.<SearchCategoryExtra>builder()
                    .add(new SearchCategoryExtra(R.string.search_computer_science,
                            "computer_science", SearchCategoryExtra.SearchKind.PROGRAM))
                    .add(new SearchCategoryExtra(R.string.search_mathematics, "mathematics",
                            SearchCategoryExtra.SearchKind.PROGRAM))
                    .add(new SearchCategoryExtra(R.string.search_finance, "finance",
                            SearchCategoryExtra.SearchKind.PROGRAM))
                    .add(new SearchCategoryExtra(R.string.search_statistics, "statistics",
                            SearchCategoryExtra.SearchKind.PROGRAM))
                    .build();

    /**
     * The adapter's load() is the paging hook: it fetches only while the adapter holds a cursor,
     * appending the next page for the current query. The first page always comes from onSearch
     * with a null cursor.
     */
    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    onSearch(queryValue, cursor);
                }
            }
        };
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // 7 days × 24 hours × 3600 seconds = 604800. Filter changes reuse cached results for that
        // long until a pull-to-refresh.
        cacheTtlSec = 604800; // 7 * 24 * 3600

        activity = getActivity();
        // Argument keys match those written by createFragment; missing booleans fall back to the
        // defaults given here.
        isSearch = getArguments().getBoolean("search", false);
        isScore  = getArguments().getBoolean("score", false);
        isInstitute = getArguments().getBoolean("institute", true);
        isOffer = getArguments().getBoolean("offer", false);
        String fos = getArguments().getString("fos");
        kindGroup  = getArguments().getString("kind_group");
        kindDetail  = getArguments().getString("kind_detail");
        rank  = getArguments().getString("rank_group");
        queryValue = getArguments().getString("search_value");
        boolean isVisible = getArguments().getBoolean("kind_visible", false);
        // The spinners live in the hosting activity's layout, not the fragment's root view. The
        // left (kind) selector is shown only when kind_visible was set.
        View layoutLeft = activity.findViewById(R.id.layout_left_spinner);
        layoutLeft.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        View layoutCenter = activity.findViewById(R.id.layout_center_spinner);
        View layoutRight = activity.findViewById(R.id.layout_right_spinner);

        textRankSpinner = (TextView) activity.findViewById(R.id.text_right_spinner);
        textRankBasisSpinner = (TextView) activity.findViewById(R.id.text_center_spinner);
        textKindSpinner = (TextView) activity.findViewById(R.id.text_left_spinner);
        textRank = (TextView) activity.findViewById(R.id.right_title);
        textRankBasis = (TextView) activity.findViewById(R.id.center_title);
        textKind = (TextView) activity.findViewById(R.id.left_title);

        // Right selector: choosing a rank updates the label and reloads from the first page, since
        // a null cursor clears the list.
        layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String val) {
                        rank = val;
                        textRank.setText(rank);
                        onSearchInstitute(queryValue, null);
                    }
                }, rankArrayId, textRankSpinner, textRank, rank, true);
            }
        });

        layoutCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the college group uses a fixed overall list; other groups use the
                // field-of-study picker built from fieldOfStudies. kindGroup is non-null here
                // because it gets a default further down, before any click can happen.
                if (kindGroup.equals(getString(R.string.institute_cn_college))) {
                    showSimplePopWindow(new Action1<String>() {
                        @Override
                        public void call(String val) {
                            majorId = val;
                            textRankBasis.setText(majorId);
                            // reLoadRank must run before the search because the rank list, and so
                            // the ranking key, depends on majorId.
                            reLoadRank();
                            onSearchInstitute(queryValue, null);
                        }
                    }, R.array.institute_overall_array, textRankBasisSpinner, textRankBasis,
                            majorId, true);
                } else {
                    showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                        @Override
                        public void call(FieldOfStudyExtra fos) {
                            majorId = fos.getId();
                            // A null id is the picker's overall choice; it shows the overall label
                            // and makes is0verAll true.
                            if (majorId == null) {
                                textRankBasis.setText(R.string.institute_overall);
                            } else {
                                textRankBasis.setText(fos.getName());
                            }
                            reLoadRank();
                            onSearchInstitute(queryValue, null);
                        }
                    }, fieldOfStudies, textRankBasisSpinner, textRankBasis, false, false, true);
                }
            }
        });

        layoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left selector: if the chosen group has a second-level list (getInstituteKind
                // returns non-zero), a detail pop-up opens and the detail choice applies.
                // Otherwise the group alone applies.
                showKindPopWindow(new Action3<View, String, ListView>() {
                    @Override
                    public void call(View parent, final String val, ListView listView) {
                        kindSecondResultId = InstituteExtra.getInstituteKind(activity, val);
                        if (kindSecondResultId != 0) {
                            showKindDetailPopWindow(listView, parent, kindSecondResultId,
                                    new Action3<Boolean, String, String>() {
                                        @Override
                                        public void call(Boolean changed, final String val, String val1) {
                                            disappearPopWindow(textKindSpinner, textKind, true);
                                            // Runs before kindDetail is overwritten so
                                            // setInstituteKind can compare the old detail with the
                                            // new one.
                                            setInstituteKind(changed, kindDetail, val1);
                                            kindDetail = val1;
                                            kindGroup = val;
                                            reLoadRank();
                                            onSearchInstitute(queryValue, null);
                                        }
                                    }, kindGroup, val, kindDetail);
                        } else {
                            // A group without details clears the detail and the rank, so
                            // reLoadRank picks the first entry of the new rank array. A rank label
                            // from another group's list is not carried over.
                            setInstituteKind(true, kindGroup, val);
                            kindDetail = null;
                            kindGroup = val;
                            rank = null;
                            reLoadRank();
                            onSearchInstitute(queryValue, null);
                        }

                    }
                }, isInstitute ? R.array.institute_kind : R.array.program_kind, textKindSpinner,
                        textKind, kindGroup, kindSecondResultId > 0, true);
            }
        });

        // With no kind_group argument, browsing starts at the global university group.
        if (TextUtils.isEmpty(kindGroup)) {
            kindGroup = getResources().getString(R.string.institute_global_univ);
        }

        // majorId starts as the overall label and takes the fos argument only when that is
        // non-empty and not itself the overall label. For example, fos "" or the overall label
        // leaves it as overall.
        majorId = getResources().getString(R.string.institute_overall);

        if (!(TextUtils.isEmpty(fos) || fos.equals(getResources().getString(R.string.institute_overall)))) {
            majorId = fos;
        }

        textKind.setText(kindGroup);
        textRankBasis.setText(majorId);

        // Needs kindGroup and majorId set first, since getRankArray reads both.
        reLoadRank();

        // Cleared so the list that arrives after this request rebuilds fieldOfStudies.
        isLoadFos = false;
        getFieldOfStudies();
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudyList) {
        super.onLoadFieldOfStudy(fieldOfStudyList);
        if (fieldOfStudyList != null && !isLoadFos) {
            isLoadFos = true;
            fieldOfStudies.clear();
            for (FieldOfStudyExtra fos : fieldOfStudyList) {
                List<FieldOfStudyExtra> categoryFieldOfStudies
                        = fieldOfStudies.get(fos.getCategory());
                if (categoryFieldOfStudies == null) {
                    categoryFieldOfStudies = new ArrayList<FieldOfStudyExtra>();
                    fieldOfStudies.put(fos.getCategory(), categoryFieldOfStudies);

                }
                // When majorId still holds the overall label, this matches only if some id equals
                // that label.
                if (majorId != null && fos.getId().equals(majorId)) {
                    textRankBasis.setText(fos.getName());
                    setFieldOfStudy(fos);
                }
                categoryFieldOfStudies.add(fos);

            }
            // Search mode picks hint, history key and tracking event by institute or program. It
            // then gives the search bar two callbacks: clearing resets queryValue and shows
            // history, and submitting runs a first-page search.
            if (isSearch) {
                String hint = isInstitute ?
                        getResources().getString(R.string.institute_search_hint) :
                        getResources().getString(R.string.program_search_hint);
                sharedPrefKey = isInstitute ? DorraTecApplication.SEARCH_HISTORY_INSTITUTE_KEY :
                        DorraTecApplication.SEARCH_HISTORY_PROGRAM_KEY;
                String v =  isInstitute ? "search_institute" :
                        "search_program";
                Utils.sendTrackerByEvent(v);
                search((HomeActivity) activity, hint,
                        new Action0() {
                            @Override
                            public void call() {
                                queryValue = null;
                                if (isInstitute) {
                                    showInstituteItem(HomeFragment.this, sharedPrefKey, true);
                                } else {
                                    showHistoryByHot(HomeFragment.this, sharedPrefKey, true, SEARCH_HOT_LIST,
                                            R.string.search_hot_major);
                                }
                            }
                        },
                        new Action1<String>() {
                            @Override
                            public void call(String s) {
                                onSearch(s, null);
                            }
                        }, sharedPrefKey, true);
                // An empty starting query shows history (plus nearby institutes, or hot majors for
                // programs). Otherwise the query is put into the search field and run at once.
                if (TextUtils.isEmpty(queryValue)) {
                    if (isInstitute) {
                        showInstituteItem(this, sharedPrefKey, true);
                    } else {
                        showHistoryByHot(this, sharedPrefKey, true, SEARCH_HOT_LIST,
                                R.string.search_hot_major);
                    }
                } else {
                    ((HomeActivity) activity).setSearchQAQuery(queryValue);
                    this.onSearch(queryValue, null);
                }
            } else {
                // Browse mode loads the first page; onSearch ignores the query here and sends
                // null.
                onSearch(queryValue, null);
            }

        }
    }

    /**
     * Reads the location once, then passes showHistory two callbacks. Both load nearby institutes
     * when location can be obtained. They differ only in the fallback: the first just ends the
     * refresh, while the second also adds a search-tip card.
     */
    private void showInstituteItem(Fragment fragment, String sharedPrefKey, boolean isOffer) {
        final Location location = Utils.getLocation(fragment.getActivity());
        showHistory(fragment, sharedPrefKey, isOffer,
                new Action0() {
                    @Override
                    public void call() {
                        if (Utils.isCanGetLocation(getActivity())) {
                            getInstitutes(location);
                        } else {
                            onRefreshComplete();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (Utils.isCanGetLocation(getActivity())) {
                            getInstitutes(location);
                        } else {
                            getAdapter().addItem(new CardEmptyItem(HomeFragment.this,
                                    R.drawable.tip_search, R.string.tip_search));
                            onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Fetches up to 10 institutes with no cursor and a cache lifetime of 0. Coordinates are added
     * only if a location was found.
     */
    private void getInstitutes(Location location) {
        final InstituteParams params = new InstituteParams(10, null);
        if (location != null) {
            params.lon = location.getLongitude();
            params.lat = location.getLatitude();
        }
        InstituteApi api = new InstituteApi();
        unsubscribeWhenStopped(wrapObservable(api.getInstitutes(params, 0)).subscribe(
                new Action1<Collection<InstituteExtra>>() {
                    @Override
                    public void call(Collection<InstituteExtra> institutes) {
                        // A null result shows the search tip instead of a title with an empty
                        // list.
                        if (institutes == null) {
                            getAdapter().addItem(new CardEmptyItem(HomeFragment.this,
                                    R.drawable.tip_search, R.string.tip_search));
                            onRefreshComplete();
                        } else {
                            getAdapter().addItem(new GroupTitle(HomeFragment.this,
                                    R.string.search_nearby_institute, R.dimen.space_30,
                                    R.dimen.space_19));
                            for (final InstituteExtra institute : institutes) {
                                getAdapter().addItem(new InstitutesItem(HomeFragment.this, institute,
                                                null, null,
                                                new Action0() {
                                                    @Override
                                                    public void call() {
                                                        // Only Chinese institutes open a detail screen from
                                                        // this nearby list; other rows do nothing when
                                                        // clicked.
                                                        if (institute.isChina()) {
                                                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(getActivity(),
                                                                    null, institute.getSlug(),
                                                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.DATABASE);
                                                        }
                                                    }
                                }));
                            }
                            onRefreshComplete();
                        }
                    }
                }));
    }

    /**
     * Builds InstituteParams from the current filters. In search mode only the query is set, plus
     * include_not_ranked and china_degree, which apply in both modes. Browse mode sets location
     * fields from kind group and detail, and sets either an overall ranking key or a field of
     * study with its own ranking key.
     */
    private void onSearchInstitute(String query, final String cursor) {
        String country = InstituteExtra.getInstituteValue(activity, kindGroup,
                InstituteExtra.INSTITUTE_COUNTRY);
        final String rangKey = InstituteExtra.getInstituteValue(activity, rank,
                InstituteExtra.INSTITUTE_RANKING);
        final InstituteParams params = new InstituteParams(size, cursor);
        if (isSearch) {
            params.query = query;
        } else {
            // For groups that use state-level countries, the detail itself maps to the country
            // value and no state is set. Other groups take the country from the group and the
            // state from the detail.
            if (InstituteExtra.isStateCountry(activity, kindGroup)) {
                params.country = InstituteExtra.getInstituteValue(activity, kindDetail,
                        InstituteExtra.INSTITUTE_STATE_COUNTRY_VALUE);
            } else {
                params.country = country;
                params.state = InstituteExtra.getInstituteValue(activity, kindDetail,
                        InstituteExtra.INSTITUTE_STATE_VALUE);
            }
            if (is0verAll()) {
                params.ranking_key = rangKey;
            } else {
                params.field_of_study = majorId;
                params.field_of_study_ranking_key = rangKey;
            }
            // Tracking is sent only for a first page, so paging adds no events. The event name
            // joins the three header labels, as in "institute_<kind>_<basis>_<rank>".
            if (cursor == null) {
                String event = "institute_" + textKind.getText() + "_" + textRankBasis.getText()
                        + "_" + textRank.getText();
                Utils.sendTrackerByEvent(event);
            }
        }
        // Unranked institutes are included only for an overall query outside the global university
        // group, and only when the detail is not a global kind or the group has no second level.
        if (is0verAll() && !kindGroup.equals(getString(R.string.institute_global_univ))) {
            if (!InstituteExtra.isKindGroupGlobal(getActivity(), kindDetail) || kindSecondResultId == 0) {
                params.include_not_ranked = true;
            }
        }
        params.china_degree = InstituteExtra.getInstituteValue(getActivity(), kindGroup,
                InstituteExtra.INSTITUTE_CHINA_DEGREE);
        unsubscribeWhenStopped(
                wrapObservable(new InstituteApi().getInstitutes(
                        params, cacheTtlSec)).subscribe(
                        new Action1<Collection<InstituteExtra>>() {
                            @Override
                            public void call(Collection<InstituteExtra> institutes) {
                                // A null cursor means a new query, so the old rows are replaced;
                                // pages with a cursor append.
                                if (cursor == null) {
                                    getAdapter().clearItems();
                                }
                                // The raw page size is what getNextCursor uses to decide whether
                                // more pages follow.
                                int validCount = institutes.size();
                                // An empty first page shows the empty card. An empty later page
                                // still goes through cursor handling, so paging stops cleanly.
                                if (validCount != 0 || cursor != null) {
                                    for (final InstituteExtra institute : institutes) {
                                        // If the search box was cleared while the request was in
                                        // flight, the results are dropped and history is shown.
                                        // checkSearch ends the refresh itself, which is why the
                                        // method returns here.
                                        if (isSearch && TextUtils.isEmpty(queryValue)) {
                                            checkSearch();
                                            return;
                                        }
                                        getAdapter().addItem(new InstitutesItem(HomeFragment.this, institute,
                                                isSearch ? null : rangKey, isSearch ? null : majorId,
                                                new Action0() {
                                                    @Override
                                                    public void call() {
                                                        // In score mode a click hands the choice back
                                                        // through preferences (name, slug, province
                                                        // cleared), broadcasts the destroy action and closes
                                                        // the activity. Otherwise it records the query in
                                                        // history and opens the institute screen.
                                                        if (isScore) {
                                                            Utils.putPreferencesValue("score_institute_name",
                                                                    institute.getInstituteName());
                                                            Utils.putPreferencesValue("score_institute_slug",
                                                                    institute.getSlug());
                                                            Utils.putPreferencesValue("score_province_key", null);
                                                            activity.sendBroadcast(new Intent(DorraTecApplication.DESTROY_ACTION));
                                                            activity.finish();
                                                        } else {
                                                            Utils.addSearchHistory(queryValue, sharedPrefKey);
                                                            // Institute mode opens the DATABASE tab and program
                                                            // mode opens OPPORTUNITY.
                                                            com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex index = isInstitute ?
                                                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.DATABASE :
                                                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.OPPORTUNITY;
                                                            String fosId = null;
                                                            String fosName = null;
                                                            // A field of study is passed on only for non-Chinese
                                                            // institutes in program mode with a specific field
                                                            // selected; its name is taken from the center label.
                                                            if (!institute.isChina()) {
                                                                if (!isInstitute && !is0verAll()) {
                                                                    fosId = majorId;
                                                                    fosName = (fosId == null) ? null :
                                                                            textRankBasis.getText().toString();
                                                                }
                                                            }
                                                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(getActivity(), null, institute.getSlug(),
                                                                    index, institute.getInstituteType(), fosId, fosName, isOffer);
                                                        }
                                                    }
                                                }));
                                    }
                                    // Worked from the current cursor, page size and row count; a
                                    // null result is treated as the last page and gets an end
                                    // item.
                                    String cs = Utils.getNextCursor(cursor, size, validCount);
                                    if (cs == null) {
                                        if (isSearch) {
                                            getAdapter().addItem(new PlaceholderItem(HomeFragment.this, R.dimen.space_30,
                                                    R.color.white));

                                        } else {
                                            // Browse mode ends the list with an item that opens
                                            // this package's HomeActivity with the current
                                            // institute and offer flags.
                                            getAdapter().addItem(new InstituteListEndItem(HomeFragment.this, true, new Action0() {
                                                @Override
                                                public void call() {
                                                    HomeActivity.startActivity(activity, isInstitute, isOffer, false, null);
                                                }
                                            }));
                                        }
                                    }
                                    // Passes the next cursor into the base class's refresh
                                    // completion, which the adapter's load() relies on to append
                                    // more.
                                    onRefreshComplete(cs);
                                    if (cursor == null) {
                                        // Scrolls to the top only for a new query, so appended
                                        // pages keep their position.
                                        getListView().setSelection(0);
                                    }
                                } else {
                                    getAdapter().addItem(
                                            new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty,
                                                    R.string.tip_empty));
                                    onRefreshComplete();
                                }
                            }
                        }));
    }

    private void onSearchProgram(String query, final String cursor) {
        // programsMap is rebuilt on every page, so it holds only the programs of the latest
        // response, keyed by program id.
        programsMap.clear();
        // Program search always covers the three degree levels in this fixed comma-separated list.
        ProgramParams params = new ProgramParams(size, cursor, "undergrad,master,phd");
        params.query = query;
        ProgramApi api = new ProgramApi();
        unsubscribeWhenStopped(wrapObservable(api.getPrograms(params)).subscribe(
                new Action1<Collection<ProgramExtra>>() {
                    @Override
                    public void call(Collection<ProgramExtra> programs) {
                        if (cursor == null) {
                            getAdapter().clearItems();
                        }
                        if (cursor != null || programs != null && programs.size() != 0) {
                            // In offer mode each page starts with a search-tip row.
                            if (isOffer) {
                                getAdapter().addItem(new SearchTipItem(HomeFragment.this));
                            }
                            int validCount = programs.size();
                            for (ProgramExtra program : programs) {
                                // Same in-flight guard as the institute path: a cleared query
                                // drops the page and returns to history.
                                if (TextUtils.isEmpty(queryValue)) {
                                    checkSearch();
                                    return;
                                }
                                final ProgramsItem programsItem = new ProgramsItem(
                                        HomeFragment.this, program, isOffer,
                                        new Action0() {
                                            @Override
                                            public void call() {
                                                // Opening a program records the current query in
                                                // search history.
                                                Utils.addSearchHistory(queryValue, sharedPrefKey);
                                            }
                                        });
                                programsMap.put(program.getId(), programsItem);
                                getAdapter().addItem(programsItem);
                            }
                            String cs = Utils.getNextCursor(cursor, size, validCount);
                            if (cs == null) {
                                getAdapter().addItem(
                                        new PlaceholderItem(HomeFragment.this,
                                                R.dimen.space_30, R.color.white));
                            }
                            onRefreshComplete(cs);
                            if (cursor == null) {
                                getListView().setSelection(0);
                            }
                        } else {
                            getAdapter().addItem(
                                    new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty,
                                            R.string.tip_empty));
                            onRefreshComplete();
                        }
                    }
                }));
    }

    /**
     * True for no selection (null) or the overall label; any other value is a specific field id.
     */
    private boolean is0verAll() {
        return majorId == null || majorId.equals(getString(R.string.institute_overall));
    }

    /**
     * Keeps the current rank label even when the array changes, filling it only when empty. For
     * example, global group, overall, empty rank: the normal array is used and its first entry
     * becomes the label.
     */
    private void reLoadRank() {
        rankArrayId = getRankArray();
        if (rankArrayId != 0) {
            if (TextUtils.isEmpty(rank)) {
                rank = getResources().getStringArray(rankArrayId)[0];
            }
            textRank.setText(rank);
        }
    }

    /**
     * Chooses the rank list from kind group, field of study and detail. For example, US
     * universities with overall and "all United States" use the US array, any other detail uses
     * the state array, and a specific major uses the by-major US array. Unknown groups fall back
     * to the normal array, or the world by-major array for a specific field.
     */
    private int getRankArray() {
        int result = R.array.institute_rank_normal_array;
        boolean is0verAll = is0verAll();
        if (kindGroup.equals(getString(R.string.institute_global_univ))) {
            if (!is0verAll) {
                result = R.array.institute_rank_by_major_world_array;
            }
        } else if (kindGroup.equals(getString(R.string.institute_cn_ugrd))) {
            if (!is0verAll) {
                result = R.array.institute_rank_by_major_array;
            } else {
                if (kindDetail.equals(getString(R.string.institute_cn_ugrd_nationwide))) {
                    result = R.array.institute_rank_cn_array;
                } else {
                    result = R.array.institute_rank_cn_ugrd_array;
                }
            }
        } else if (kindGroup.equals(getString(R.string.institute_cn_college))) {
            result = R.array.institute_rank_jr_college_rank_array;
        } else if (kindGroup.equals(getString(R.string.institute_us_univ))) {
            if (!is0verAll) {
                result = R.array.institute_rank_by_major_us_array;
            } else {
                if (kindDetail.equals(getString(R.string.institute_us_univ_all_united_states))) {
                    result = R.array.institute_rank_us_array;
                } else {
                    result = R.array.institute_rank_us_state_array;
                }
            }
        } else {
            if (!is0verAll) {
                result = R.array.institute_rank_by_major_world_array;
            }
        }
        return result;
    }

    /**
     * Always hides the kind pop-up. The label is left as it is only when changed is true and the
     * old and new values are equal.
     */
    private void setInstituteKind(boolean changed, String oldVal, String newVal) {
        disappearPopWindow(textKindSpinner, textKind, true);
        if (changed && oldVal != null && oldVal.equals(newVal)) {
        } else {
            textKind.setText(newVal);
        }
    }

    /**
     * Marks the fragment visible again for onSearch; program mode also reloads the checklist.
     */
    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
        if (!isInstitute) {
            loadChecklist();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }

    /**
     * In search mode pull-to-refresh only stops the spinner. In browse mode it sets a 1-second
     * cache lifetime and reloads the first page, and that lifetime stays in place for later filter
     * queries in this view.
     */
    @Override
    public void onRefreshStarted() {
        if (isSearch) {
            setRefreshComplete();
        } else {
            cacheTtlSec = 1;
            onSearch(queryValue, null);
        }
    }

    /**
     * Swaps the result rows for the history view (nearby institutes or hot majors) and ends the
     * refresh.
     */
    private void checkSearch() {
        getAdapter().clearItems();
        if (isInstitute) {
            showInstituteItem(HomeFragment.this, sharedPrefKey, true);
        } else {
            showHistoryByHot(HomeFragment.this, sharedPrefKey, true, SEARCH_HOT_LIST,
                    R.string.search_hot_major);
        }
        onRefreshComplete();
    }

    /**
     * Dispatches every query; it is ignored while the fragment is paused. Search mode needs a
     * non-empty query and picks institutes or programs, while browse mode always queries
     * institutes with a null query, relying on the filter fields.
     */
    @Override
    protected void onSearch(String query, String cursor) {
        if (isVisibleToUser) {
            queryValue = query;
            if (!isSearch || !TextUtils.isEmpty(query)) {
                if (isSearch) {
                    if (isInstitute) {
                        onSearchInstitute(queryValue, cursor);
                    } else {
                        onSearchProgram(queryValue, cursor);
                    }
                } else {
                    onSearchInstitute(null, cursor);
                }
            }
        }
    }

    /**
     * Packs every setting into arguments under the keys onViewCreated reads, so they survive the
     * fragment being recreated.
     */
    public static HomeFragment createFragment(boolean isInstitute, boolean isOffer,
                                              boolean isSearch, String value, String fos,
                                              String kindGroup, String kindDetail,
                                              String rank, boolean isScore, boolean kindVisible) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fos", fos);
        bundle.putBoolean("institute", isInstitute);
        bundle.putBoolean("offer", isOffer);
        bundle.putBoolean("search", isSearch);
        bundle.putString("search_value", value);
        bundle.putString("kind_detail", kindDetail);
        bundle.putString("kind_group", kindGroup);
        bundle.putString("rank_group", rank);
        bundle.putBoolean("score", isScore);
        bundle.putBoolean("kind_visible", kindVisible);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }
}
