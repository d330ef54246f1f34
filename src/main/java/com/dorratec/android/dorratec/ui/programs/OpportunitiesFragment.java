/*
 * Shows a filterable, paged list of opportunities and positions from ProgramApi, or search results
 * and nearby items when opened in search mode. onViewCreated reads the arguments, binds filter
 * views that live in the host activity, sets defaults and hooks each picker so that a choice
 * updates a field and calls onSearch. onSearch turns the current kind, scenario, rank, majors,
 * area or city and location into request keys, and loadOpportunities sends them and fills the
 * DeckAdapter. loadMyInstitute runs once the view exists; it supplies the institute slug and
 * coordinates used for own-student filtering and as the GPS fallback, then triggers the first
 * load.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;
import com.dorratec.android.dorratec.ui.program.OpportunityLocationEmptyItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class OpportunitiesFragment extends DataFragment {

    private View layoutAreaOrCity;
    private TextView textAreaOrCityIcon;
    private TextView textAreaOrCity;

    private TextView textKindIcon;
    private TextView textKind;
    private TextView textMajorsIcon;
    private TextView textMajors;
    private TextView textRankIcon;
    private TextView textRank;

    private LinearLayout layoutGroup;
    private LinearLayout layoutLocationFail;

    /**
     * Current filter state; each picker writes one of these fields and then reruns onSearch, so
     * they always hold the labels shown in the filter bar.
     */
    private String kind = null;
    private String areaOrCity;
    private String scenario = null;
    private String rank;
    private String majorsId;
    private String queryValue;
    private String category;
    /**
     * Holds the kind that was in effect when the kind picker was last used; reLoadOpportunities
     * copies it back into kind and then clears it.
     */
    private String selectedKind;
    private String instituteSlug;

    /**
     * Tracker label built from the visible filter texts on each first-page load; it is also
     * appended to user feedback sent from an empty result.
     */
    private String listInfo;

    /**
     * Coordinates of the user's institute, filled by loadMyInstitute or reLoadOpportunities;
     * onSearch uses them when no device location is known, and 0,0 counts as unset.
     */
    private double instituteLon;
    private double instituteLat;

    private boolean isSearch;
    private boolean fieldOfStudyIrrelevant;

    private Location location;

    /**
     * Fields of study grouped by their category value, rebuilt by onLoadFieldOfStudy and handed to
     * the majors picker.
     */
    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<String, List<FieldOfStudyExtra>>();

    /**
     * isArea selects the area list over the city list; isShowOther says whether the area or city
     * picker is visible and whether its text joins listInfo.
     */
    private boolean isArea = false;
    private boolean isShowOther = false;

    /**
     * Number of programs added to the adapter from the last response; with the page offset it
     * gives the offset for loading outdated entries.
     */
    private int addIndex = 0;

    private String sharedPrefKey;

    /**
     * Builds the fragment with no scenario and no kind_visible flag, so onViewCreated falls back
     * to the "all" scenario and a visible kind picker.
     */
    public static OpportunitiesFragment createFragment(String kind, boolean isSearch, String queryValue, String rank) {
        OpportunitiesFragment fragment = new OpportunitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kind", kind);
        bundle.putBoolean("is_search", isSearch);
        bundle.putString("search_value", queryValue);
        bundle.putString("rank", rank);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static OpportunitiesFragment createFragment(String kind, boolean isSearch, String queryValue, String rank, String scenario, boolean kindVisible) {
        OpportunitiesFragment fragment = new OpportunitiesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kind", kind);
        bundle.putBoolean("is_search", isSearch);
        bundle.putString("search_value", queryValue);
        bundle.putString("rank", rank);
        bundle.putString("scenario", scenario);
        bundle.putBoolean("kind_visible", kindVisible);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Options for the area or city picker; isArea must already be set by showAreaOrCity, or the
     * city list is used.
     */
    private int getAreaOrCityArray() {
        return isArea ? R.array.opportunity_area_array : R.array.opportunity_city_array;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's load() asks for the next page: it reruns onSearch with the adapter's
        // cursor as the offset, and does nothing once the cursor is null.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudies) {
        super.onLoadFieldOfStudy(fieldOfStudies);

        if (fieldOfStudies != null) {
            this.fieldOfStudies.clear();

            for (FieldOfStudyExtra fieldOfStudy : fieldOfStudies) {
                List<FieldOfStudyExtra> list = this.fieldOfStudies.get(fieldOfStudy.getCategory());
                if (list == null) {
                    list = new ArrayList<FieldOfStudyExtra>();
                    this.fieldOfStudies.put(fieldOfStudy.getCategory(), list);
                }

                list.add(fieldOfStudy);
            }
        }
    }

    @Override
    public void onRefreshStarted() {
        // In search mode a pull to refresh only ends the spinner; otherwise the device location is
        // read again and the first page is reloaded.
        if (isSearch) {
            setRefreshComplete();
        } else {
            location = Utils.getLocation(getActivity());
            onSearch(queryValue, null);
        }
    }

    @Override
    public void onResume() {
        // When the host activity flags that data must be reloaded, the flag is cleared and the
        // institute is fetched again, which in turn reloads the list.
        if (getActivity() instanceof OpportunitiesActivity
                && ((OpportunitiesActivity) getActivity()).isLoadData()) {
            ((OpportunitiesActivity) getActivity()).setLoadData();
            loadMyInstitute();
        }

        loadChecklist();

        super.onResume();
    }

    @Override
    protected void onSearch(String query, String from) {
        queryValue = query;
        String kindKey = null;
        String experienceLevelKey = null;

        // Both types are requested by default; a known kind narrows this to opportunities with its
        // scenario, and a job kind, checked afterwards, overrides it to positions with an
        // experience level.
        String fields = "opportunity,position";
        String order_by;
        String areaKey = null;
        String cityKey;
        String city = null;
        String excludeCity = null;
        String scenarioKey = null;

        double lon = 0;
        double lat = 0;

        kindKey = ProgramExtra.getKindKey(getActivity(), kind);
        if (kindKey != null) {
            fields = "opportunity";
            scenarioKey = ProgramExtra.getScenarioKey(getActivity(), scenario);
        }

        if (ProgramExtra.isJob(kind, getActivity())) {
            fields = "position";
            experienceLevelKey = ProgramExtra.getCareerKey(kind, getActivity());
        }

        // The chosen rank decides both the server sort key and whether results are ordered by
        // distance, which needs coordinates.
        order_by = ProgramExtra.getRankKey(getActivity(), rank);
        boolean isGPS = ProgramExtra.isGPS(getActivity(), rank);

        // Area kinds send an area key; city kinds send a city key, except that the "other city"
        // choice sends its key as a city to exclude. This expects areaOrCity to have been set by
        // showAreaOrCity.
        if (isArea) {
            areaKey = ProgramExtra.getAreaKey(areaOrCity, getActivity());
        } else {
            boolean isExclude = areaOrCity.equals(getString(R.string.opportunity_city_other));
            cityKey = ProgramExtra.getCityKey(areaOrCity, getActivity(), isExclude);
            if (isExclude) {
                excludeCity = cityKey;
            } else {
                city = cityKey;
            }
        }

        // Distance ordering uses the device location first and the institute coordinates second;
        // if both are 0,0 the list is replaced by a location-empty card and no request is made.
        if (isGPS) {
            if (null != location) {
                lon = location.getLongitude();
                lat = location.getLatitude();
            } else {
                lon = instituteLon;
                lat = instituteLat;
            }

            if (lon == 0 && lat == 0) {
                getAdapter().clearItems();
                getAdapter().addItem(new OpportunityLocationEmptyItem(this));
                onRefreshComplete();
                return;
            } else if (null == location && lon != 0 && lat != 0) {
                boolean isSet = null == location && instituteLon != 0 && instituteLat != 0;
                layoutLocationFail.setVisibility(isSet ? View.VISIBLE : View.GONE);
                getActivity().findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.goInLocationSettings(getActivity());
                    }
                });
            }
        }

        // Kinds that map to "own_student" limit results to the user's institute by passing its
        // slug; other kinds send no slug.
        String ownStudent = ProgramExtra.getOwnStudent(kind, getActivity());
        String ownInstituteSlug = null;
        if (null != ownStudent && ownStudent.equals("own_student")) {
            ownInstituteSlug = instituteSlug;
        }

        // A new first page in list mode resets isLoadingExpired, so outdated entries are hidden
        // again after the first valid ones, and reports the filter combination to the tracker.
        if (null == from && !isSearch) {
            isLoadingExpired = false;
            listInfo = "opportunity_" + textKind.getText() + "_" + textRank.getText() + "_" + textMajors.getText()
                    + (isShowOther ? "_" + textAreaOrCity.getText() : "");
            Utils.sendTrackerByEvent(listInfo);
        }

        loadOpportunities(queryValue, from, kindKey, experienceLevelKey, lon, lat,
                this.majorsId, fields, order_by, ownStudent, ownInstituteSlug,
                fieldOfStudyIrrelevant, areaKey, city, excludeCity, scenarioKey, category);
    }

    /**
     * Fetches ten programs of both types near the device location and appends them under a nearby
     * heading; it reads location directly, so it must not run while location is null.
     */
    private void getNearbyOpportunity() {
        ProgramParams params = new ProgramParams(10, null, "opportunity,position");
        params.lat = location.getLatitude();
        params.lon = location.getLongitude();
        unsubscribeWhenStopped(wrapObservable(new ProgramApi().getPrograms(params)).subscribe(new Action1<List<ProgramExtra>>() {
            @Override
            public void call(List<ProgramExtra> programs) {
                // A null result only ends the refresh, leaving the adapter as it was.
                if (programs == null) {
                    onRefreshComplete();
                    return;
                }

                getAdapter().addItem(new GroupTitle(OpportunitiesFragment.this,
                                R.string.search_nearby_opportunity,
                                R.dimen.space_30, R.dimen.space_7)
                );

                for (ProgramExtra program : programs) {
                    getAdapter().addItem(new OpportunitiesItem(OpportunitiesFragment.this, program, true, false, false, new Action0() {
                        @Override
                        public void call() {
                            // Tapping a nearby item saves the current query to the opportunity
                            // search history.
                            Utils.addSearchHistory(queryValue, sharedPrefKey);
                        }
                    }));
                }

                onRefreshComplete();
            }
        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();

        // The filter views are looked up in the activity, not in the fragment's own view, so the
        // host layout must contain these ids.
        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_OPPORTUNITY_KEY;
        String rank = getArguments().getString("rank");
        isSearch = getArguments().getBoolean("is_search");
        kind = getArguments().getString("kind");
        queryValue = getArguments().getString("search_value");
        scenario = getArguments().getString("scenario");
        // kind_visible defaults to true, so fragments built with the shorter factory keep the kind
        // picker visible.
        boolean visible = getArguments().getBoolean("kind_visible", true);
        location = Utils.getLocation(getActivity());

        layoutAreaOrCity = activity.findViewById(R.id.layout_other_spinner);
        textAreaOrCityIcon = (TextView) activity.findViewById(R.id.text_other_spinner);
        textAreaOrCity = (TextView) activity.findViewById(R.id.other_title);

        layoutGroup = (LinearLayout) activity.findViewById(R.id.layout_group_spinner);
        textKindIcon = (TextView) activity.findViewById(R.id.text_left_spinner);
        textKind = (TextView) activity.findViewById(R.id.left_title);
        View layoutKind = activity.findViewById(R.id.layout_left_spinner);
        layoutKind.setVisibility(visible ? View.VISIBLE : View.GONE);
        textMajorsIcon = (TextView) activity.findViewById(R.id.text_right_spinner);
        textMajors = (TextView) activity.findViewById(R.id.right_title);
        View layoutMajors = activity.findViewById(R.id.layout_right_spinner);
        textRankIcon = (TextView) activity.findViewById(R.id.text_center_spinner);
        textRank = (TextView) activity.findViewById(R.id.center_title);
        View layoutRank = activity.findViewById(R.id.layout_center_spinner);
        layoutLocationFail = (LinearLayout) activity.findViewById(R.id.layout_location_fail);

        // An empty or missing scenario falls back to the "all" label so the kind picker has a
        // selection to show.
        if (TextUtils.isEmpty(scenario)) {
            scenario = getResources().getString(R.string.opportunity_all);
        }

        // Sets kind and rank from the arguments, using the "all kinds" label and that kind's
        // default rank when they are null, and resets the majors label.
        reloadUI(kind, rank);

        layoutGroup.setVisibility(View.VISIBLE);

        layoutKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpportunityPopWindow(new Action2<String, String>() {
                    @Override
                    public void call(String mScenario, String mKind) {
                        // The scenario is saved even when the kind is rejected below, while kind
                        // itself changes only after the institute check passes.
                        selectedKind = kind;
                        scenario = mScenario;
                        // Kinds that need an institute the user lacks send trial users to login
                        // with a jump to institute setup, and others to the school screen; the
                        // list is not reloaded in that case.
                        if (!ProgramExtra.checkInstitute(mKind, getActivity(), instituteSlug)) {
                            if (Utils.isTrialLoggedIn()) {
                                UserAccountActivity.startActivity(getActivity(),
                                        UserAccountActivity.LaunchItem.LAUNCH_LOGIN,
                                        UserAccountActivity.JumpTo.SET_INSTITUTE, 0);
                            } else {
                                SchoolActivity.startActivity(getActivity(), 0);
                            }
                            return;
                        }
                        kind = mKind;
                        showAreaOrCity(kind);
                        textKind.setText(kind);

                        // rank here is the argument read in onViewCreated, not the field: with no
                        // rank argument each new kind gets its own default rank, otherwise the
                        // argument's rank is reapplied.
                        if (rank == null) {
                            OpportunitiesFragment.this.rank = ProgramExtra.getRankDefault(kind, getActivity());
                            textRank.setText(OpportunitiesFragment.this.rank);
                        } else {
                            textRank.setText(rank);
                            OpportunitiesFragment.this.rank = rank;
                        }

                        onSearch(queryValue, null);
                    }
                },
                        R.array.opportunity_array
                        , textKindIcon
                        , textKind
                        , scenario
                        , kind);
            }
        });

        layoutMajors.setVisibility(View.VISIBLE);
        layoutMajors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                    @Override
                    public void call(FieldOfStudyExtra fieldOfStudy) {
                        // A category choice labels the bar with the category name and sends it as
                        // the category filter; a non-category choice with a null id means all
                        // majors or "irrelevant", depending on the irrelevant flag.
                        majorsId = fieldOfStudy.getId();
                        fieldOfStudyIrrelevant = fieldOfStudy.isIrrelevant();
                        if (fieldOfStudy.isCategory()) {
                            textMajors.setText(fieldOfStudy.getCategoryName(getActivity()));
                        } else {
                            if (majorsId == null) {
                                textMajors.setText(fieldOfStudyIrrelevant ? R.string.major_irrelevant : R.string.all_majors);
                            } else {
                                textMajors.setText(fieldOfStudy.getName());
                            }
                        }
                        category = fieldOfStudy.isCategory() ? fieldOfStudy.getSetCategory() : null;
                        onSearch(queryValue, null);
                    }
                }, fieldOfStudies, textMajorsIcon, textMajors, getActivity().findViewById(R.id.layout_group_spinner), true, true, false, true);
            }
        });

        layoutRank.setVisibility(View.VISIBLE);
        layoutRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String rank) {
                        OpportunitiesFragment.this.rank = rank;
                        textRank.setText(OpportunitiesFragment.this.rank);
                        onSearch(queryValue, null);
                    }
                }, ProgramExtra.getRankArray(kind, getActivity()), textRankIcon, textRank, OpportunitiesFragment.this.rank, true);
            }
        });

        layoutAreaOrCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String areaOrCity) {
                        OpportunitiesFragment.this.areaOrCity = areaOrCity;
                        textAreaOrCity.setText(OpportunitiesFragment.this.areaOrCity);
                        onSearch(queryValue, null);
                    }
                }, getAreaOrCityArray(), textAreaOrCityIcon, textAreaOrCity, areaOrCity, true);
            }
        });
        // Applies the area or city default for the starting kind; this must run before any load
        // because onSearch reads areaOrCity.
        showAreaOrCity(kind);

        // Inside OpportunitiesActivity the filter bar is hidden in search mode; there a cleared
        // query resets the filters and shows history and nearby items, and a submitted query runs
        // onSearch.
        if (activity instanceof OpportunitiesActivity) {
            layoutGroup.setVisibility(isSearch ? View.GONE : View.VISIBLE);
            if (isSearch) {
                Utils.sendTrackerByEvent("search_opportunity");
                search((OpportunitiesActivity) getActivity(), getResources().getString(R.string.hint_search),
                        new Action0() {
                            @Override
                            public void call() {
                                queryValue = null;
                                layoutGroup.setVisibility(View.GONE);
                                reloadUI(null, null);
                                showNearbyItem(OpportunitiesFragment.this, sharedPrefKey, true);
                            }
                        }, new Action1<String>() {
                            @Override
                            public void call(String query) {
                                onSearch(query, null);
                            }
                        }, sharedPrefKey, true);

                // Opened with no query, search mode shows history and nearby items; with a query
                // it fills the search box and loads results at once.
                if (TextUtils.isEmpty(queryValue)) {
                    showNearbyItem(this, sharedPrefKey, true);
                } else {
                    ((OpportunitiesActivity) activity).setSearchQAQuery(queryValue);
                    onSearch(queryValue, null);
                }
            } else {
                ((OpportunitiesActivity) activity).onSearch(new Action1<String>() {
                    @Override
                    public void call(String query) {
                        OpportunitiesActivity.startActivity(getActivity(), true, null);
                    }
                });
            }
        }

        // loadMyInstitute always ends in onSearch, so the first list load waits until the
        // institute slug and coordinates are known or found missing.
        loadMyInstitute();
        getFieldOfStudies();
    }

    private void loadMyInstitute() {
        // Whether or not an institute comes back, the list is reloaded with whatever institute
        // data is now held.
        unsubscribeWhenStopped(wrapObservable(new InstituteApi().getMyInstitute()).subscribe(new Action1<InstituteExtra>() {
            @Override
            public void call(InstituteExtra institute) {
                if (institute != null) {
                    instituteSlug = institute.getSlug();
                    instituteLon = institute.getGPSLon();
                    instituteLat = institute.getGPSLat();
                }
                onSearch(queryValue, null);
            }
        }));
    }

    public void reLoadOpportunities(String tabsKey, String instituteSlug, double instituteLon, double instituteLat) {
        // Restores the kind recorded by the kind picker, stores the new institute data and reloads
        // the first page; selectedKind is cleared only after onSearch has used the restored kind.
        kind = selectedKind;
        textKind.setText(kind);

        this.instituteSlug = instituteSlug;
        this.instituteLon = instituteLon;
        this.instituteLat = instituteLat;

        onSearch(queryValue, null);
        selectedKind = null;
    }

    /**
     * Resets kind and rank to the given values or their defaults and resets the majors id and
     * label, updating the filter bar texts to match.
     */
    private void reloadUI(String kind, String rank) {
        if (kind == null) {
            this.kind = getResources().getString(R.string.opportunity_all_kind);
        } else {
            this.kind = kind;
        }

        if (rank == null) {
            this.rank = ProgramExtra.getRankDefault(this.kind, getActivity());
        } else {
            this.rank = rank;
        }

        textKind.setText(this.kind);
        majorsId = null;
        textMajors.setText(R.string.all_majors);
        textRank.setText(this.rank);
    }

    /**
     * Chooses area or city mode from the kind, resets the selection to that mode's "all" label,
     * and shows the picker only if the kind uses either mode.
     */
    private void showAreaOrCity(String kindName) {
        boolean showArea = ProgramExtra.isShowArea(kindName, getActivity());
        boolean showCity = ProgramExtra.isShowCity(kindName, getActivity());
        if (showArea) {
            isArea = true;
            areaOrCity = getString(R.string.opportunity_area_north_all);
        } else {
            isArea = false;
            areaOrCity = getString(R.string.opportunity_all_city);
        }
        textAreaOrCity.setText(areaOrCity);

        isShowOther = showArea || showCity;
        layoutAreaOrCity.setVisibility(isShowOther ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows search history, with two callbacks that both load nearby items when location is
     * available; if it is not, the first only ends the refresh while the second also adds a search
     * tip card.
     */
    private void showNearbyItem(final Fragment fragment, String sharedPrefKey, boolean needShowEmptyItem) {
        showHistory(fragment, sharedPrefKey, needShowEmptyItem, new Action0() {
                    @Override
                    public void call() {
                        if (Utils.isCanGetLocation(fragment.getActivity())) {
                            getNearbyOpportunity();
                        } else {
                            onRefreshComplete();
                        }
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        if (Utils.isCanGetLocation(fragment.getActivity())) {
                            getNearbyOpportunity();
                        } else {
                            getAdapter().addItem(new CardEmptyItem(OpportunitiesFragment.this, R.drawable.tip_search,
                                    R.string.tip_search));
                            onRefreshComplete();
                        }
                    }
                }
        );
    }

    /**
     * Copies every key into a ProgramParams for one page of size items starting at from, requests
     * it and rebuilds or extends the adapter from the response.
     */
    private void loadOpportunities(String query, final String from, String kind,
                                   String experienceLevelKey, double lon, double lat,
                                   String field_of_study_key, String type, String order_by,
                                   String ownStudent, String slug, boolean field_of_study_irrelevant,
                                   String country, String city, String exclude_city,
                                   String scenario, String field_of_study_category) {
        ProgramParams params = new ProgramParams(size, from, type);
        params.query = query;
        params.kindKey = kind;
        params.experienceLevelKey = experienceLevelKey;
        params.institute_slug = slug;
        params.lon = lon;
        params.lat = lat;
        params.field_of_study = field_of_study_key;
        params.order_by = order_by;
        params.ownStudent = ownStudent;
        params.field_of_study_irrelevant = field_of_study_irrelevant;
        params.country = country;
        params.city = city;
        params.exclude_city = exclude_city;
        params.scenario = scenario;
        params.field_of_study_category = field_of_study_category;

        unsubscribeWhenStopped(
                wrapObservable(new ProgramApi().getPrograms(params))
                        .subscribe(new Action1<Collection<ProgramExtra>>() {
                            @Override
                            public void call(Collection<ProgramExtra> programs) {
                                // A first page replaces the list; a later page is appended to what
                                // is already shown.
                                if (from == null)
                                    getAdapter().clearItems();

                                // A null response, or an empty first page, shows a feedback card;
                                // the feedback text is joined with listInfo, the device
                                // coordinates if known and the current time, sent as "other", and
                                // its result or error is ignored.
                                if (programs == null || (programs.size() <= 0 && from == null)) {
                                    getAdapter().addItem(new OpportunityFeedbackItem(OpportunitiesFragment.this,
                                            R.drawable.tip_empty, new Action1<String>() {
                                        @Override
                                        public void call(String feedback) {

                                            new TaskApi().sendFeedback(null, null, feedback + "; " + listInfo + "; "
                                                            + (location != null ? location.getLatitude() + "," + location.getLongitude() : "") + "; "
                                                            + new Date().toString(),
                                                    "other"
                                            ).subscribe(new Action1<Object>() {
                                                @Override
                                                public void call(Object result) {
                                                }
                                            }, new Action1<Throwable>() {
                                                @Override
                                                public void call(Throwable throwable) {
                                                }
                                            });

                                            Utils.toast(R.string.tip_empty_feedback_toast);
                                        }
                                    }));
                                    onRefreshComplete();
                                    return;
                                }

                                // The first page starts with a spacer; when the location banner is
                                // shown the spacer matches its height so the banner does not cover
                                // the first item.
                                if (from == null) {
                                    if (layoutLocationFail.isShown()) {
                                        getAdapter().addItem(
                                                new PlaceholderItem(OpportunitiesFragment.this,
                                                        layoutLocationFail.getHeight()));
                                    } else {
                                        getAdapter().addItem(
                                                new PlaceholderItem(OpportunitiesFragment.this,
                                                        R.dimen.space_8, R.color.white));
                                    }
                                }

                                layoutGroup.setVisibility(View.VISIBLE);
                                addIndex = 0;
                                int validNum = 0;
                                boolean isExpired = false;
                                for (final ProgramExtra extra : programs) {
                                    // If the search query was cleared while this request was
                                    // running, the results are dropped and history and nearby
                                    // items are shown instead.
                                    if (isSearch && TextUtils.isEmpty(queryValue)) {
                                        getAdapter().clearItems();
                                        layoutGroup.setVisibility(View.GONE);
                                        showNearbyItem(OpportunitiesFragment.this, sharedPrefKey, true);

                                        onRefreshComplete();
                                        return;
                                    }

                                    addIndex++;
                                    // Outdated entries count only outside search mode; validNum
                                    // counts entries that are not outdated.
                                    isExpired = extra.isExpired() && !isSearch;
                                    if (!isExpired)
                                        validNum++;

                                    // On a first page outdated entries are still shown until five
                                    // valid ones have been seen, or always once the user asked to
                                    // load them. For example valid, outdated, valid, valid, valid,
                                    // valid, outdated adds six items, stops at the last, and
                                    // leaves addIndex at 6.
                                    boolean isSetExpired = validNum < 5 && from == null;
                                    if (isSetExpired || !isExpired || isLoadingExpired) {
                                        OpportunitiesItem item =
                                                new OpportunitiesItem(OpportunitiesFragment.this, extra, ProgramExtra.isShowTime(order_by), new Action0() {
                                                    @Override
                                                    public void call() {
                                                        Utils.addSearchHistory(queryValue, sharedPrefKey);
                                                    }
                                                });
                                        // Each shown item is registered by program id in
                                        // opportunitiesMap as well as added to the adapter.
                                        opportunitiesMap.put(extra.getId(), item);
                                        getAdapter().addItem(item);
                                    } else {
                                        // The rejected entry is taken back out of addIndex so the
                                        // next request starts at it.
                                        addIndex--;
                                        break;
                                    }
                                }

                                // tmpListKey is the cursor for the next page; null marks the end
                                // of the list and earns a bottom spacer.
                                String tmpListKey = Utils.getNextCursor(from, size, programs.size());
                                boolean needPlaceHolder = tmpListKey == null;
                                // When the loop stopped at an outdated entry and more pages exist,
                                // a "check outdated" item replaces paging: tapping it turns on
                                // isLoadingExpired and loads from the current offset plus
                                // addIndex, for example from "20" with addIndex 6 gives "26",
                                // while a first page gives "6".
                                if (tmpListKey != null && isExpired) {
                                    getAdapter().addItem(new CheckForOutdatedItem(OpportunitiesFragment.this, new Action1<LayoutItem>() {
                                        @Override
                                        public void call(LayoutItem item) {
                                            isLoadingExpired = true;
                                            int i = from == null ? 0 : Integer.parseInt(from);
                                            getAdapter().removeItem(item);
                                            onSearch(query, "" + (i + addIndex));
                                        }
                                    }));

                                    // The cursor is cleared so the adapter does not page on its
                                    // own past the outdated entries.
                                    tmpListKey = null;
                                }

                                if (needPlaceHolder) {
                                    getAdapter().addItem(new PlaceholderItem(OpportunitiesFragment.this, R.dimen.space_30, R.color.white));
                                }

                                // Passes the cursor, possibly null, back so the adapter's load()
                                // can request the next page.
                                onRefreshComplete(tmpListKey);

                                // A new first page scrolls the list back to the top.
                                if (from == null)
                                    getListView().setSelection(0);
                            }
                        })
        );
    }

}
