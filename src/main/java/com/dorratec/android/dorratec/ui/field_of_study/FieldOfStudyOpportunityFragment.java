/*
 * Shows a paged list for one field of study, either opportunity program cards or schools,
 * depending on the selected study tab. Filter state lives in fields: kind and rank drive the
 * opportunity list, and currentRank drives the school list. Each spinner pick and each tab switch
 * reloads the first page through loadData or a loader directly. The first load waits for the
 * user's own institute to be fetched and for a ChecklistsEvent to arrive, so instituteSlug, the
 * institute coordinates and checklistsEvent are set before any card is built. Later pages come
 * from the adapter's load() with a non-null cursor.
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
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.SchoolApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.jobs.FetchChecklistsJob;
import com.dorratec.android.dorratec.jobs.LoadChecklistsJob;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.EmptyPlaceholderItem;
import com.dorratec.android.dorratec.ui.deck.PopWindowFragment;
import com.dorratec.android.dorratec.ui.institute.InstituteItem;
import com.dorratec.android.dorratec.ui.opportunity.OpportunitiesCard;
import com.dorratec.android.dorratec.ui.opportunity.OpportunitiesLocationEmptyItem;
import com.dorratec.android.dorratec.ui.me.SchoolActivity;
import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action4;

/**
 * A null cursor always means "first page": loaders then clear the adapter and put a placeholder on
 * top before adding results.
 */
public class FieldOfStudyOpportunityFragment extends PopWindowFragment {
    private View view;
    TextView textLeftIcon;
    View layoutLeftSpinner;
    TextView textCenterIcon;
    View layoutCenterSpinner;
    TextView leftTitle;
    TextView centerTitle;
    private LinearLayout opportunityRank;
    /**
     * True means the next ChecklistsEvent must trigger a first-page load instead of only
     * refreshing existing cards; onViewCreated and onRefreshStarted set it.
     */
    private boolean isLoadData = true;
    String instituteSlug;
    String kind = null;
    String rank = null;
    String instituteLon = null;
    String instituteLat = null;
    private Location location;
    String id;
    ChecklistsEvent checklistsEvent;
    FieldOfStudyDetail fieldOfStudyDetail;
    String currentRank;
    boolean isShowSetGPS;
    /**
     * Kind chosen in the left spinner, kept so onResume can apply it after SchoolActivity was
     * opened; onResume clears it.
     */
    String selectedKind;
    FieldOfStudyDBStudyTabView.StudyTabIndex currentStudyTabIndex = FieldOfStudyDBStudyTabView.StudyTabIndex.OPPORTUNITY;

