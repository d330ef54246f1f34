/*
 * Shows a paged, refreshable list for one field of study, with two tabs: ranked institutes, or
 * opportunity and position listings filtered by kind and rank. When the view is created, the
 * fragment reads the field-of-study id, sets the default kind, scenario and rank, and wires up the
 * popup spinners and the tab view. It then fetches the field of study, then the user's own
 * institute, and only after that the first page for the current tab. The institute's slug and
 * coordinates, together with the device location, are shared state: they decide whether the GPS
 * hint shows and which coordinates are sent for distance-based ranks. Refresh, tab switches,
 * spinner choices and adapter paging all go through loadData or the two loaders, where a null
 * cursor means the first page.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseChecklistsFragment;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institutes.InstitutesItem;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;
import com.dorratec.android.dorratec.ui.program.OpportunityLocationEmptyItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;
import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Action4;

public class OpportunityFragment
        extends BaseChecklistsFragment {
    /**
     * Row holding the kind and rank spinners; loadData shows it only on the opportunity tab and
     * hides it on the program tab.
     */
    private LinearLayout opportunityRank;
    View layoutLeftSpinner;
    TextView leftTitle;
    TextView centerTitle;
    TextView textLeftIcon;
    TextView textCenterIcon;
    View layoutCenterSpinner;
    FieldOfStudyExtra fieldOfStudyDetail;
    /**
     * Starts on the opportunity tab; loadData switches on this value and the tab view callback
     * changes it.
     */
    FieldOfStudyDBStudyTabView.StudyTabIndex currentStudyTabIndex = FieldOfStudyDBStudyTabView.StudyTabIndex.OPPORTUNITY;
    String id;
    /**
     * The scenario, rank and kind fields hold the last filters used; loadOpportunities stores kind
     * and rank so that later pages requested through loadData keep the same filters.
     */
    String scenario = null;
    String rank = null;
    String kind = null;
    /**
     * Kind last picked in the kind popup; onResume applies it after a pending reload and then
     * clears it back to null.
     */
    String selectedKind;
    /**
     * Rank label for the institute tab; set in onCreateView and changed by the institute rank
     * popup.
     */
    String currentRank;
    /**
     * Computed by checkGPS; it also makes the first-page header placeholder of the opportunity
     * list taller.
     */
    boolean isShowSetGPS;
    String instituteSlug;
    /**
     * The institute coordinates default to zero, and lon and lat both zero are treated as "no
     * position" in loadOpportunities.
     */
    double instituteLon;
    double instituteLat;
    /**
     * Device location from Utils.getLocation, read in onViewCreated and again on every refresh; it
     * can be null.
     */
    private Location location;
    private View view;

    /**
     * The hint flag is true only when there is no device location and the institute has nonzero
     * lon and lat. For example, a null location with institute lon 121.5 and lat 25.0 gives true,
     * while any non-null location gives false. Needs this.view, so it may only run after
     * onViewCreated; the settings click listener is reattached on every call.
     */
    final void checkGPS() {
        this.isShowSetGPS = this.location == null && this.instituteLon != 0.0d && this.instituteLat != 0.0d;
        this.view.findViewById(R.id.containerSP).setVisibility(!this.isShowSetGPS ? 8 : 0);
        this.view.findViewById(R.id.layoutSetting).setOnClickListener(new LocationSettingsListener(this));
    }

    /**
     * A null cursor loads the first page and replaces the list; tabs other than PROGRAM and
     * OPPORTUNITY load nothing.
     */
    final void loadData(String cursor) {
        switch (this.currentStudyTabIndex) {
            case PROGRAM:
                this.opportunityRank.setVisibility(View.GONE);
                loadInstitute(cursor);
                return;
            case OPPORTUNITY:
                this.opportunityRank.setVisibility(View.VISIBLE);
                // Passes the stored kind and rank, so paging and refresh keep the filters the user
                // last chose.
                loadOpportunities(this.kind, this.rank, cursor);
                return;
            default:
                return;
        }
    }

    /**
     * When the field of study comes back null, the chain stops here, and neither the institute nor
     * the first page is loaded.
     */
    private void loadFieldOfStudy() {
        unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudy(this.id)).subscribe(new Action1<FieldOfStudyExtra>() {
            @Override
            public void call(FieldOfStudyExtra fieldOfStudy) {
                if (fieldOfStudy != null) {
                    OpportunityFragment.this.fieldOfStudyDetail = fieldOfStudy;
                    if (OpportunityFragment.this.getActivity() instanceof HomeActivity) {
                        ((HomeActivity) OpportunityFragment.this.getActivity()).setFieldOfStudyDetail(fieldOfStudy);
                    }
                    // The institute is loaded before the list so that instituteSlug and its
                    // coordinates are set before loadOpportunities reads them.
                    OpportunityFragment.this.loadMyInstitute(new Action0() {
                        @Override
                        public void call() {
                            OpportunityFragment.this.loadData(null);
                        }
                    });
                }
            }
        }));
    }

    /**
     * If the response or its institute is null, the previous slug and coordinates are kept.
     * checkGPS and the done callback still run either way, so callers always continue.
     */
    final void loadMyInstitute(final Action0 done) {
        unsubscribeWhenStopped(wrapObservable(SchoolApi.getMyInstitute()).subscribe(new Action1<InstituteApi.GetInstituteJson>() {
            @Override
            public void call(InstituteApi.GetInstituteJson data) {
                if (!(data == null || data.institute == null)) {
                    OpportunityFragment.this.instituteSlug = data.institute.slug;
                    OpportunityFragment.this.instituteLon = InstituteExtra.getGPSLon(data.institute);
                    OpportunityFragment.this.instituteLat = InstituteExtra.getGPSLat(data.institute);
                }
                OpportunityFragment.this.checkGPS();
                done.call();
            }
        }));
    }

    final void loadInstitute(final String cursor) {
        // Turns the currentRank label into the request ranking key; each row also receives the
        // key.
        final String rankKey = InstituteExtra.getInstituteValue(getActivity(), this.currentRank, InstituteExtra.INSTITUTE_RANK);
        InstituteParams params = new InstituteParams(this.size, cursor);
        params.field_of_study = this.id;
        params.field_of_study_ranking_key = rankKey;
        unsubscribeWhenStopped(wrapObservable(InstituteApi.getInstitutes(params, 604800)).subscribe(new Action1<Collection<InstituteExtra>>() {
            @Override
            public void call(Collection<InstituteExtra> items) {
                // The first page clears the list and adds a header placeholder twice the default
                // height ahead of the rows.
                if (cursor == null) {
                    getAdapter().clearItems();
                    getAdapter().addItem(new PlaceholderItem(OpportunityFragment.this, OpportunityFragment.this.defaultHeight * 2));
                }
                int size = items.size();
                // The empty card is added only for an empty first page; an empty later page adds
                // nothing and only passes its size to getNextCursor.
                if (size == 0 && cursor == null) {
                    getAdapter().addItem(new CardEmptyItem(OpportunityFragment.this, 2130837594, 2131231598));
                    onRefreshComplete(null);
                } else {
                    // Each row's click action runs only after the field of study details have
                    // loaded. It records the name and id for search when both are non-null, then
                    // opens the institute screen on its opportunity section and info tab.
                    for (final InstituteExtra item : items) {
                        getAdapter().addItem(new InstitutesItem(OpportunityFragment.this, item, rankKey, id, new Action0() {
                            @Override
                            public void call() {
                                if (OpportunityFragment.this.fieldOfStudyDetail != null) {
                                    String nm = OpportunityFragment.this.fieldOfStudyDetail.getName();
                                    if (!(nm == null || OpportunityFragment.this.id == null)) {
                                        Utils.setSearchFos(nm, OpportunityFragment.this.id);
                                    }
                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(OpportunityFragment.this.getActivity(), null, item.getSlug(), com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.OPPORTUNITY, false, OpportunityFragment.this.id != null, com.dorratec.android.dorratec.ui.institute.DBFragment.TabIndex.INFO);
                                }
                            }
                        }, true));
                    }
                    onRefreshComplete(Utils.getNextCursor(cursor, OpportunityFragment.this.size, size));
                }
            }
        }));
    }

    /**
     * Turns the UI labels for kind and rank into request keys, a listing type, coordinates and an
     * optional own-institute slug, then calls the private overload.
     */
    final void loadOpportunities(String kind, String rank, String cursor) {
        String ownInstituteSlug;
        this.kind = kind;
        this.rank = rank;
        String kindKey = ProgramExtra.getKindKey(getActivity(), kind);
        String listGATitle = ProgramExtra.getListGA(kindKey, null, getActivity());
        if (listGATitle != null && cursor == null) {
            Utils.sendTrackerByEvent(listGATitle);
        }
        // The type defaults to both listing types. A recognized kind key narrows it to
        // "opportunity" and adds a scenario key. A job kind, checked last, overrides this with
        // "position" and swaps kindKey for the career key.
        String type = "opportunity,position";
        String scenarioKey = null;
        if (kindKey != null) {
            type = "opportunity";
            scenarioKey = ProgramExtra.getScenarioKey(getActivity(), this.scenario);
        }
        if (ProgramExtra.isJob(kind, getActivity())) {
            type = "position";
            kindKey = ProgramExtra.getCareerKey(kind, getActivity());
        }
        // The own-institute slug is sent only when the own-student value is exactly "own_student";
        // in every other case, null included, it is null.
        String ownStudent = ProgramExtra.getOwnStudent(kind, getActivity());
        if (ownStudent == null || !ownStudent.equals("own_student")) {
            ownInstituteSlug = null;
        } else {
            ownInstituteSlug = this.instituteSlug;
        }
        // Lon and lat stay 0 unless the rank is GPS-based, so requests with other ranks always
        // send zero coordinates.
        double lon = 0.0d;
        double lat = 0.0d;
        String rankKey = ProgramExtra.getRankKey(getActivity(), rank);
        // The device location wins over the institute coordinates. For example, with no device
        // location and institute coordinates 121.5 and 25.0, those institute values are sent.
        if (ProgramExtra.isGPS(getActivity(), rank)) {
            if (this.location != null) {
                lon = this.location.getLongitude();
                lat = this.location.getLatitude();
            } else {
                lon = this.instituteLon;
                lat = this.instituteLat;
            }
            // No usable position: show the location hint instead of a list
            if (lon == 0.0d && lat == 0.0d) {
                getAdapter().clearItems();
                getAdapter().addItem(new OpportunityLocationEmptyItem(this));
                // A null next cursor is reported here, so no request is made and paging stops.
                onRefreshComplete(null);
                return;
            }
        }
        loadOpportunities(cursor, kindKey, lon, lat, this.id, type, rankKey, ownStudent, ownInstituteSlug, scenarioKey);
    }

    /**
     * Copies every filter into ProgramParams, always with field_of_study_irrelevant set to false,
     * and fills the adapter from the returned collection.
     */
    private void loadOpportunities(final String cursor, String kindKey, double lon, double lat, String fieldOfStudyId, String type, final String orderBy, String ownStudent, String instituteSlug, String scenarioKey) {
        ProgramParams params = new ProgramParams(this.size, cursor, type);
        params.institute_slug = instituteSlug;
        params.kindKey = kindKey;
        params.lon = lon;
        params.lat = lat;
        params.field_of_study = fieldOfStudyId;
        params.order_by = orderBy;
        params.ownStudent = ownStudent;
        params.field_of_study_irrelevant = false;
        params.scenario = scenarioKey;
        unsubscribeWhenStopped(wrapObservable(ProgramApi.getPrograms(params)).subscribe(new Action1<Collection<ProgramExtra>>() {
            @Override
            public void call(Collection<ProgramExtra> items) {
                if (cursor == null) {
                    getAdapter().clearItems();
                    int headerHeight = OpportunityFragment.this.defaultHeight * 2;
                    // While the GPS hint is showing, the header placeholder grows by the dp50
                    // dimension on top of twice the default height.
                    getAdapter().addItem(new PlaceholderItem(OpportunityFragment.this, OpportunityFragment.this.isShowSetGPS ? headerHeight + OpportunityFragment.this.getResources().getDimensionPixelSize(R.dimen.dp50) : headerHeight));
                }
                // Unlike the institute loader, this adds the empty card for any empty page, later
                // pages included.
                if (items.size() <= 0) {
                    getAdapter().addItem(new CardEmptyItem(OpportunityFragment.this, 2130837594, 2131231598));
                } else {
                    for (ProgramExtra item : items) {
                        OpportunitiesItem opportunitiesItem = new OpportunitiesItem(OpportunityFragment.this, item, ProgramExtra.isShowTime(orderBy), false);
                        // Rows are also registered in opportunitiesMap by program id; a repeated
                        // id replaces the earlier entry.
                        opportunitiesMap.put(item.getId(), opportunitiesItem);
                        getAdapter().addItem(opportunitiesItem);
                    }
                }
                // The next cursor comes from the current cursor, the page size and the number
                // returned; the adapter uses it in load to fetch the next page.
                onRefreshComplete(Utils.getNextCursor(cursor, OpportunityFragment.this.size, items.size()));
                // Only a first page scrolls the list back to the top; later pages keep the scroll
                // position.
                if (cursor == null) {
                    getListView().setSelection(0);
                }
            }
        }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's load forwards to loadData only when it holds a non-null cursor, so paging
        // never asks for the first page again. First pages come from refresh and the explicit
        // calls.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                if (this.cursor != null) {
                    OpportunityFragment.this.loadData(this.cursor);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the superclass builds the view so that the institute rank label has its
        // recommended default from the start.
        this.currentRank = getString(R.string.opportunity_ranking_recommended);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefreshStarted() {
        // The location is read again and the hint recomputed before the current tab reloads from
        // its first page.
        this.location = Utils.getLocation(getActivity());
        checkGPS();
        loadData(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A load flag on the activity means a reload is pending. It is cleared first so the reload
        // runs once; the institute is fetched again, then the kind in selectedKind is applied and
        // cleared.
        if (((HomeActivity) getActivity()).isLoad()) {
            ((HomeActivity) getActivity()).setLoad(false);
            loadMyInstitute(new Action0() {
                @Override
                public void call() {
                    OpportunityFragment.this.loadOpportunities(OpportunityFragment.this.selectedKind, OpportunityFragment.this.rank, null);
                    OpportunityFragment.this.leftTitle.setText(OpportunityFragment.this.selectedKind);
                    OpportunityFragment.this.selectedKind = null;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        getListView().setDescendantFocusability(131072);
        // This argument is used as the field-of-study id for every request and row.
        this.id = getArguments().getString("id");
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).showMenuItem(false, false);
        }
        // Default filters: the job kind, the default scenario, and the rank default for that kind.
        this.kind = getResources().getString(R.string.opportunities_job);
        this.scenario = getResources().getString(R.string.opportunities_scenario_default);
        this.location = Utils.getLocation(getActivity());
        this.rank = ProgramExtra.getRankDefault(this.kind, getActivity());
        view.findViewById(R.id.fos_study_tab_view).setVisibility(View.VISIBLE);
        this.opportunityRank = (LinearLayout) view.findViewById(R.id.opportunity_rank);
        this.opportunityRank.setVisibility(View.VISIBLE);
        this.textLeftIcon = (TextView) view.findViewById(R.id.textLeftIcon);
        this.layoutLeftSpinner = view.findViewById(R.id.layoutLeftSpinner);
        this.leftTitle = (TextView) view.findViewById(R.id.leftTitle);
        this.textCenterIcon = (TextView) view.findViewById(R.id.textCenterIcon);
        this.layoutCenterSpinner = view.findViewById(R.id.layoutCenterSpinner);
        this.centerTitle = (TextView) view.findViewById(R.id.centerTitle);
        this.layoutLeftSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup returns a scenario and a kind, which are stored first. If
                // checkInstitute fails, SchoolActivity opens and the rank, titles and list stay
                // unchanged.
                showKindPopWindow(new Action2<String, String>() {
                    @Override
                    public void call(String scenario, String val) {
                        OpportunityFragment.this.selectedKind = val;
                        OpportunityFragment.this.scenario = scenario;
                        if (!ProgramExtra.checkInstitute(val, OpportunityFragment.this.getActivity(), OpportunityFragment.this.instituteSlug)) {
                            SchoolActivity.startActivity(OpportunityFragment.this.getActivity(), 0);
                            return;
                        }
                        // Choosing a new kind resets the rank to that kind's default before
                        // reloading from the first page.
                        OpportunityFragment.this.rank = ProgramExtra.getRankDefault(val, OpportunityFragment.this.getActivity());
                        OpportunityFragment.this.centerTitle.setText(OpportunityFragment.this.rank);
                        OpportunityFragment.this.loadOpportunities(val, OpportunityFragment.this.rank, null);
                        OpportunityFragment.this.leftTitle.setText(val);
                    }
                }, R.array.opportunity_kind, OpportunityFragment.this.textLeftIcon, OpportunityFragment.this.leftTitle, OpportunityFragment.this.scenario, OpportunityFragment.this.kind, OpportunityFragment.this.layoutLeftSpinner);
            }
        });
        this.layoutCenterSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rank choices depend on the current kind; a choice reloads the first page
                // with that rank.
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String val) {
                        OpportunityFragment.this.loadOpportunities(OpportunityFragment.this.kind, val, null);
                        OpportunityFragment.this.centerTitle.setText(val);
                    }
                }, ProgramExtra.getRankArray(OpportunityFragment.this.kind, OpportunityFragment.this.getActivity()), OpportunityFragment.this.textCenterIcon, OpportunityFragment.this.centerTitle, OpportunityFragment.this.rank, OpportunityFragment.this.layoutCenterSpinner, true);
            }
        });
        this.leftTitle.setText(this.kind);
        this.centerTitle.setText(this.rank);
        // Starts the fetch chain only after the spinners and titles are set up, so its callbacks
        // can update them.
        loadFieldOfStudy();
        view.findViewById(R.id.layoutLeftTextSpinner).setVisibility(View.GONE);
        view.findViewById(R.id.layoutRightTextSpinner).setVisibility(View.GONE);
        ((FieldOfStudyDBStudyTabView) view.findViewById(R.id.fos_study_tab_view)).setListener(true, new Action4<TextView, TextView, LinearLayout, FieldOfStudyDBStudyTabView.StudyTabIndex>() {
            @Override
            public void call(final TextView leftTitle, TextView testIcon, LinearLayout layoutLeftSpinner, FieldOfStudyDBStudyTabView.StudyTabIndex index) {
                showSimplePopWindow(new Action1<String>() {
                    @Override
                    public void call(String val) {
                        OpportunityFragment.this.currentRank = val;
                        leftTitle.setText(OpportunityFragment.this.currentRank);
                        OpportunityFragment.this.loadInstitute(null);
                    }
                }, R.array.institute_rank, testIcon, leftTitle, OpportunityFragment.this.currentRank, layoutLeftSpinner, true);
            }
        }, new Action1<FieldOfStudyDBStudyTabView.StudyTabIndex>() {
            @Override
            public void call(FieldOfStudyDBStudyTabView.StudyTabIndex index) {
                // Reloads only when the tab actually changes, so selecting the current tab again
                // does nothing.
                if (OpportunityFragment.this.currentStudyTabIndex != index) {
                    OpportunityFragment.this.currentStudyTabIndex = index;
                    OpportunityFragment.this.loadData(null);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sends the tracking event each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            Utils.sendTrackerByEvent("opportunity_list");
        }
    }

    /**
     * Click handler for the location-settings view that checkGPS wires up; it keeps a fragment
     * reference to reach its activity and opens location settings through
     * Utils.goInLocationSettings.
     */
    static class LocationSettingsListener implements View.OnClickListener {
        final OpportunityFragment fragment;

        LocationSettingsListener(OpportunityFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            Utils.goInLocationSettings(this.fragment.getActivity());
        }
    }
}
