/*
 * Shows a pageable list of course summary cards fetched from CourseApi, in one of two modes chosen
 * by the fragment arguments. In search mode the list is driven by typed queries. In browse mode
 * the list is filtered by a field-of-study picker, and submitting a search opens a new search
 * screen. onViewCreated reads the arguments, binds header views owned by the host activity and
 * wires the chosen mode, then starts two things: loading all fields of study, grouped by category
 * for the picker, and the first course query. Every query goes through onSearch. A null cursor
 * means a fresh first page that replaces the list, and a non-null cursor, supplied by the
 * adapter's load, appends the next page. detailMajorsId is the shared filter that the picker,
 * reloadUI and each query all read.
 */
package com.dorratec.android.dorratec.ui.course;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CourseApi;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.PlainApi;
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

import rx.functions.Action0;
import rx.functions.Action1;

public class CourseFragment extends BaseSearchFragment {

    /**
     * Category name mapped to the fields in that category; loadFieldOfStudies fills it and the
     * same map instance is handed to the picker popup.
     */
    Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();
    TextView textMajors;
    TextView textMajorsIcon;
    LinearLayout layoutGroup;
    /**
     * Last query text; refresh and paging reuse it so later pages match the first one.
     */
    String queryValue;
    boolean isSearch;
    String sharedPrefKey;
    /**
     * Selected field id, or null for the recommended list; it is sent with every getCourseDetail
     * request.
     */
    String detailMajorsId;

    public CourseFragment() {
        // Required empty public constructor
    }

