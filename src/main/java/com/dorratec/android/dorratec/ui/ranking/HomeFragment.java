/*
 * Shows a ranked list of fields of study or institutes, chosen by a sort key and a kind taken from
 * the fragment arguments. onViewCreated reads those arguments, wires the left spinner to a
 * two-level filter popup, and then either loads the first page through onSearch or, in search
 * mode, shows search history and waits for a query. onSearch sends each request to onLoadFos or
 * onLoadInstitutes according to kind. Each loader resets the adapter when the cursor is null,
 * appends one item per result and reports the next cursor, which the adapter's load() feeds back
 * into onSearch to fetch further pages.
 */
package com.dorratec.android.dorratec.ui.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.api.StatRankingApi;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.StatRankingExtra;
import com.dorratec.android.dorratec.ui.BaseActivity;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.rankings.InfoActivity;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action3;

public class HomeFragment extends DataFragment {
    /**
     * Server key the ranking is sorted by; it becomes sort_by on institute requests and is mapped
     * back to a SortIndex by getSortIndex.
     */
    private String sortKey;
    private String sortName;
    /**
     * Selects the loader in onSearch ("field_of_study", "institute" or "company") and is compared
     * with equals in several places, so it must be set before any load.
     */
    private String kind;
    /**
     * Last submitted search text; adapter paging reuses it only when kind is "institute".
     */
    private String query;
    /**
     * Display name of the top-level filter category; StatRankingExtra.getFilterKey turns it into
     * the key used for requests and for InfoActivity.
     */
    private String filter;
    private boolean isSearch;
    /**
     * Rebuilt by each onLoadFilter response; filterMap and kindMap map a ranking's display name to
     * its sort key and its kind.
     */
    private List<String> filterData;
    private Map<String, String> filterMap;
    private Map<String, String> kindMap;
    private TextView textKindSpinner;
    private TextView textKind;

    private InstituteApi instituteApi;

