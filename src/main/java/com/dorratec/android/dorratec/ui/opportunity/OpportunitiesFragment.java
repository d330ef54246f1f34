/*
 * Shows a pageable list of opportunity and position cards under a filter bar in the host activity
 * (category, major, degree and area), in either browse mode or keyword-search mode. onViewCreated
 * reads the arguments, binds the filter views and their pickers, then starts loading the user's
 * institute and the field-of-study groups. When the institute arrives, prepareLoad sets a one-shot
 * flag and queues a checklist job; the ChecklistsEvent that follows triggers the first browse
 * search. Each filter change calls onSearch, which turns the current labels into request keys and
 * hands them to loadOpportunities, which fills the adapter. Paging goes through the adapter's
 * load, which calls onSearch again with a cursor.
 */
package com.dorratec.android.dorratec.ui.opportunity;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.jobs.FetchChecklistsJob;
import com.dorratec.android.dorratec.jobs.LoadChecklistsJob;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.BaseSearchFragment;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;

public class OpportunitiesFragment extends BaseSearchFragment {

    /**
     * Latest checklist data; each card gets it on creation, and existing cards are updated when a
     * new event arrives.
     */
    ChecklistsEvent checklistsEvent;
    /**
     * Selected category label, shown in textKind. reloadUI replaces null with a default string
     * resource.
     */
    String kind = null;
    /**
     * Selected degree label. onSearch maps it to a request key and also uses it to decide whether
     * coordinates are needed.
     */
    String rank;
    /**
     * Device location, read again in onViewCreated and onRefreshStarted. When null, onSearch falls
     * back to the institute coordinates.
     */
    private Location location;
    TextView textKindIcon;
    TextView textKind;
    private View layoutArea;
    TextView textAreaIcon;
    TextView textArea;
    /**
     * Area label chosen in the area picker, null until one is picked; converted to a country key
     * in onSearch.
     */
    String area;
    TextView textRankIcon;
    TextView textRank;
    LinearLayout layoutGroup;
    TextView textMajorsIcon;
    TextView textMajors;
    /**
     * Id of the chosen major; null means no specific major, or the irrelevant-major choice when
     * isMajorIrrelevant is set.
     */
    String majorsId;
    /**
     * Last keyword searched. Paging and every filter change reuse it, so results stay tied to one
     * query.
     */
    String queryValue;
    boolean isSearch;
    /**
     * One-shot flag. When set, the next ChecklistsEvent in browse mode runs a first-page search
     * instead of only updating the cards.
     */
    private boolean isNeedUploadAll = false;
    /**
     * Search-history key passed to showEmptyItem and search.
     */
    String sharedPrefKey;
    /**
     * Fields of study grouped by category for the majors picker; empty until the first successful
     * loadFieldOfStudies callback.
     */
    Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();
    /**
     * Slug and GPS coordinates of the user's institute, set by loadMyInstitute or
     * reLoadOpportunities. The slug is only sent when the category asks for own-student results.
     */
    String instituteSlug;
    String instituteLon = null;
    String instituteLat = null;
    /**
     * Category last picked in the picker, kept even when checkInstitute rejects it, so that
     * reLoadOpportunities can apply it after the user sets an institute.
     */
    String selectedKind;
    boolean isMajorIrrelevant;