    /**
     * The bundle keys written here must match the ones onViewCreated reads back; filed is the
     * field id and filed_name is its display name.
     */
    public static CourseFragment createFragment(boolean isSearch, String searchValue, String filed, String filed_name) {
        CourseFragment fragment = new CourseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSearch", isSearch);
        bundle.putString("searchValue", searchValue);
        bundle.putString("major_id", filed);
        bundle.putString("major_name", filed_name);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches every field of study with the common cache lifetime, and the subscription is
     * registered so it ends when the fragment stops.
     */
    private void loadFieldOfStudies() {
        unsubscribeWhenStopped(
                wrapObservable(
                        new FieldOfStudyApi().getFieldOfStudies(PlainApi.COMMON_CACHE_TTL_SEC))
                        .subscribe(
                                new Action1<Collection<FieldOfStudyExtra>>() {
                                    @Override
                                    public void call(Collection<FieldOfStudyExtra> fieldOfStudyList) {
                                        if (fieldOfStudyList != null) {
                                            // The map is cleared before regrouping so that a
                                            // repeated load does not append duplicates to existing
                                            // category lists.
                                            fieldOfStudies.clear();
                                            String text = "";
                                            for (FieldOfStudyExtra fieldOfStudy : fieldOfStudyList) {
                                                // Grouping keeps arrival order: two fields with
                                                // category C and one with category D give {C:
                                                // [first, second], D: [third]}.
                                                List<FieldOfStudyExtra> list = fieldOfStudies.get(fieldOfStudy.getCategory());
                                                if (list == null) {
                                                    list = new ArrayList<FieldOfStudyExtra>();
                                                    fieldOfStudies.put(fieldOfStudy.getCategory(), list);
                                                }

                                                // When a field matches the preselected id, the
                                                // header label shows its name and detailMajors keeps
                                                // the object; if nothing matches, the label is left
                                                // as it was.
                                                if (detailMajorsId != null && fieldOfStudy.getId().equals(detailMajorsId)) {
                                                    text = fieldOfStudy.getName();
                                                    CourseFragment.this.detailMajors = fieldOfStudy;
                                                }

                                                list.add(fieldOfStudy);
                                            }

                                            if (!TextUtils.isEmpty(text)) {
                                                textMajors.setText(text);
                                            }
                                        }
                                    }
                                }
                        )
        );
    }

    /**
     * Sets the filter for later queries; only a null id resets the label to the recommended text,
     * while a non-null id leaves the label to the caller or to loadFieldOfStudies.
     */
    final void reloadUI(String filed_id) {
        detailMajorsId = filed_id;
        if (filed_id == null) {
            textMajors.setText(R.string.recommend_fields_of_study);
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View v) {
        // The paging hook requests a page only when the adapter holds a cursor; the first page is
        // always requested through onSearch with a null cursor.
        return new DeckAdapter(v.getContext()) {
            @Override
            public void load() {
                if (this.cursor != null) {
                    onSearch(queryValue, this.cursor);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // Pull-to-refresh restarts from the first page with the current query and filter.
        onSearch(queryValue, null);
    }

    @Override
    protected void onSearch(String value, final String cursor) {
        queryValue = value;

        // In search mode an empty query sends no request; the list is cleared, the filter bar is
        // hidden, the search history stored under sharedPrefKey is shown and the refresh indicator
        // is stopped.
        if (isSearch && TextUtils.isEmpty(queryValue)) {
            getAdapter().clearItems();
            layoutGroup.setVisibility(View.GONE);
            showEmptyItem(this, sharedPrefKey, true);
            onRefreshComplete();
        } else {
            // The page size is sent as a string, and the current filter id goes with each page.
            unsubscribeWhenStopped(
                    wrapObservable(
                            CourseApi.getCourseDetail(queryValue, "" + size, cursor, detailMajorsId))
                            .subscribe(
                                    new Action1<CourseApi.CourseDetail>() {
                                        @Override
                                        public void call(CourseApi.CourseDetail courseDetail) {

                                            // Only a first-page result clears the list, so later
                                            // pages append below the existing cards.
                                            if (cursor == null) {
                                                getAdapter().clearItems();
                                            }

                                            // The empty-state card is added only for a first page
                                            // with no results; an empty later page falls through
                                            // with a count of zero.
                                            if (cursor == null &&
                                                    (courseDetail == null ||
                                                            courseDetail.cores == null ||
                                                            courseDetail.cores.size() <= 0)
                                                    ) {

                                                // Search mode and browse mode each get their own
                                                // empty illustration and tip text.
                                                if (isSearch) {
                                                    getAdapter().addItem(
                                                            new CardEmptyItem(CourseFragment.this,
                                                                    R.drawable.search_course_paint,
                                                                    R.string.course_filed_search_empty_tip1));
                                                } else {
                                                    getAdapter().addItem(
                                                            new CardEmptyItem(CourseFragment.this,
                                                                    R.drawable.course_logo,
                                                                    R.string.course_filed_empty_tip));
                                                }
                                                // A null next cursor is passed here, so the adapter
                                                // has no cursor for load to request another page
                                                // with.
                                                onRefreshComplete(null);

                                            } else {
                                                int count = 0;
                                                List<CourseApi.CourseDetail.Cores> courseDetailList =
                                                        courseDetail != null ? courseDetail.cores : null;
                                                if (courseDetailList != null) {
                                                    count = courseDetailList.size();
                                                    for (CourseApi.CourseDetail.Cores core : courseDetailList) {
                                                        getAdapter().addItem(
                                                                new CourseGeneralizationItem(CourseFragment.this, core));
                                                    }
                                                }
                                                // The next cursor is derived from the current
                                                // cursor, the page size and the number of cards just
                                                // added.
                                                onRefreshComplete(Utils.getNextCursor(cursor, size, count));

                                                if (cursor == null) {
                                                    // After a fresh first page the list jumps back to
                                                    // the top.
                                                    getListView().setSelection(0);
                                                }
                                            }
                                        }
                                    }
                            )
            );
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Search history for this screen is stored and read under the course-specific key.
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_COURSE_KEY;

        isSearch = getArguments().getBoolean("isSearch");
        queryValue = getArguments().getString("searchValue");
        detailMajorsId = getArguments().getString("major_id");

        final String filed_name = getArguments().getString("major_name");

        // These header views are looked up in the activity's layout, not the fragment's, so they
        // exist only when the host activity provides them.
        layoutGroup = (LinearLayout) activity.findViewById(R.id.layout_group_action);
        View layoutMajors = activity.findViewById(R.id.layout_majors);
        textMajors = (TextView) activity.findViewById(R.id.text_majors);
        textMajorsIcon = (TextView) activity.findViewById(R.id.icon_majors_arrow);

        // Picking a field sets the filter to its id, and a null pick means the recommended list;
        // the label is updated and the list reloads from the first page.
        if (activity instanceof CourseActivity) {
            String filedTitle = getResources().getString(R.string.my_course);
            ((CourseActivity) activity).setTitle(filedTitle);
            layoutGroup.setVisibility(View.VISIBLE);
            layoutMajors.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                                            @Override
                                            public void call(FieldOfStudyExtra fieldOfStudy) {
                                                if (fieldOfStudy == null) {
                                                    detailMajorsId = null;
                                                } else {
                                                    detailMajorsId = fieldOfStudy.getId();
                                                }
                                                if (detailMajorsId == null) {
                                                    textMajors.setText(R.string.recommend_fields_of_study);
                                                } else {
                                                    textMajors.setText(fieldOfStudy.getName());
                                                }
                                                onSearch(queryValue, null);
                                            }
                                        }
                            , fieldOfStudies
                            , textMajorsIcon
                            , textMajors
                            , true);
                }
            });
        }

        if (activity instanceof CourseActivity) {
            ((CourseActivity) activity).setTitle(R.string.my_course);

            // The field filter bar is hidden in search mode and shown in browse mode.
            layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);
            if (isSearch) {
                Utils.sendTrackerByEvent("course_search");

                // Clearing the search box drops the query and the filter, hides the bar and shows
                // history; submitting a query runs a first-page search.
                search((CourseActivity) getActivity(),
                        getResources().getString(R.string.course_hint),
                        new Action0() {
                            @Override
                            public void call() {
                                queryValue = null;
                                layoutGroup.setVisibility(View.GONE);
                                reloadUI(null);
                                showEmptyItem(CourseFragment.this, sharedPrefKey, true);
                            }
                        },
                        new Action1<String>() {
                            @Override
                            public void call(String query) {
                                onSearch(query, null);
                            }
                        },
                        sharedPrefKey);

                // The initial query comes from the arguments; with none given, history is shown
                // instead of results.
                if (TextUtils.isEmpty(queryValue)) {
                    showEmptyItem(this, sharedPrefKey, true);
                } else {
                    ((CourseActivity) activity).setSearchQAQuery(queryValue);
                    onSearch(queryValue, null);
                }
            } else {
                Utils.sendTrackerByEvent("course_list");
                ((CourseActivity) activity).onSearch(new Action1<String>() {
                    @Override
                    public void call(String query) {
                        CourseActivity.startActivity(
                                CourseFragment.this.getActivity(),
                                true,
                                queryValue,
                                null,
                                null
                        );
                    }
                });
            }
        }

        // The name from the arguments is shown first; reloadUI then overwrites it with the
        // recommended text if no field id was given.
        if (!TextUtils.isEmpty(filed_name)) {
            textMajors.setText(filed_name);
        }
        reloadUI(detailMajorsId);

        // The field list and the course query start independently; when the field list arrives it
        // may replace the header label with the matched field's name.
        loadFieldOfStudies();
        onSearch(queryValue, null);
    }
}
