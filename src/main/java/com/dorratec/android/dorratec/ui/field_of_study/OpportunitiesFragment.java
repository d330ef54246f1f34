/*
 * Lists opportunities and positions from the program API, filtered by kind, scenario, field of
 * study, ordering, area or city, and position. onViewCreated reads the fragment arguments and
 * binds the filter bar. Each filter popup updates its field and calls onSearch(queryValue, null),
 * which restarts the list from the first page. onSearch turns the display strings into API keys
 * through ProgramExtra and picks coordinates from the device or the user's institute.
 * loadOpportunities then builds ProgramParams and fills the adapter page by page. The first search
 * is started by loadMyInstitute, so the institute slug and coordinates are stored before it runs.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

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
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.auth.UserAccountActivity;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.LayoutItem;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;
import com.dorratec.android.dorratec.ui.program.OpportunityLocationEmptyItem;
import com.dorratec.android.dorratec.ui.programs.CheckForOutdatedItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class OpportunitiesFragment extends DataFragment {
    /**
     * Field-of-study id sent as the field_of_study filter; null means no majors filter. It comes
     * from the "id" argument or from the majors popup.
     */
    private String majorsId;
    /**
     * Display text of the chosen ordering. onSearch maps it to an order_by key and also uses it to
     * decide whether results are ordered by position.
     */
    private String rank;
    /**
     * Display text of the chosen kind, turned into kindKey in onSearch. reloadUI replaces null
     * with the all-kinds label.
     */
    private String kind = null;
    /**
     * Display text of the chosen scenario. onViewCreated sets it to the opportunity_all label when
     * the argument is empty.
     */
    private String scenario = null;
    private String selectedKind;
    /**
     * Last query given to onSearch. Filter callbacks, paging, refresh and the institute load reuse
     * it so the text search survives every reload.
     */
    private String queryValue;
    /**
     * Device location, read at view creation and again on pull-to-refresh. When it is null,
     * position ordering falls back to the institute coordinates.
     */
    private Location location;
    /**
     * Sent as field_of_study_irrelevant. It is set only from the majors popup.
     */
    private boolean fieldOfStudyIrrelevant;

    private TextView textKind;
    private TextView textMajors;
    private TextView textRank;
    private TextView textAreaOrCity;
    private LinearLayout layoutGroup;
    /**
     * Banner shown when position ordering has to use institute coordinates. While it is shown, its
     * height sizes the first placeholder.
     */
    private LinearLayout layoutLocationFail;
    /**
     * Preference key under which the current query is saved to search history when a listed item
     * is clicked.
     */
    private String sharedPrefKey;
    /**
     * Institute coordinates stay 0 until loadMyInstitute returns one. onSearch treats a pair of
     * zeros as no usable position.
     */
    private double instituteLon;
    private double instituteLat;
    /**
     * Sent as institute_slug only for the own_student kind, and passed to checkInstitute when a
     * kind is picked.
     */
    private String instituteSlug;
    /**
     * Selected area or city label. isArea decides whether onSearch reads it as a country key or a
     * city key.
     */
    private String areaOrCity;
    private View layoutAreaOrCity;
    private TextView textKindIcon;
    private TextView textMajorsIcon;
    private TextView textRankIcon;
    private TextView textAreaOrCityIcon;

    /**
     * Fields of study grouped by category for the majors popup, rebuilt on each
     * onLoadFieldOfStudy.
     */
    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();
    /**
     * True when the current kind offers area choices instead of city choices. It is set by
     * showAreaOrCity.
     */
    private boolean isArea = false;
    /**
     * Number of items the last page actually added to the list. The outdated-item click adds it to
     * the page cursor to resume right after them.
     */
    private int addIndex = 0;

    /**
     * Chooses the string-array resource for the area/city popup from the mode that showAreaOrCity
     * last set.
     */
    private int getAreaOrCityArray() {
        return isArea ? R.array.opportunity_area_array : R.array.opportunity_city_array;
    }

    /**
     * Fetches the user's institute and keeps its slug and coordinates. It then runs a fresh search
     * even when the result is null, so the list loads either way; the subscription ends when the
     * fragment stops.
     */
    private void loadMyInstitute() {
        InstituteApi instituteApi = new InstituteApi();
        unsubscribeWhenStopped(wrapObservable(instituteApi.getMyInstitute()).subscribe(new Action1<InstituteExtra>() {
            @Override
            public void call(InstituteExtra instituteExtra) {
                if (instituteExtra != null) {
                    instituteSlug = instituteExtra.getSlug();
                    instituteLon = instituteExtra.getGPSLon();
                    instituteLat = instituteExtra.getGPSLat();
                }
                onSearch(queryValue, null);
            }
        }));
    }

    /**
     * Builds the request from every filter and renders one page. A null cursor means the first
     * page: the list is replaced and starts with a placeholder as tall as the visible header. Any
     * other cursor appends to the list.
     */
    private void loadOpportunities(final String query, final String cursor, final String kindKey,
                                   final String experienceLevelKey, final double lon,
                                   final double lat,
                                   String field_of_study, String type,
                                   String order_by, final String ownStudentKey,
                                   String instituteSlug,
                                   boolean field_of_study_irrelevant,
                                   String country, String city, String exclude_city, String scenario) {
        ProgramParams params = new ProgramParams(size, cursor, type);
        params.query = query;
        params.kindKey = kindKey;
        params.experienceLevelKey = experienceLevelKey;
        params.institute_slug = instituteSlug;
        params.lon = lon;
        params.lat = lat;
        params.field_of_study = field_of_study;
        params.order_by = order_by;
        params.ownStudent = ownStudentKey;
        params.field_of_study_irrelevant = field_of_study_irrelevant;
        params.country = country;
        params.city = city;
        params.exclude_city = exclude_city;
        params.scenario = scenario;

        ProgramApi opportunityApi = new ProgramApi();
        unsubscribeWhenStopped(wrapObservable(opportunityApi.getPrograms(params)).subscribe(new Action1<Collection<ProgramExtra>>() {
            @Override
            public void call(Collection<ProgramExtra> programSummaries) {
                // Only a first-page load empties the list; later pages keep what is already shown.
                if (cursor == null)
                    getAdapter().clearItems();

                // An empty first page shows the empty-tip card. An empty later page still takes
                // this branch so paging ends through onRefreshComplete with a cursor.
                if (programSummaries != null && (programSummaries.size() > 0 || cursor != null)) {
                    if (cursor == null) {
                        if (layoutLocationFail.isShown()) {
                            // The spacer matches whichever header is showing: the location banner
                            // if visible, otherwise the filter bar.
                            getAdapter().addItem(new PlaceholderItem(OpportunitiesFragment.this, layoutLocationFail.getHeight()));
                        } else {
                            getAdapter().addItem(new PlaceholderItem(OpportunitiesFragment.this, layoutGroup.getHeight()));
                        }
                    }
                    layoutGroup.setVisibility(View.VISIBLE);
                    // count tallies unexpired entries seen so far in this page; addIndex tallies
                    // entries consumed.
                    addIndex = 0;
                    int count = 0;
                    boolean isExpired = false;
                    for (ProgramExtra programSummary : programSummaries) {
                        addIndex++;
                        isExpired = programSummary.isExpired();
                        if (!isExpired) {
                            count++;
                        }
                        // Stop at expired entries unless the user asked to see them
                        boolean isAddByIndex = count < 5 && cursor == null;
                        // On a first page, expired entries are still added while fewer than five
                        // live ones have been seen. Example: live, live, expired gives count 2, so
                        // the expired entry is added. With six live entries before an expired one,
                        // count is 6, the loop breaks, and addIndex is pulled back to 6 so the
                        // skipped entry is not counted.
                        if (!isAddByIndex && isExpired && !isLoadingExpired) {
                            addIndex--;
                            break;
                        }
                        OpportunitiesItem programItem = new OpportunitiesItem(OpportunitiesFragment.this, programSummary, ProgramExtra.isShowTime(order_by), new Action0() {
                            @Override
                            public void call() {
                                Utils.addSearchHistory(queryValue, sharedPrefKey);
                            }
                        });
                        // Each added item is recorded in opportunitiesMap under its program id
                        // before it is put in the adapter.
                        opportunitiesMap.put(programSummary.getId(), programItem);
                        getAdapter().addItem(programItem);
                    }

                    // next is null when Utils.getNextCursor reports no further page; isBottom
                    // keeps that answer before the override below.
                    String next = Utils.getNextCursor(cursor, size, programSummaries.size());
                    boolean isBottom = next == null;
                    // isExpired holds the state of the last entry examined. When more pages exist
                    // and the page ended on an expired entry, a check-for-outdated item is added
                    // instead of automatic paging, and next is cleared. On click, that item sets
                    // isLoadingExpired and resumes at cursor plus addIndex. Example: cursor "20"
                    // and addIndex 6 give onSearch(query, "26"), because the integer sum is made
                    // before the string is appended.
                    if (next != null && isExpired) {
                        getAdapter().addItem(new CheckForOutdatedItem(OpportunitiesFragment.this, new Action1<LayoutItem>() {
                            @Override
                            public void call(LayoutItem layoutItem) {
                                isLoadingExpired = true;
                                int temp = cursor == null ? 0 : Integer.parseInt(cursor);
                                getAdapter().removeItem(layoutItem);
                                OpportunitiesFragment.this.onSearch(query, temp + addIndex + "");
                            }
                        }));
                        next = null;
                    }

                    // Bottom padding is added only when the server has no further pages, not when
                    // paging stopped at outdated entries.
                    if (isBottom) {
                        getAdapter().addItem(new PlaceholderItem(OpportunitiesFragment.this, R.dimen.space_30, R.color.white));
                    }

                    onRefreshComplete(next);

                    // A new first page scrolls the list back to the top.
                    if (cursor == null) {
                        getListView().setSelection(0);
                    }
                } else {
                    getAdapter().addItem(new CardEmptyItem(OpportunitiesFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                    onRefreshComplete();
                }
            }
        }));
    }

    /**
     * Falls back to the all-kinds label and to the kind's default ordering when the arguments
     * supply none. The majors label is reset to all majors here, and onLoadFieldOfStudy replaces
     * it if majorsId matches a loaded entry.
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
        textMajors.setText(R.string.all_majors);
        textRank.setText(this.rank);
    }

    /**
     * Resets the area/city choice to the default label of the mode the kind calls for. The row is
     * hidden when the kind shows neither, yet areaOrCity still holds the all-city label, and
     * onSearch maps that through getCityKey.
     */
    private void showAreaOrCity(String kind) {
        boolean isAreaShow = ProgramExtra.isShowArea(kind, getActivity());
        boolean isCityShow = ProgramExtra.isShowCity(kind, getActivity());

        if (isAreaShow) {
            isArea = true;
            areaOrCity = getString(R.string.opportunity_area);
        } else {
            isArea = false;
            areaOrCity = getString(R.string.opportunity_all_city);
        }
        textAreaOrCity.setText(areaOrCity);

        layoutAreaOrCity.setVisibility(isAreaShow || isCityShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Paging calls load(); a new page is requested only when a cursor is set. First pages go
        // through onSearch directly.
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
            String name = "";
            for (FieldOfStudyExtra fieldOfStudy : fieldOfStudies) {
                List<FieldOfStudyExtra> list = this.fieldOfStudies.get(fieldOfStudy.getCategory());
                if (list == null) {
                    list = new ArrayList<FieldOfStudyExtra>();
                    this.fieldOfStudies.put(fieldOfStudy.getCategory(), list);
                }
                if (majorsId != null && fieldOfStudy.getId().equals(majorsId)) {
                    name = fieldOfStudy.getName();
                    setFieldOfStudy(fieldOfStudy);
                }
                list.add(fieldOfStudy);
            }
            if (!TextUtils.isEmpty(name))
                textMajors.setText(name);
        }
    }

    @Override
    public void onRefreshStarted() {
        location = Utils.getLocation(getActivity());
        onSearch(queryValue, null);
    }

    @Override
    public void onResume() {
        // When the host HomeActivity flags a reload, the flag is cleared first so only one
        // institute reload happens; that reload also runs a new search.
        if (getActivity() instanceof HomeActivity && ((HomeActivity) getActivity()).isLoad()) {
            ((HomeActivity) getActivity()).setLoad(false);
            loadMyInstitute();
        }
        loadChecklist();
        super.onResume();
    }

    @Override
    protected void onSearch(String query, String cursor) {
        queryValue = query;
        String kindKey = ProgramExtra.getKindKey(getActivity(), kind);
        String experienceLevelKey = null;
        String type = "opportunity,position";
        double lon = 0;
        double lat = 0;
        String scenario = null;

        if (kindKey != null) {
            type = "opportunity";
            scenario = ProgramExtra.getScenarioKey(getActivity(), this.scenario);
        }

        if (ProgramExtra.isJob(kind, getActivity())) {
            type = "position";
            experienceLevelKey = ProgramExtra.getCareerKey(kind, getActivity());
        }

        String order_by = ProgramExtra.getRankKey(getActivity(), rank);
        boolean isGPS = ProgramExtra.isGPS(getActivity(), rank);
        String country = null;
        String city = null;
        String exclude_city = null;
        // Area mode filters by country. In city mode the "other" label turns its key into
        // exclude_city rather than city, so the listed cities are left out.
        if (isArea) {
            country = ProgramExtra.getAreaKey(areaOrCity, getActivity());
        } else {
            boolean isAll = areaOrCity.equals(getString(R.string.opportunity_city_other));
            String cityKey = ProgramExtra.getCityKey(areaOrCity, getActivity(), isAll);
            if (isAll) {
                exclude_city = cityKey;
            } else {
                city = cityKey;
            }
        }

        // The location banner is hidden on every search and shown again below only when institute
        // coordinates are in use.
        layoutLocationFail.setVisibility(View.GONE);
        // For position ordering, the device location is preferred and the institute coordinates
        // come second. If both are zero, the list shows the location-empty item and no request is
        // made.
        if (isGPS) {
            if (location != null) {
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
            } else {
                // Falling back to the institute position shows the banner, whose click target
                // opens the system location settings.
                if (location == null && lon != 0 && lat != 0) {
                    layoutLocationFail.setVisibility(location == null && instituteLon != 0 && instituteLat != 0 ? View.VISIBLE : View.GONE);
                    getActivity().findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Utils.goInLocationSettings(getActivity());
                        }
                    });
                }
            }
        }

        // The institute slug is sent only for the own_student kind, which limits results to the
        // user's own institute.
        String ownStudentKey = ProgramExtra.getOwnStudent(kind, getActivity());
        String instituteSlug = null;
        if (ownStudentKey != null && ownStudentKey.equals("own_student"))
            instituteSlug = this.instituteSlug;
        loadOpportunities(query, cursor, kindKey, experienceLevelKey, lon, lat, majorsId, type, order_by, ownStudentKey, instituteSlug, fieldOfStudyIrrelevant, country, city, exclude_city, scenario);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        sharedPrefKey = DorraTecApplication.SEARCH_HISTORY_OPPORTUNITY_KEY;

        // This local copy of the rank argument is captured by the kind popup. If the fragment was
        // opened with a rank, choosing a kind keeps that rank; otherwise the rank resets to the
        // new kind's default.
        final String rank = getArguments().getString("rank");
        majorsId = getArguments().getString("id");
        kind = getArguments().getString("kind");
        this.rank = getArguments().getString("rank");
        scenario = getArguments().getString("scenario");

        location = Utils.getLocation(getActivity());

        layoutAreaOrCity = v.findViewById(R.id.layout_other_spinner);
        textAreaOrCityIcon = (TextView) v.findViewById(R.id.text_other_spinner);
        textAreaOrCity = (TextView) v.findViewById(R.id.other_title);

        layoutGroup = (LinearLayout) v.findViewById(R.id.layout_group_spinner);

        textKindIcon = (TextView) v.findViewById(R.id.text_left_spinner);
        textKind = (TextView) v.findViewById(R.id.left_title);
        View layoutKind = v.findViewById(R.id.layout_left_spinner);

        textMajorsIcon = (TextView) v.findViewById(R.id.text_right_spinner);
        textMajors = (TextView) v.findViewById(R.id.right_title);
        View layoutMajors = v.findViewById(R.id.layout_right_spinner);

        textRankIcon = (TextView) v.findViewById(R.id.text_center_spinner);
        textRank = (TextView) v.findViewById(R.id.center_title);
        View layoutRank = v.findViewById(R.id.layout_center_spinner);

        layoutLocationFail = (LinearLayout) v.findViewById(R.id.layout_location_fail);

        if (TextUtils.isEmpty(scenario)) {
            scenario = getResources().getString(R.string.opportunity_all);
        }

        reloadUI(kind, rank);
        layoutGroup.setVisibility(View.VISIBLE);

        layoutKind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOpportunityPopWindow(new Action2<String, String>() {
                    @Override
                    public void call(String item, String kind) {
                        // item is the picked scenario and kind is the picked kind. If
                        // checkInstitute fails, the user is sent to log in (trial accounts) or to
                        // the school screen, and the current kind and results stay as they are.
                        selectedKind = OpportunitiesFragment.this.kind;
                        scenario = item;
                        if (!ProgramExtra.checkInstitute(kind, getActivity(), instituteSlug)) {
                            if (Utils.isTrialLoggedIn()) {
                                UserAccountActivity.startActivity(getActivity(), UserAccountActivity.LaunchItem.LAUNCH_LOGIN, UserAccountActivity.JumpTo.SET_INSTITUTE, 0);
                            } else {
                                SchoolActivity.startActivity(getActivity(), 0);
                            }
                            return;
                        }
                        OpportunitiesFragment.this.kind = kind;
                        // Changing kind resets the area/city choice to that kind's default before
                        // the search runs.
                        showAreaOrCity(OpportunitiesFragment.this.kind);
                        textKind.setText(OpportunitiesFragment.this.kind);
                        if (rank == null) {
                            OpportunitiesFragment.this.rank = ProgramExtra.getRankDefault(OpportunitiesFragment.this.kind, getActivity());
                            textRank.setText(OpportunitiesFragment.this.rank);
                        } else {
                            textRank.setText(rank);
                            OpportunitiesFragment.this.rank = rank;
                        }

                        onSearch(queryValue, null);
                    }
                }, R.array.opportunity_array, textKindIcon, textKind, scenario, kind, layoutGroup);
            }
        });

        layoutMajors.setVisibility(View.VISIBLE);
        layoutMajors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                    @Override
                    public void call(FieldOfStudyExtra majorsItem) {
                        majorsId = majorsItem.getId();
                        fieldOfStudyIrrelevant = majorsItem.isIrrelevant();
                        // A null id stands for a no-specific-major choice; the irrelevant flag
                        // picks which label is shown for it.
                        if (majorsId == null) {
                            textMajors.setText(fieldOfStudyIrrelevant ? R.string.major_irrelevant : R.string.all_majors);
                        } else {
                            textMajors.setText(majorsItem.getName());
                        }

                        onSearch(queryValue, null);
                    }
                }, fieldOfStudies, textMajorsIcon, textMajors, layoutGroup, true, true, false);
            }
        });

        layoutRank.setVisibility(View.VISIBLE);
        layoutRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String item) {
                        OpportunitiesFragment.this.rank = item;
                        textRank.setText(OpportunitiesFragment.this.rank);

                        onSearch(queryValue, null);
                    }
                }, ProgramExtra.getRankArray(kind, getActivity()), textRankIcon, textRank, OpportunitiesFragment.this.rank, layoutGroup, true);
            }
        });

        layoutAreaOrCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String item) {
                        areaOrCity = item;
                        textAreaOrCity.setText(areaOrCity);

                        onSearch(queryValue, null);
                    }
                }, getAreaOrCityArray(), textAreaOrCityIcon, textAreaOrCity, areaOrCity, layoutGroup, true);
            }
        });

        showAreaOrCity(kind);

        loadMyInstitute();
        getFieldOfStudies();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            majorsId = getArguments().getString("id");
            Utils.sendTrackerByEvent("major_" + majorsId + "_opportunity");
            ((HomeActivity) getActivity()).isShowAskQuestion(false);
        }
    }
}