    /**
     * The bundle keys set here are read back in onViewCreated. "rank" becomes the fixed degree
     * that also overrides the default whenever the category changes.
     */
    public static OpportunitiesFragment createFragment(String category, boolean isSearch, String value, String rank) {
        OpportunitiesFragment fragment = new OpportunitiesFragment();
        Bundle args = new Bundle();
        args.putString("categories", category);
        args.putBoolean("is_search", isSearch);
        args.putString("search_value", value);
        args.putString("rank", rank);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the map on each non-null response. For example, items with categories A, A, B
     * become {A:[first, second], B:[third]}, keeping response order within a category. A null
     * response leaves the previous groups untouched.
     */
    private void loadFieldOfStudies() {
        unsubscribeWhenStopped(wrapObservable(new FieldOfStudyApi().getFieldOfStudies(3600 * 24 * 7)).subscribe(new Action1<Collection<FieldOfStudyExtra>>() {
            @Override
            public void call(Collection<FieldOfStudyExtra> fieldOfStudies) {
                if (fieldOfStudies == null) {
                    return;
                }
                // Cleared before regrouping, so a second response replaces the groups instead of
                // appending duplicates.
                OpportunitiesFragment.this.fieldOfStudies.clear();

                for (FieldOfStudyExtra fieldOfStudy : fieldOfStudies) {
                    List<FieldOfStudyExtra> item = OpportunitiesFragment.this.fieldOfStudies.get(fieldOfStudy.getCategory());
                    if (item == null) {
                        item = new ArrayList<FieldOfStudyExtra>();
                        OpportunitiesFragment.this.fieldOfStudies.put(fieldOfStudy.getCategory(), item);
                    }
                    item.add(fieldOfStudy);
                }
            }
        }));
    }

    /**
     * showGPS and prepareLoad run even when the response or its institute is null, so the list
     * still loads, just without institute coordinates or slug.
     */
    private void loadMyInstitute() {
        unsubscribeWhenStopped(wrapObservable(SchoolApi.getMyInstitute()).subscribe(new Action1<InstituteApi.GetInstituteJson>() {
            @Override
            public void call(InstituteApi.GetInstituteJson getInstituteJson) {
                if (getInstituteJson != null && getInstituteJson.institute != null) {
                    instituteSlug = getInstituteJson.institute.slug;

                    instituteLon = Institute.getGPSLon(getInstituteJson.institute);
                    instituteLat = Institute.getGPSLat(getInstituteJson.institute);
                }

                showGPS();
                prepareLoad();
            }
        }));
    }

    /**
     * A null cursor means a first-page request. The adapter is cleared before results are added
     * and the list scrolls to the top afterward.
     */
    private void loadOpportunities(String keyword, String cursor, String type, String longitude, String latitude, String majorId, String sort, String degrees, String ownStudent, String instituteSlug, boolean isMajorIrrelevant, String country) {
        unsubscribeWhenStopped(wrapObservable(ProgramApi.getOpportunities(keyword, cursor, instituteSlug, type, longitude, latitude, size + "", majorId, sort, degrees, ownStudent, isMajorIrrelevant, country)).subscribe(new Action1<Collection<Program>>() {
            @Override
            public void call(Collection<Program> opportunities) {

                if (cursor == null) {
                    getAdapter().clearItems();
                }

                // An empty-card item appears for a null response or an empty first page; search
                // mode and browse mode use different card resources. An empty later page falls
                // through to the else branch and only reports the next cursor.
                if (opportunities == null || (opportunities.size() <= 0 && cursor == null)) {
                    if (isSearch) {
                        getAdapter().addItem(new CardEmptyItem(OpportunitiesFragment.this, 2130837723, 2131232130));
                    } else {
                        getAdapter().addItem(new CardEmptyItem(OpportunitiesFragment.this, 2130837567, 2131231611));
                    }

                    onRefreshComplete();

                } else {
                    layoutGroup.setVisibility(View.VISIBLE);

                    for (Program opportunity : opportunities) {

                        // If the search query was cleared while the request was in flight, the
                        // results are discarded and the history empty item is shown instead. The
                        // check sits inside the loop, so it only fires when at least one result
                        // came back.
                        if (isSearch && TextUtils.isEmpty(OpportunitiesFragment.this.queryValue)) {
                            getAdapter().clearItems();
                            layoutGroup.setVisibility(View.GONE);
                            showEmptyItem(OpportunitiesFragment.this, sharedPrefKey, true);
                            onRefreshComplete();
                            return;
                        }

                        getAdapter().addItem(new OpportunitiesCard(OpportunitiesFragment.this, opportunity, checklistsEvent, Program.isShowTime(degrees), false, true));
                    }

                    // The next cursor is computed from the current cursor, the page size and how
                    // many items arrived.
                    onRefreshComplete(Utils.getNextCursor(cursor, size, opportunities.size()));

                    if (cursor == null) {
                        getListView().setSelection(0);

                    }
                }
            }
        }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View emptyView) {
        // Paging hook. Further pages are requested only while the adapter's cursor is non-null,
        // always with the stored queryValue.
        return new DeckAdapter(emptyView.getContext()) {
                    @Override
                    public void load() {
                        if (cursor != null) {
                            onSearch(queryValue, cursor);
                        }
                    }
                };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The flag must be set before the job is queued, so that the resulting ChecklistsEvent starts
     * the search.
     */
    final void prepareLoad() {
        isNeedUploadAll = true;

        DorraTecApplication.getInstance().getJobManager().addJob(new LoadChecklistsJob(OpportunitiesFragment.this));
    }

    /**
     * In browse mode with the flag set, the flag is cleared before searching, so later events only
     * refresh cards. In search mode, or when no reload is pending, every OpportunitiesCard gets
     * the new checklists and the adapter redraws.
     */
    public void onEventMainThread(ChecklistsEvent event) {
        this.checklistsEvent = event;

        if (isNeedUploadAll && !isSearch) {
            isNeedUploadAll = false;

            onSearch(queryValue, null);

        } else {
            for (int i = 0; i < getAdapter().getCount(); i++) {
                Object item = getAdapter().getItem(i);
                if (item instanceof OpportunitiesCard) {
                    ((OpportunitiesCard) item).setChecklistsEvent(checklistsEvent);
                }

            }

            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A failed job only ends the refresh indicator and leaves the current items as they are.
     */
    @Override
    public void onEventMainThread(FailureEvent event) {
        setRefreshComplete();
    }

    /**
     * Pull-to-refresh does nothing in search mode beyond ending the indicator. In browse mode it
     * reads the location again, updates the GPS tip and queues a checklist fetch, and the flag
     * makes that fetch's event rerun the first-page search.
     */
    @Override
    public void onRefreshStarted() {
        if (isSearch) {
            setRefreshComplete();
        } else {
            isNeedUploadAll = true;
            location = Utils.getLocation(getActivity());

            showGPS();

            DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(OpportunitiesFragment.this));
        }
    }

    /**
     * Null arguments fall back to defaults: the category to a string resource and the degree to
     * the category's default. The major filter is also reset to its default label.
     */
    final void reloadUI(String category, String degree) {
        if (category == null) {
            kind = getResources().getString(2131230791);
        } else {
            kind = category;
        }

        if (degree == null) {
            rank = Program.getOpportunityDefault(kind, getActivity());
        } else {
            rank = degree;
        }


        textKind.setText(kind);

        majorsId = null;
        textMajors.setText(2131230790);

        textRank.setText(rank);
    }

    /**
     * Shows or hides the area filter together with its divider, depending on whether the category
     * uses areas.
     */
    final void showArea(String category) {
        boolean isShowArea = Program.isShowArea(category, getActivity());

        layoutArea.setVisibility(isShowArea ? View.VISIBLE : View.GONE);
        getActivity().findViewById(R.id.divider_degrees).setVisibility(isShowArea ? View.VISIBLE : View.GONE);
    }

    /**
     * Search mode never shows the tip. The hide button's listener is attached again on each call.
     */
    final void showGPS() {
        if (!isSearch) {
            // The tip appears only when the device location is unknown but the institute has coordinates
            boolean showGPS = location == null && !TextUtils.isEmpty(instituteLon)
                                                   && !TextUtils.isEmpty(instituteLat);

            getActivity().findViewById(R.id.view_group_tip).setVisibility(showGPS ? View.VISIBLE : View.GONE);

            // Hiding the tip stores "0" for both cached user coordinates, clears location and
            // reruns the refresh path, so onSearch then falls back to the institute coordinates.
            getActivity().findViewById(R.id.button_hidden).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().findViewById(R.id.view_group_tip).setVisibility(View.GONE);

                    Utils.updateUserCache(Utils.KEY_USER_LONGITUDE, "0", getActivity());
                    Utils.updateUserCache(Utils.KEY_USER_LATITUDE, "0", getActivity());

                    location = null;

                    Utils.sendTracker("android_gps_cancell");

                    onRefreshStarted();
                }
            });
        }
    }

    /**
     * Filter views are looked up in the host activity's layout, not in the fragment's own view, so
     * that layout must contain them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Activity activity = getActivity();

        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_OPPORTUNITY_KEY;
        final String degree = getArguments().getString("rank");
        isSearch = getArguments().getBoolean("is_search");

        kind = getArguments().getString("categories");

        queryValue = getArguments().getString("search_value");

        location = Utils.getLocation(getActivity());

        layoutArea = activity.findViewById(R.id.layout_area);
        textAreaIcon = (TextView) activity.findViewById(R.id.text_area_icon);
        textArea = (TextView) activity.findViewById(R.id.text_area);

        layoutGroup = (LinearLayout) activity.findViewById(R.id.layout_group);
        textKindIcon = (TextView) activity.findViewById(R.id.text_categories_icon);
        textKind = (TextView) activity.findViewById(R.id.text_categories);

        View layoutKind = activity.findViewById(R.id.layout_categories);

        textMajorsIcon = (TextView) activity.findViewById(R.id.text_majors_icon);
        textMajors = (TextView) activity.findViewById(R.id.text_majors);
        View layoutMajors = activity.findViewById(R.id.layout_majors);

        textRankIcon = (TextView) activity.findViewById(R.id.text_degrees_icon);
        textRank = (TextView) activity.findViewById(R.id.text_degrees);

        View layoutRank = activity.findViewById(R.id.layout_degrees);


        // Runs before the pickers are wired, so kind and rank hold usable defaults when a picker
        // first opens.
        reloadUI(kind, degree);

        getActivity().findViewById(R.id.layout_group).setVisibility(View.VISIBLE);

        layoutKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        selectedKind = string;
                        // If the chosen category is not allowed for the current institute, the
                        // user is sent to a login screen when on a trial login, otherwise to the
                        // school screen. selectedKind stays set so reLoadOpportunities can apply
                        // it later.
                        if (Program.checkInstitute(string, getActivity(), instituteSlug)) {
                            kind = string;

                            showArea(kind);

                            textKind.setText(kind);

                            // The degree options depend on the category, so rank goes back to the
                            // fixed degree from the arguments, or to the new category's default
                            // when there is none.
                            rank = degree;
                            if (degree == null) {
                                rank = Program.getOpportunityDefault(kind, getActivity());
                                textRank.setText(rank);
                            } else {
                                textRank.setText(degree);
                            }

                            onSearch(queryValue, null);
                        } else {
                            if (Utils.isTrialLoggedIn()) {
                                UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.SET_INSTITUTE, 0);
                            } else {
                                SchoolActivity.startActivity(getActivity(), 0);
                            }
                        }
                    }
                }, 2131427354, textKindIcon, textKind, kind, true);
            }
        });

        getActivity().findViewById(R.id.layout_majors_divider).setVisibility(View.VISIBLE);
        layoutMajors.setVisibility(View.VISIBLE);
        layoutMajors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                    @Override
                    public void call(FieldOfStudyExtra fieldOfStudy) {
                        // Three outcomes: a null id flagged as irrelevant shows the irrelevant
                        // label and sets the flag, a null id without the flag shows the default
                        // label, and a real id shows the major's name. Each outcome starts a new
                        // first-page search.
                        majorsId = fieldOfStudy.getId();

                        if (majorsId == null) {
                            if (fieldOfStudy.isIrrelevant()) {
                                textMajors.setText(2131231817);

                                isMajorIrrelevant = true;

                            } else {
                                textMajors.setText(2131230790);

                                isMajorIrrelevant = false;
                            }
                        } else {
                            textMajors.setText(fieldOfStudy.getName());

                            isMajorIrrelevant = false;
                        }

                        onSearch(queryValue, null);
                    }
                }, OpportunitiesFragment.this.fieldOfStudies, textMajorsIcon, textMajors, true, true, true);
            }
        });

        getActivity().findViewById(R.id.layout_degrees_divider).setVisibility(View.VISIBLE);
        layoutRank.setVisibility(View.VISIBLE);
        layoutRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option list comes from the current kind, so it changes whenever the category
                // changes.
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        rank = string;

                        textRank.setText(rank);

                        onSearch(queryValue, null);
                    }
                }, Program.getOpportunityArray(kind, getActivity()), textRankIcon, textRank, rank, true);
            }
        });

        layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String string) {
                        area = string;

                        textArea.setText(area);

                        onSearch(queryValue, null);
                    }
                }, 2131427353, textAreaIcon, textArea, area, true);
            }
        });

        showArea(kind);

        // The title, the search box and the browse search action are only set up inside
        // OpportunitiesActivity.
        if (activity instanceof OpportunitiesActivity) {
            ((OpportunitiesActivity) activity).setTitle(2131231669);

            layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);

            if (isSearch) {
                Utils.sendTrackerByEvent("opportunity_search");
                // Clearing the query drops the keyword, hides the filters, resets category, degree
                // and major to defaults, and shows the search history.
                Action0 clear = new Action0() {
                    @Override
                    public void call() {
                        queryValue = null;

                        layoutGroup.setVisibility(View.GONE);
                        reloadUI(null, null);
                        showEmptyItem(OpportunitiesFragment.this, sharedPrefKey, true);
                    }
                };

                Action1<String> clickSearch = new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onSearch(s, null);
                    }
                };

                search((OpportunitiesActivity) getActivity(), getResources().getString(2131231662), clear, clickSearch, sharedPrefKey);

                // In search mode ChecklistsEvent never starts a search, so this is the only
                // initial load when a query was passed in.
                if (TextUtils.isEmpty(queryValue)) {
                    showEmptyItem(this, sharedPrefKey, true);
                } else {
                    ((OpportunitiesActivity) activity).setSearchQAQuery(queryValue);

                    onSearch(queryValue, null);
                }
            } else {
                ((OpportunitiesActivity) activity).onSearch(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        OpportunitiesActivity.startActivity(getActivity(), true, null);
                    }
                });
            }
        }

        // loadMyInstitute leads through prepareLoad to the first browse search. loadFieldOfStudies
        // only fills the majors picker data.
        loadMyInstitute();

        loadFieldOfStudies();
    }

    @Override
    public void onResume() {
        // The activity's flag is cleared before reloading, so the institute is fetched once per
        // request, for example after the user sets an institute elsewhere.
        if (getActivity() instanceof OpportunitiesActivity && ((OpportunitiesActivity) getActivity()).isLoadData()) {
            ((OpportunitiesActivity) getActivity()).setLoadData();

            loadMyInstitute();
        }

        super.onResume();
    }

    /**
     * Traced for the type string: a non-null institute type key gives "opportunity"; a job
     * category gives "position" and replaces instituteType with the career key; otherwise it is
     * "opportunity,position". Only the first page sends a tracking event, falling back to
     * "opportunity_list_all".
     */
    @Override
    protected void onSearch(String keyword, String cursor) {
        queryValue = keyword;

        String instituteType = Program.getTypeKey(getActivity(), kind);
        String type = "opportunity,position";
        if (instituteType != null) {
            type = "opportunity";
        }

        if (Program.isJob(kind, getActivity())) {
            type = "position";

            instituteType = Program.getCareerKey(kind, getActivity());
        }

        String degrees = Program.getRankKey(getActivity(), rank);

        boolean isGPS = Program.isGPS(getActivity(), rank);
        String areaKey = Program.getAreaKey(area, getActivity());

        String longitude = null;
        String latitude = null;

        // Degrees that need a position use the device location first, then the institute's
        // coordinates. When both longitude and latitude are empty, a location empty item is shown
        // and no request is made.
        if (isGPS) {
            if (location != null) {
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
            } else {
                longitude = instituteLon;
                latitude = instituteLat;
            }

            if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
                getAdapter().clearItems();
                getAdapter().addItem(new OpportunityLocationEmptyItem(OpportunitiesFragment.this));
                onRefreshComplete();
                return;
            }
        }

        String ownStudent = Program.getOwnStudent(kind, getActivity());

        String instituteSlug = null;
        // The institute slug is sent only when the category's own-student value equals
        // "own_student"; otherwise the request gets null.
        if (ownStudent != null && ownStudent.equals("own_student")) {
            instituteSlug = this.instituteSlug;
        }

        if (cursor == null) {
            String eventString = Program.getOpportunityGA(instituteType, kind, getActivity());
            if (eventString == null) {
                eventString = "opportunity_list_all";
            }

            Utils.sendTrackerByEvent(eventString);
        }

        // The local type string goes into the sort parameter, and instituteType goes into the type
        // parameter.
        loadOpportunities(keyword, cursor, instituteType, longitude, latitude, majorsId, type, degrees, ownStudent, instituteSlug, isMajorIrrelevant, areaKey);
    }

    /**
     * Called after the user sets an institute. It applies the category held in selectedKind,
     * stores the new institute data and searches the first page, then clears selectedKind so it is
     * applied only once.
     */
    public void reLoadOpportunities(String keyword, String instituteSlug, String instituteLon, String instituteLat) {
        kind = selectedKind;

        textKind.setText(kind);

        this.instituteSlug = instituteSlug;
        this.instituteLon = instituteLon;
        this.instituteLat = instituteLat;

        onSearch(queryValue, null);

        selectedKind = null;
    }
}