    @Override
    public DeckAdapter createDeckAdapter(View rootView) {
        // Paging hook: only when the adapter holds a cursor is the next page requested, for
        // whichever tab is current.
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    loadData(cursor);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default school rank filter is set here, before the view exists, so the tab listener
        // and loadInstitute always have a value.
        currentRank = getString(R.string.institution_rank_0);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    final void checkGPS() {
        // The banner shows only when the device gave no location but the user's institute has both
        // coordinates, i.e. distance sorting will fall back to the institute; the same flag is
        // passed to the opportunity placeholder.
        isShowSetGPS = location == null && !TextUtils.isEmpty(instituteLon) && !TextUtils.isEmpty(instituteLat);
        view.findViewById(R.id.gps_wrapper).setVisibility(isShowSetGPS ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.fragment_home_go_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.goInLocationSettings(getActivity());
            }
        });
    }

    public void onEventMainThread(ChecklistsEvent event) {
        checklistsEvent = event;
        // The first event after a view setup or refresh loads page one; later events only push the
        // new checklist state into cards already shown.
        if (isLoadData) {
            isLoadData = false;
            loadData(null);
        } else {
            for (int i = 0; i < getAdapter().getCount(); i++) {
                Object object = getAdapter().getItem(i);
                if (object instanceof OpportunitiesCard) {
                    OpportunitiesCard card = (OpportunitiesCard) object;
                    card.setChecklistsEvent(checklistsEvent);
                }
            }
            // Redraws the list so the updated checklist state on each OpportunitiesCard becomes
            // visible.
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRefreshStarted() {
        // Re-arms the first-page load so the list is rebuilt when the fetched checklists arrive in
        // onEventMainThread, instead of only updating cards.
        isLoadData = true;
        // Location is re-read on every refresh, so granting location access and pulling to refresh
        // switches from institute coordinates to device coordinates.
        location = Utils.getLocation(getActivity());
        checkGPS();
        DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's load flag triggers a reload of the user's institute and then applies the
        // kind saved in selectedKind, with that kind's default rank; the flag is reset first so it
        // runs once.
        if (((FieldOfStudyDetailActivity) getActivity()).isLoad()) {
            ((FieldOfStudyDetailActivity) getActivity()).setLoad(false);
            loadMyInstitute(new Action0() {
                @Override
                public void call() {
                    rank = Program.getOpportunityDefault(selectedKind, getActivity());
                    centerTitle.setText(rank);
                    loadOpportunities(selectedKind, rank, null);
                    leftTitle.setText(selectedKind);
                    selectedKind = null;
                }
            });
        }
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        view = contentView;
        // The ListView takes focus before its children, so items inside the list do not grab focus
        // on their own.
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        isLoadData = true;
        location = Utils.getLocation(getActivity());
        id = getArguments().getString("id");
        if (getActivity() instanceof FieldOfStudyDetailActivity) {
            ((FieldOfStudyDetailActivity) getActivity()).showMenuItem(false, false);
        }

        // Starting filters: the first opportunity kind from resources and the default rank that
        // Program derives for it.
        kind = getResources().getString(R.string.opportunity_kind_0);
        rank = Program.getOpportunityDefault(kind, getActivity());

        view.findViewById(R.id.field_of_study_db_study_tab).setVisibility(View.VISIBLE);
        opportunityRank = (LinearLayout) view.findViewById(R.id.opportunity_rank);
        opportunityRank.setVisibility(View.VISIBLE);
        textLeftIcon = (TextView) view.findViewById(R.id.opportunity_left_icon);
        layoutLeftSpinner = view.findViewById(R.id.opportunity_left_spinner);
        leftTitle = (TextView) view.findViewById(R.id.opportunity_left_title);

        textCenterIcon = (TextView) view.findViewById(R.id.opportunity_center_icon);
        layoutCenterSpinner = view.findViewById(R.id.opportunity_center_spinner);
        centerTitle = (TextView) view.findViewById(R.id.opportunity_center_title);

        layoutLeftSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherPopWindow(new Action1<String>() {
                    @Override
                    public void call(String title) {
                        selectedKind = title;
                        // If Program rejects the kind for the current institute, SchoolActivity
                        // opens and selectedKind stays set for onResume; otherwise the kind and
                        // its default rank apply at once.
                        if (!Program.checkInstitute(title, getActivity(), instituteSlug)) {
                            SchoolActivity.startActivity(getActivity(), 0);
                        } else {
                            rank = Program.getOpportunityDefault(title, getActivity());
                            centerTitle.setText(rank);
                            loadOpportunities(title, rank, null);
                            leftTitle.setText(title);
                        }
                    }
                }, R.array.opportunity_kind_array, textLeftIcon, leftTitle, kind, true, layoutLeftSpinner);
            }
        });

        layoutCenterSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherPopWindow(new Action1<String>() {
                    @Override
                    public void call(String title) {
                        // Rank options depend on the kind: the array is built from the current
                        // kind at click time, so it follows any earlier left-spinner change.
                        loadOpportunities(kind, title, null);
                        centerTitle.setText(title);
                    }
                }, Program.getOpportunityArray(kind, getActivity()), textCenterIcon, centerTitle, rank, false, layoutCenterSpinner);
            }
        });

        leftTitle.setText(kind);
        centerTitle.setText(rank);
        // These two spinner rows are hidden; this screen uses only the kind and rank selectors.
        view.findViewById(R.id.spinner_wrapper2).setVisibility(View.GONE);
        view.findViewById(R.id.spinner_wrapper3).setVisibility(View.GONE);

        // Checklists are loaded only after the user's institute returns, so instituteSlug and the
        // institute coordinates are set before the ChecklistsEvent triggers the first loadData.
        loadMyInstitute(new Action0() {
            @Override
            public void call() {
                DorraTecApplication.getInstance().getJobManager().addJob(new LoadChecklistsJob(FieldOfStudyOpportunityFragment.this));
            }
        });

        loadFieldOfStudy();

        ((FieldOfStudyDBStudyTabView) view.findViewById(R.id.field_of_study_db_study_tab)).setListener(true, new Action4<TextView, TextView, LinearLayout, FieldOfStudyDBStudyTabView.StudyTabIndex>() {
            @Override
            public void call(final TextView textTitle, final TextView textIcon, final LinearLayout spinner, final FieldOfStudyDBStudyTabView.StudyTabIndex studyTabIndex) {
                showOtherPopWindow(new Action1<String>() {
                    @Override
                    public void call(String title) {
                        // Picking a school rank stores it and reloads the school list from its
                        // first page.
                        currentRank = title;
                        textTitle.setText(currentRank);
                        loadInstitute(null);
                    }
                }, R.array.opportunity_rank_array, textIcon, textTitle, currentRank, false, spinner);
            }
        }, new Action1<FieldOfStudyDBStudyTabView.StudyTabIndex>() {
            @Override
            public void call(FieldOfStudyDBStudyTabView.StudyTabIndex studyTabIndex) {
                // Reloads only when the tab really changes; tapping the current tab again does
                // nothing.
                if (currentStudyTabIndex != studyTabIndex) {
                    currentStudyTabIndex = studyTabIndex;
                    loadData(null);
                }
            }
        });
    }

    final void loadData(String cursor) {
        switch (currentStudyTabIndex) {
            case OPPORTUNITY:
                // The rank bar belongs to the opportunity tab only and is hidden for the school
                // list.
                opportunityRank.setVisibility(View.VISIBLE);
                loadOpportunities(kind, rank, cursor);
                break;
            case PROGRAM:
                opportunityRank.setVisibility(View.GONE);
                loadInstitute(cursor);
                break;
        }
    }

    private void loadFieldOfStudy() {
        // The fetched detail is kept because each InstituteItem shows its name, and it is shared
        // with the host activity; a null response leaves the previous value.
        unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudy(id)).subscribe(new Action1<FieldOfStudyDetail>() {
            @Override
            public void call(FieldOfStudyDetail fieldOfStudyDetail) {
                if (fieldOfStudyDetail != null) {
                    FieldOfStudyOpportunityFragment.this.fieldOfStudyDetail = fieldOfStudyDetail;
                    if (getActivity() instanceof FieldOfStudyDetailActivity) {
                        ((FieldOfStudyDetailActivity) getActivity()).setFieldOfStudyDetail(fieldOfStudyDetail);
                    }
                }
            }
        }));
    }

    final void loadInstitute(final String cursor) {
        // Turns the displayed rank label into the value SchoolApi expects, which is also given to
        // each InstituteItem.
        final String rankValue = Institute.getInstituteValue(getActivity(), currentRank, Institute.INSTITUTE_RANK);
        unsubscribeWhenStopped(wrapObservable(SchoolApi.searchByMajors(null, size, cursor, id, rankValue))
                .subscribe(new InstitutesLoadedAction(this, cursor, rankValue)));
    }

    private void loadMyInstitute(final Action0 onFinish) {
        unsubscribeWhenStopped(wrapObservable(SchoolApi.getMyInstitute()).subscribe(new Action1<InstituteApi.GetInstituteJson>() {
            @Override
            public void call(InstituteApi.GetInstituteJson getInstituteJson) {
                // When the response or its institute is missing, slug and coordinates keep earlier
                // values, but the GPS banner check and onFinish still run.
                if (getInstituteJson != null && getInstituteJson.institute != null) {
                    instituteSlug = getInstituteJson.institute.slug;
                    instituteLon = Institute.getGPSLon(getInstituteJson.institute);
                    instituteLat = Institute.getGPSLat(getInstituteJson.institute);
                }
                checkGPS();
                onFinish.call();
            }
        }));
    }

    final void loadOpportunities(String kind, String selectedRank, String cursor) {
        // Stores the filters so paging through loadData and later spinner popups keep using them.
        this.kind = kind;
        this.rank = selectedRank;
        String opportunity = Program.getTypeKey(getActivity(), kind);
        String opportunityGA = Program.getOpportunityGA(opportunity, null, getActivity());
        // The analytics event goes out only for a first-page load, not for each extra page.
        if (opportunityGA != null && cursor == null) Utils.sendTrackerByEvent(opportunityGA);
        String own_student = Program.getOwnStudent(kind, getActivity());
        String instituteSlug = null;
        // Only kinds that map to "own_student" are limited to the user's own institute; otherwise
        // the slug sent stays null.
        if (own_student != null && own_student.equals("own_student")) {
            instituteSlug = this.instituteSlug;
        }
        String rank = Program.getRankKey(getActivity(), selectedRank);
        String lon = null;
        String lat = null;
        // Ranks that Program marks as GPS need coordinates: device location first, else the
        // institute's.
        if (Program.isGPS(getActivity(), selectedRank)) {
            // Prefer the device location, fall back to the user's institute coordinates
            if (location != null) {
                // Concatenating with "" turns the double coordinates into strings for the API
                // call.
                lon = location.getLongitude() + "";
                lat = location.getLatitude() + "";
            } else {
                lon = instituteLon;
                lat = instituteLat;
            }
            // The empty-location card appears only when both lon and lat are empty; then paging is
            // stopped with a null cursor. Example: no device location and an institute with no
            // coordinates gives two empty strings, so no request is sent.
            if (TextUtils.isEmpty(lon) && TextUtils.isEmpty(lat)) {
                getAdapter().clearItems();
                getAdapter().addItem(new OpportunitiesLocationEmptyItem(this));
                onRefreshComplete(null);
                return;
            }
        }
        loadOpportunities(cursor, opportunity, lon, lat, id, "opportunity", rank, own_student, instituteSlug);
    }

    private void loadOpportunities(final String cursor, String opportunity, String lon, String lat, String id,
                                   String type, final String rank, String own_student, String instituteSlug) {
        unsubscribeWhenStopped(wrapObservable(ProgramApi.getOpportunities(null, cursor, instituteSlug, opportunity, lon, lat, "" + size, id, type, rank, own_student, false)).subscribe(new Action1<Collection<Program>>() {
            @Override
            public void call(Collection<Program> programs) {
                // Page one replaces the whole list; later pages only append cards below the
                // existing ones.
                if (cursor == null) {
                    getAdapter().clearItems();
                    getAdapter().addItem(new EmptyPlaceholderItem(FieldOfStudyOpportunityFragment.this, true, isShowSetGPS));
                }
                // An empty result adds the empty card on any page, including pages after the
                // first.
                if (programs.size() <= 0) {
                    getAdapter().addItem(new CardEmptyItem(FieldOfStudyOpportunityFragment.this, R.drawable.ic_empty_program, R.string.empty_opportunity_top));
                } else {
                    for (Program program : programs) {
                        getAdapter().addItem(new OpportunitiesCard(FieldOfStudyOpportunityFragment.this, program, checklistsEvent, Program.isShowTime(rank), false, true));
                    }
                }
                // The next cursor is derived from the cursor used, the page size and the count
                // returned, and handed to the adapter for the next load() call.
                onRefreshComplete(Utils.getNextCursor(cursor, size, programs.size()));
                if (cursor == null) {
                    // Only a new first page scrolls back to the top; appended pages keep the
                    // scroll position.
                    getListView().setSelection(0);
                }
            }
        }));
    }

    /**
     * Called by both loaders and the location check: gives the adapter the next cursor, redraws
     * and ends the refresh indicator.
     */
    public final void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Sends an analytics event each time the fragment becomes visible to the user.
            Utils.sendTrackerByEvent("opportunity_list");
        }
    }

    /**
     * Applies one page of schools to the fragment, through the fragment reference it was given.
     */
    static class InstitutesLoadedAction implements Action1<Collection<Institute>> {
        final FieldOfStudyOpportunityFragment fragment;
        final String cursor;
        /**
         * Rank value sent to SchoolApi, passed on unchanged to each InstituteItem.
         */
        final String rangKey;

        InstitutesLoadedAction(
                FieldOfStudyOpportunityFragment fragment, String cursor, String rangKey) {
            this.fragment = fragment;
            this.cursor = cursor;
            this.rangKey = rangKey;
        }

        @Override
        public void call(Collection<Institute> institutes) {
            if (cursor == null) {
                fragment.getAdapter().clearItems();
                fragment.getAdapter().addItem(new EmptyPlaceholderItem(fragment, true, false));
            }
            int size = institutes.size();
            // The empty card only appears when the first page is empty, and paging stops; an empty
            // later page adds nothing but still goes on to compute a cursor.
            if (size == 0 && (cursor == null)) {
                fragment.getAdapter().addItem(new CardEmptyItem(fragment, R.drawable.empty, R.string.empty_opportunity_field_of_study_list));
                fragment.onRefreshComplete(null);
            } else {
                for (Institute li : institutes) {
                    fragment.getAdapter().addItem(new InstituteItem(fragment, li, rangKey, InstituteItem
                            .ToInstituteType.FROM_PROGRAM, fragment.id, fragment.fieldOfStudyDetail.getName(), false));
                }
                // The next cursor uses the fragment's page size and the count returned on this
                // page.
                fragment.onRefreshComplete(Utils.getNextCursor(cursor, fragment.size, size));
            }
        }
    }
}