    /**
     * Packs the arguments under the same keys onViewCreated reads back, so the two places must
     * agree on key names.
     */
    public static HomeFragment createFragment(String filter, String name, String sort,
                                              String kind, boolean isSearch) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sort", sort);
        bundle.putString("kind", kind);
        bundle.putString("name", name);
        bundle.putString("filter", filter);
        bundle.putBoolean("is_search", isSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the rankings belonging to one filter category and shows them in a second-level
     * popup. Picking an entry makes it the current ranking and reloads the list from the first
     * page.
     */
    private void onLoadFilter(final ListView listView, final View popView, final String filterName) {
        String sort = StatRankingExtra.getFilterKey(getActivity(), filterName);
        Observable<List<StatRankingExtra>> ob = wrapObservable(new StatRankingApi()
                .getStatRanking(sort, "all", true, 0, 0));
        Subscription s = ob.subscribe(new Action1<List<StatRankingExtra>>() {
            @Override
            public void call(List<StatRankingExtra> statRankingExtras) {
                // filterData is replaced on every response, so a null response leaves the popup
                // with no entries while filterMap and kindMap keep their previous contents.
                filterData = new ArrayList<String>();
                if (statRankingExtras != null) {
                    filterMap = new HashMap<String, String>();
                    kindMap = new HashMap<String, String>();
                    for (StatRankingExtra e : statRankingExtras) {
                        filterData.add(e.getName());
                        filterMap.put(e.getName(), e.getKey());
                        kindMap.put(e.getName(), e.getKind());
                    }
                }

                showRanksFilterDetailPopWindow(listView, popView, new Action1<String>() {
                    @Override
                    public void call(String name) {
                        // Names, key and kind are all updated before the reload, because onSearch
                        // and getSortIndex read these fields. Passing a null query and cursor
                        // clears the list and starts again at page one.
                        sortName = name;
                        filter = filterName;
                        textKind.setText(name);
                        sortKey = filterMap.get(name);
                        kind = kindMap.get(name);
                        showSearch(kind);
                        onSearch(null, null);
                    }
                }, filterData, textKindSpinner, textKind, sortName);
            }
        });
        unsubscribeWhenStopped(s);
    }

    /**
     * Loads one page of field-of-study rankings. A null cursor means a fresh list: the adapter is
     * cleared and a header is always added, even when the page turns out to be empty.
     */
    private void onLoadFos(String cursor) {
        Observable<Collection<FieldOfStudyExtra>> ob = wrapObservable(new FieldOfStudyApi().getFieldOfStudyRanking(cursor, sortKey));
        Subscription s = ob.subscribe(new Action1<Collection<FieldOfStudyExtra>>() {
            @Override
            public void call(Collection<FieldOfStudyExtra> fieldOfStudyItems) {
                if (cursor == null) {
                    getAdapter().clearItems();
                    getAdapter().init();
                    getAdapter().addItem(new HeadItem(HomeFragment.this, getSortIndex(), getKind()));
                }

                // An empty page adds the empty-state card and calls onRefreshComplete with no
                // cursor; a later page that comes back empty also adds this card below the items
                // already shown.
                if (fieldOfStudyItems.size() == 0) {
                    getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty,
                            R.string.ranks_empty));
                    onRefreshComplete();
                } else {


                    // The rank index is the adapter count minus one, which skips the header. On
                    // the first page the count is 1 after the header, so the first item gets index
                    // 0 and the next gets 1. On later pages the count still includes every earlier
                    // row, so numbering carries on.
                    for (FieldOfStudyExtra e : fieldOfStudyItems) {
                        getAdapter().addItem(new FosItem(HomeFragment.this,
                                e, getAdapter().getCount() - 1, getSortIndex()));
                    }
                    // The next cursor is derived from the current cursor, the page size and the
                    // number of rows returned; DeckAdapter.load uses it to request the following
                    // page.
                    onRefreshComplete(Utils.getNextCursor(cursor, size, fieldOfStudyItems.size()));

                    if (cursor == null) {
                        // The list jumps back to the top only on a fresh load, so appending a page
                        // keeps the scroll position.
                        getListView().setSelection(0);
                    }
                }
            }
        });
        unsubscribeWhenStopped(s);
    }

    /**
     * Loads one page of institute rankings. The country filter is chosen from the sort index, and
     * kind, sort key and query are copied into the request.
     */
    private void onLoadInstitutes(String query, String cursor) {
        InstituteParams param = new InstituteParams(size, cursor);
        // The sort indexes listed here exclude country "cn"; every other sort index restricts
        // results to it. A new SortIndex falls into the default branch unless it is added to this
        // list.
        switch (getSortIndex()) {
            case INSTITUTES_WITH_HIGHEST_GPA_REQUIREMENT:
            case INSTITUTES_ENROLL_EXCELLENT_HIGH_STUDENTS_MOST:
            case MOST_POPULAR_INSTITUTES_AMONG_ADMITTED_APPLICANTS:
            case INSTITUTES_WITH_HIGHEST_EARLY_ACTION_ADMISSION_EMROLL_RATIO:
            case INSTITUTES_WITH_HIGHEST_TOEFL_IBT_REQUIREMENT:
            case INSTITUTES_WITH_HIGHEST_IELTS_REQUIREMENT:
            case OVERSEA_COLLEGE_WITH_MOST_ABUNDANT_CAMPUS_ACTIVITIES:
            case INSTITUTES_ENROLL_WAITING_LIST_APPLICANTS_MOST:
            case INSTITUTES_WITH_HIGHEST_SAT_REQUIREMENT:
            case INSTITUTE_NUM_ENROLLED:
            case INSTITUTE_NUM_TOTAL_APPLIED:
            case INSTITUTE_NUM_PART_TIME_FACULTY:
            case INSTITUTE_NUM_FULL_TIME_FACULTY:
                param.exclude_country = "cn";
                break;
            default:
                param.country = "cn";
        }

        // For the "company" kind this value is sent as the institute kind as well, and the query
        // is null because onSearch passes none.
        param.institute_kind = kind;
        param.sort_by = sortKey;
        param.query = query;
        Observable<Collection<InstituteExtra>> ob = wrapObservable(
                instituteApi.getInstitutesByRanking(param, 0));
        Subscription s = ob.subscribe(new Action1<Collection<InstituteExtra>>() {
            @Override
            public void call(Collection<InstituteExtra> instituteExtras) {
                if (cursor == null) {
                    getAdapter().clearItems();
                    getAdapter().init();
                    // Unlike the field-of-study loader, the header is added only when the first
                    // page has rows, so an empty first page shows just the empty card.
                    if (instituteExtras.size() != 0)
                        getAdapter().addItem(new HeadItem(HomeFragment.this, getSortIndex(), getKind()));
                }

                if (instituteExtras.size() == 0) {
                    getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty,
                            R.string.ranks_empty));
                    onRefreshComplete();
                } else {
                    // Institute items get no position argument, unlike FosItem.
                    for (InstituteExtra e : instituteExtras) {
                        getAdapter().addItem(new InstituteItem(HomeFragment.this, e, getSortIndex()));
                    }

                    onRefreshComplete(Utils.getNextCursor(cursor, size, instituteExtras.size()));

                    if (cursor == null) {
                        getListView().setSelection(0);
                    }
                }
            }
        });
        unsubscribeWhenStopped(s);
    }

    /**
     * The search entry in the activity toolbar is shown only for institute rankings, and only when
     * this fragment is not already the search screen.
     */
    private void showSearch(String kind) {
        getActivity().findViewById(R.id.text_search)
                .setVisibility((kind.equals("institute")) && !isSearch ? View.VISIBLE : View.GONE);
    }


    /**
     * Supplies the adapter whose load() requests the next page. A null cursor means there are no
     * more pages, so nothing is fetched.
     */
    @Override
    public DeckAdapter createDeckAdapter(final View view) {
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    // The stored query is sent only for institute rankings. Field-of-study and
                    // company loads page without search text, matching what onSearch does for
                    // those kinds.
                    HomeFragment.this.onSearch(
                            (HomeFragment.this.kind.equals("institute")) ? HomeFragment.this.query : null, cursor);
                }
            }
        };
    }

    public String getKind() {
        return kind;
    }

    /**
     * Reverse-looks up sortKey among the values of KEY and turns the matching ordinal back into a
     * SortIndex, so every key in KEY must be a SortIndex ordinal. A key that is not found gives
     * SORT_BY_FIVE_YEAR_SALARY.
     */
    public HomeActivity.SortIndex getSortIndex() {
        // The same key is shared by a major ranking and an institute ranking
        if (sortKey.equals("opportunity_lecture_forum_research_count")) {
            // This key appears twice in KEY, so the scan below would return whichever entry the
            // map yields first; kind settles the choice before the scan.
            return kind.equals("field_of_study") ?
                    HomeActivity.SortIndex.MAJOR_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT :
                    HomeActivity.SortIndex.INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT;
        }

        // Linear scan over all entries; the first value equal to sortKey wins.
        for (Map.Entry<Integer, String> e : KEY.entrySet()) {
            if (e.getValue().equals(sortKey)) {
                return HomeActivity.SortIndex.values()[e.getKey()];
            }
        }
        return HomeActivity.SortIndex.SORT_BY_FIVE_YEAR_SALARY;
    }

    public String getSortKey() {
        return sortKey;
    }

    public String getSortName() {
        return sortName;
    }

    /**
     * Maps each SortIndex ordinal to its server sort key. ImmutableMap's builder fails at build
     * time on a duplicate map key, but duplicate values are allowed, as with the shared
     * opportunity_lecture_forum_research_count entry. As an instance field, it is built once for
     * each fragment.
     */
    public final Map<Integer, String> KEY = ImmutableMap.<Integer, String>builder()
            .put(HomeActivity.SortIndex.SORT_BY_FIVE_YEAR_SALARY.ordinal(),
                    "five_year_salary")
            .put(HomeActivity.SortIndex.SORT_BY_NATIONAL_KEY_DISCIPLINES.ordinal(),
                    "national_key_disciplines")
            .put(HomeActivity.SortIndex.SORT_BY_NATIONAL_KEY_CULTIVATED_DISCIPLINES.ordinal(),
                    "national_key_cultivated_disciplines")
            .put(HomeActivity.SortIndex.SORT_BY_NUM_MASTER_PROGRAMS.ordinal(),
                    "num_master_programs")
            .put(HomeActivity.SortIndex.SORT_BY_WOMEN_PERCENTAGE.ordinal(),
                    "women_percentage")
            .put(HomeActivity.SortIndex.SORT_BY_MAN_PERCENTAGE.ordinal(),
                    "man_percentage")
            .put(HomeActivity.SortIndex.SORT_BY_NUM_UNDERGRAD.ordinal(),
                    "num_undergrad")
            .put(HomeActivity.SortIndex.EMPLOYMENT_UNDERGRADUATE_RATIO.ordinal(),
                    "employment_undergraduate_ratio")
            .put(HomeActivity.SortIndex.DOMESTIC_POSTGRADUATE_UNDERGRADUATE_RATIO.ordinal(),
                    "domestic_postgraduate_undergraduate_ratio")
            .put(HomeActivity.SortIndex.INSTITUTE_ENTREPRENEURSHIP_RATIO.ordinal(),
                    "institute_entrepreneurship_ratio")
            .put(HomeActivity.SortIndex.INSTITUTE_STUDY_ABROAD_RATIO.ordinal(),
                    "institute_study_abroad_ratio")
            .put(HomeActivity.SortIndex.MAJOR_CAREER_EXPECTED_SALARY.ordinal(),
                    "career_expected_salary")
            .put(HomeActivity.SortIndex.OTHER_STUDY_ABROAD_RANK.ordinal(),
                    "other_study_abroad_rank")
            .put(HomeActivity.SortIndex.POSITION_NOT_INTERN_COUNT.ordinal(),
                    "position_not_intern_count")
            .put(HomeActivity.SortIndex.POSITION_INTERN_COUNT.ordinal(),
                    "position_intern_count")
            .put(HomeActivity.SortIndex.INSTITUTE_ACADEMIC_LAB_RATIO.ordinal(),
                    "institute_academic_lab_ratio")
            .put(HomeActivity.SortIndex.NUM_CHINA_ACADEMY_OF_SCIENCE_FELLOW.ordinal(),
                    "num_china_academy_of_science_fellow")
            .put(HomeActivity.SortIndex.NUM_PHD_PROGRAMS.ordinal(),
                    "num_phd_programs")
            .put(HomeActivity.SortIndex.INSTITUTE_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT.ordinal(),
                    "opportunity_lecture_forum_research_count")
            .put(HomeActivity.SortIndex.OPPORTUNITY_LECTURE_FORUM_INDUSTRY_COUNT.ordinal(),
                    "opportunity_lecture_forum_industry_count")
            .put(HomeActivity.SortIndex.OPPORTUNITY_JOB_FAIR_COUNT.ordinal(),
                    "opportunity_job_fair_count")
            .put(HomeActivity.SortIndex.MAJOR_OPPORTUNITY_LECTURE_FORUM_RESEARCH_COUNT.ordinal(),
                    "opportunity_lecture_forum_research_count")
            .put(HomeActivity.SortIndex.OPPORTUNITY_COMPETITION_COUNT.ordinal(),
                    "opportunity_competition_count")
            .put(HomeActivity.SortIndex.OPPORTUNITY_CONFERENCE_COUNT.ordinal(),
                    "opportunity_conference_count")
            .put(HomeActivity.SortIndex.INSTITUTES_WITH_HIGHEST_SAT_REQUIREMENT.ordinal(),
                    "institutes_with_highest_sat_requirement")
            .put(HomeActivity.SortIndex.INSTITUTES_ENROLL_WAITING_LIST_APPLICANTS_MOST.ordinal(),
                    "institutes_enroll_waiting_list_applicants_most")
            .put(HomeActivity.SortIndex.INSTITUTES_WITH_HIGHEST_GPA_REQUIREMENT.ordinal(),
                    "institutes_with_highest_gpa_requirement")
            .put(HomeActivity.SortIndex.INSTITUTES_ENROLL_EXCELLENT_HIGH_STUDENTS_MOST.ordinal(),
                    "institutes_enroll_excellent_high_students_most")
            .put(HomeActivity.SortIndex.MOST_POPULAR_INSTITUTES_AMONG_ADMITTED_APPLICANTS.ordinal(),
                    "most_popular_institutes_among_admitted_applicants")
            .put(HomeActivity.SortIndex.INSTITUTES_WITH_HIGHEST_EARLY_ACTION_ADMISSION_EMROLL_RATIO.ordinal(),
                    "institutes_with_highest_early_action_admission_emroll_ratio")
            .put(HomeActivity.SortIndex.INSTITUTES_WITH_HIGHEST_TOEFL_IBT_REQUIREMENT.ordinal(),
                    "institutes_with_highest_toefl_ibt_requirement")
            .put(HomeActivity.SortIndex.INSTITUTES_WITH_HIGHEST_IELTS_REQUIREMENT.ordinal(),
                    "institutes_with_highest_ielts_requirement")
            .put(HomeActivity.SortIndex.OVERSEA_COLLEGE_WITH_MOST_ABUNDANT_CAMPUS_ACTIVITIES.ordinal(),
                    "oversea_college_with_most_abundant_campus_activities")
            .put(HomeActivity.SortIndex.MAJOR_WITH_HIGHEST_SALARY_AFTER_OVERSEA_STUDY.ordinal(),
                    "major_with_highest_salary_after_oversea_study")
            .put(HomeActivity.SortIndex.FOS_RATIO_FEMALE_TO_MALE.ordinal(),
                    "fos_ratio_female_to_male")
            .put(HomeActivity.SortIndex.FOS_CAREER_CIVIL_SERVANT.ordinal(),
                    "fos_career_civil_servant")
            .put(HomeActivity.SortIndex.FOS_GRADUTION_SETTLED_UNDERGRADUATE.ordinal(),
                    "fos_gradution_settled_undergraduate")
            .put(HomeActivity.SortIndex.FOS_CAREER_SALARY_AVERAGE_ANNUAL_GROWTH_RATE.ordinal(),
                    "fos_career_salary_average_annual_growth_rate")
            .put(HomeActivity.SortIndex.INSTITUTE_NUM_ENROLLED.ordinal(),
                    "institute_num_enrolled")
            .put(HomeActivity.SortIndex.INSTITUTE_NUM_TOTAL_APPLIED.ordinal(),
                    "institute_num_total_applied")
            .put(HomeActivity.SortIndex.INSTITUTE_NUM_FULL_TIME_FACULTY.ordinal(),
                    "institute_num_full_time_faculty")
            .put(HomeActivity.SortIndex.INSTITUTE_NUM_PART_TIME_FACULTY.ordinal(),
                    "institute_num_part_time_faculty")
            .build();

    /**
     * Calls the superclass first, then sends the request on by kind. The three checks are
     * independent, and a kind matching none of them loads nothing.
     */
    @Override
    protected void onSearch(String query, String cursor) {
        super.onSearch(query, cursor);

        if (kind.equals("field_of_study")) {
            onLoadFos(cursor);
        }

        if (kind.equals("institute")) {
            onLoadInstitutes(query, cursor);
        }

        // Company rankings reuse the institute loader but never pass the search text.
        if (kind.equals("company")) {
            onLoadInstitutes(null, cursor);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // instituteApi must exist before the first onSearch below, because onLoadInstitutes uses
        // it directly.
        instituteApi = new InstituteApi();
        sortKey = getArguments().getString("sort");
        sortName = getArguments().getString("name");
        kind = getArguments().getString("kind");
        filter = getArguments().getString("filter");
        isSearch = getArguments().getBoolean("is_search");

        // These views are looked up in the hosting activity's layout, not in this fragment's view,
        // so the activity must provide them.
        View spinner = getActivity().findViewById(R.id.layout_left_spinner);
        textKindSpinner = (TextView) getActivity().findViewById(R.id.text_left_spinner);
        textKind = (TextView) getActivity().findViewById(R.id.left_title);
        // Tapping the spinner opens the first-level category popup built from
        // ranking_filter_array. Choosing a category opens the second-level list through
        // onLoadFilter.
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRanksFilterPopWindow(new Action3<String, ListView, View>() {
                    @Override
                    public void call(String filter, ListView listView, View popView) {
                        onLoadFilter(listView, popView, filter);
                    }
                }, R.array.ranking_filter_array, textKindSpinner, textKind, filter, true);
            }
        });
        // With no ranking name in the arguments, the title shows the generic filter prompt.
        if (TextUtils.isEmpty(sortName)) {
            textKind.setText(R.string.ranks_filter_title);
        } else {
            textKind.setText(sortName);
        }

        // In search mode no ranking is loaded at first. The fragment wires the search box to the
        // institute history key and shows that history instead.
        if (isSearch) {
            search((BaseActivity) getActivity(), getString(R.string.institute_search_hint), new Action0() {
                @Override
                public void call() {
                    showHistory(HomeFragment.this,
                            DorraTecApplication.SEARCH_HISTORY_INSTITUTE_KEY, true, null, new Action0() {
                                @Override
                                public void call() {
                                    getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_search,
                                            R.string.tip_search));
                                    onRefreshComplete();
                                }
                            });

                }
            }, new Action1<String>()

                    {
                        @Override
                        public void call (String query){
                    // The query is stored before searching so that paging through DeckAdapter.load
                    // keeps sending the same text; the null cursor restarts from page one.
                    HomeFragment.this.query = query;
                    onSearch(query, null);
                }
            }, DorraTecApplication.SEARCH_HISTORY_INSTITUTE_KEY, true);
            // Both callbacks end the refresh; the second also adds the search tip card to the
            // list.
            showHistory(this, DorraTecApplication.SEARCH_HISTORY_INSTITUTE_KEY, true, new Action0() {
                @Override
                public void call() {
                    onRefreshComplete();
                }
            }, new Action0() {
                @Override
                public void call() {
                    getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_search,
                            R.string.tip_search));
                    onRefreshComplete();
                }
            });
        } else {
            // Outside search mode the first page loads at once, with no query.
            onSearch(null, null);
        }
    }

    public void startInfoActivity() {
        // Passes the current sort key, the category key derived from the filter name, and the
        // kind, so the info screen describes the ranking now shown.
        InfoActivity.startActivity(getActivity(), sortKey, StatRankingExtra.getFilterKey(getActivity(), filter), kind);
    }
}
