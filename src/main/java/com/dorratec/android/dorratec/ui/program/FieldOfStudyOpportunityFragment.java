/*
 * Shows a paged list of opportunity cards for one field of study, filtered by a kind picked in a
 * left pop-up selector and ordered by a rank picked in a center selector. On view creation it
 * fetches the field-of-study detail for the host activity and the user's institute. Once the
 * institute response arrives, it updates the GPS banner and queues a checklist-loading job. The
 * resulting ChecklistsEvent triggers the first opportunity load. The public loadOpportunities
 * turns kind and rank into request keys, a channel and coordinates, then the private overload
 * requests one page and fills the adapter; the adapter's load asks for later pages with the stored
 * cursor.
 */
package com.dorratec.android.dorratec.ui.program;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.SchoolApi;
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
import com.dorratec.android.dorratec.ui.opportunity.OpportunityCard;
import com.dorratec.android.dorratec.ui.opportunity.OpportunityLocationEmptyItem;
import com.dorratec.android.dorratec.ui.opportunity.SchoolActivity;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;

public class FieldOfStudyOpportunityFragment extends PopWindowFragment {

    /**
     * True when the next ChecklistsEvent should reload the list from the first page rather than
     * only push new checklist state into the existing cards; onViewCreated and onRefreshStarted
     * set it.
     */
    private boolean isLoadData = true;
    private String id;
    /**
     * Device location, possibly null; when it is null, distance ordering falls back to the
     * institute coordinates.
     */
    private Location location;
    /**
     * Current kind and rank shown by the two selectors and reused for paging. The institute fields
     * are filled by loadMyInstitute and stay null until a response carries an institute.
     */
    String kind = null, rank = null, instituteLon = null,
            instituteLat = null, instituteSlug;
    LinearLayout layoutLeftSpinner, layoutCenterSpinner;
    TextView textLeftIcon, leftTitle, textCenterIcon, centerTitle;
    /**
     * Kind picked in the left selector, kept so onResume can apply it after a trip to
     * SchoolActivity; it is cleared once applied.
     */
    String selectedKind;
    /**
     * Latest checklist state, handed to every new OpportunityCard; null until the first event
     * arrives.
     */
    ChecklistsEvent checklistsEvent;
    View view;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        isLoadData = true;
        location = Utils.getLocation(getActivity());
        // Expects an "id" argument, used both to fetch the field-of-study detail and as the id
        // filter on opportunity requests.
        id = getArguments().getString("id");
        if (getActivity() instanceof FieldOfStudyActivity) {
            ((FieldOfStudyActivity) getActivity()).showMenuItem(false, false);
        }

        // The list starts on the syllabus kind with that kind's default rank.
        kind = getResources().getString(R.string.search_value_syllabus);
        rank = Program.getOpportunityDefault(kind, getActivity());
        view.findViewById(R.id.layout_popwindow_selector).setVisibility(View.VISIBLE);

        textLeftIcon = (TextView) view.findViewById(R.id.text_left_icon);
        layoutLeftSpinner = (LinearLayout) view.findViewById(R.id.layout_left_spinner);
        leftTitle = (TextView) view.findViewById(R.id.text_left_title);

        textCenterIcon = (TextView) view.findViewById(R.id.text_center_icon);
        layoutCenterSpinner = (LinearLayout) view.findViewById(R.id.layout_center_spinner);
        centerTitle = (TextView) view.findViewById(R.id.text_center_title);

        layoutLeftSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherPopWindow(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        selectedKind = s;
                        // If checkInstitute rejects the chosen kind for the current institute
                        // slug, the user is sent to SchoolActivity instead. selectedKind is kept
                        // so onResume can load it when the host activity reports isLoad.
                        if (!Program.checkInstitute(s, getActivity(), instituteSlug)) {
                            SchoolActivity.startActivity(getActivity(), 0);
                        } else {
                            // Switching kind resets the rank to that kind's default, so the center
                            // selector never keeps a rank from the previous kind.
                            rank = Program.getOpportunityDefault(s, getActivity());
                            centerTitle.setText(rank);
                            loadOpportunities(s, rank, null);
                            leftTitle.setText(s);
                        }
                    }
                }, 2131361816, textLeftIcon, kind, true, layoutLeftSpinner);
            }
        });
        layoutCenterSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOtherPopWindow(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The rank field is not assigned here; loadOpportunities stores both the
                        // kind and the picked rank.
                        loadOpportunities(kind, s, null);
                        centerTitle.setText(s);
                    }
                }, Program.getOpportunityArray(kind, getActivity()), textCenterIcon, rank, false, layoutCenterSpinner);
            }
        });

        // Each selector gets half the screen width; for example, a 1080 px screen gives 540 px
        // each.
        int width = Utils.getScreenWidth(getActivity()) / 2;
        layoutLeftSpinner.setLayoutParams(getLayoutParams(layoutLeftSpinner, width));

        RelativeLayout.LayoutParams layoutParams = getLayoutParams(layoutCenterSpinner, width);
        layoutCenterSpinner.setLayoutParams(layoutParams);

        leftTitle.setText(kind);
        centerTitle.setText(rank);

        initWidth(leftTitle, centerTitle);

        view.findViewById(R.id.text_filter).setVisibility(View.GONE);
        view.findViewById(R.id.layout_filter_main).setVisibility(View.GONE);
        // Checklist loading waits for the institute response, so the first list load, driven by
        // the ChecklistsEvent, already has the institute slug and coordinates.
        loadMyInstitute(new Action0() {
            @Override
            public void call() {
                DorraTecApplication.getInstance().getJobManager().addJob(new LoadChecklistsJob(this));
            }
        });
        loadFieldOfStudy();
    }

    private void loadFieldOfStudy() {
        unsubscribeWhenStopped(wrapObservable(ProgramApi.getFieldOfStudy(id))
                .subscribe(new Action1<FieldOfStudyDetail>() {
                    @Override
                    public void call(FieldOfStudyDetail data) {
                        if (data != null) {
                            if (getActivity() instanceof FieldOfStudyActivity) {
                                ((FieldOfStudyActivity) getActivity()).setFieldOfStudyDetail(data);
                            }
                        }
                    }
                }));
    }

    private void loadMyInstitute(final Action0 action) {
        unsubscribeWhenStopped(wrapObservable(SchoolApi.getMyInstitute())
                .subscribe(new Action1<SchoolApi.InstituteSlug>() {
                    @Override
                    public void call(SchoolApi.InstituteSlug instituteSlug) {
                        if (instituteSlug != null && instituteSlug.institute != null) {
                            FieldOfStudyOpportunityFragment.this.instituteSlug = instituteSlug.institute.slug;
                            FieldOfStudyOpportunityFragment.this.instituteLon = Institute.getGPSLon(instituteSlug.institute);
                            FieldOfStudyOpportunityFragment.this.instituteLat = Institute.getGPSLat(instituteSlug.institute);
                        }
                        checkGPS();
                        action.call();
                    }
                }));
    }

    final void loadOpportunities(String kind, String rank, final String cursor) {
        this.kind = kind;
        this.rank = rank;
        // Display kind and rank are translated to request keys. kindValue also selects the
        // analytics category, which is sent only when non-null.
        String kindValue = Program.getTypeKey(getActivity(), kind);
        String category = Program.getOpportunityGA(kindValue, null, getActivity());
        if (category != null) {
            Utils.sendTrackerByEvent(getActivity(), category);
        }

        // The channel limits results to the user's institute only when the kind maps to
        // "own_student"; otherwise it stays null. instituteSlug itself may still be null if no
        // institute was returned.
        String read = Program.getOwnStudent(kind, getActivity());
        String channel = null;
        if (read != null &&
                read.equals("own_student")) {
            channel = instituteSlug;
        }

        String sort = Program.getRankKey(getActivity(), rank);
        String longitude = null;
        String latitude = null;
        if (Program.isGPS(getActivity(), rank)) {// 要是按距离排序的话，取GPS
            if (location != null) {
                longitude = location.getLongitude() + "";
                latitude = location.getLatitude() + "";
            } else {
                longitude = instituteLon;
                latitude = instituteLat;
            }

            // Only when both coordinates are empty is the location-empty item shown instead of
            // making a request. The null cursor passed on stops further paging.
            if (TextUtils.isEmpty(longitude) && TextUtils.isEmpty(latitude)) {
                getAdapter().clearItems();
                getAdapter().addItem(new OpportunityLocationEmptyItem(this));
                onRefreshComplete(null);
                return;
            }
        }

        loadOpportunities(cursor, kindValue, longitude, latitude, id, "opportunity", sort, read, channel);
    }


    /**
     * Order matters: the channel arrives as industry, kindValue as type and sort as order_by. The
     * page size comes from the inherited size field.
     */
    private void loadOpportunities(final String cursor, String type, String lon, String lat, String id, final String category_from, final String order_by, String own_student, String industry) {
        unsubscribeWhenStopped(wrapObservable(ProgramApi.getOpportunities(null, cursor, industry, type, lon, lat, size + "", id, category_from, order_by, own_student))
                .subscribe(new Action1<Collection<Program>>() {
                    @Override
                    public void call(Collection<Program> opportunities) {
                        // A null cursor means a first page, so the list is cleared and a
                        // placeholder is added, told whether the GPS banner is currently shown.
                        if (cursor == null) {
                            getAdapter().clearItems();
                            getAdapter().addItem(new EmptyPlaceholderItem(FieldOfStudyOpportunityFragment.this,
                                    view.findViewById(R.id.layout_gps_location).isShown()));
                        }

                        // An empty response adds the empty-message card on any page, not only the
                        // first.
                        if (opportunities.size() <= 0) {
                            getAdapter().addItem(new CardEmptyItem(FieldOfStudyOpportunityFragment.this, R.drawable.illu_opportunity_http404, R.string.empty_message_list_empty_opportunity));
                        } else {
                            for (Program program : opportunities) {
                                getAdapter().addItem(new OpportunityCard(FieldOfStudyOpportunityFragment.this, program, checklistsEvent, false, null, Program.isShowTime(order_by), false));
                            }
                        }

                        // The computed next cursor becomes the adapter cursor. A null result ends
                        // paging, because the adapter's load only requests when the cursor is
                        // non-null.
                        onRefreshComplete(Utils.getNextCursor(cursor, size, opportunities.size()));
                        if (cursor == null) {
                            // Only a first-page load scrolls back to the top; appended pages keep
                            // the scroll position.
                            getListView().setSelection(0);
                        }
                    }
                }));
    }


    /**
     * Stores the cursor for the adapter's next load call, redraws the list and ends the refresh
     * indicator.
     */
    final void onRefreshComplete(String nextCursor) {
        getAdapter().setCursor(nextCursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }


    @Override
    public DeckAdapter createDeckAdapter(View layoutLoading) {
        return new DeckAdapter(getListView().getContext()) {
            @Override
            public void load() {
                // The cursor here is the adapter's own, set by onRefreshComplete. The fragment's
                // current kind and rank are reused, so later pages match the first.
                if (cursor != null) {
                    loadOpportunities(kind, rank, cursor);
                }
            }
        };
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    /**
     * The first event after view creation or refresh reloads from the first page. Later events
     * only update checklist state on the cards already shown and redraw them.
     */
    public void onEventMainThread(ChecklistsEvent event) {
        this.checklistsEvent = event;
        if (isLoadData) {
            isLoadData = false;
            loadOpportunities(kind, rank, null);
        } else {
            for (int i = 0; i < getAdapter().getCount(); i++) {
                Object item = getAdapter().getItem(i);
                if (item instanceof OpportunityCard) {
                    ((OpportunityCard) item).setChecklistsEvent(checklistsEvent);
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }


    @Override
    public void onRefreshStarted() {
        // Refresh does not load the list directly. It re-reads the location, updates the GPS
        // banner and fetches checklists; the resulting ChecklistsEvent reloads because isLoadData
        // is true.
        isLoadData = true;
        location = Utils.getLocation(getActivity());
        checkGPS();
        DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(this, null));
    }


    final void checkGPS() {
        // The banner offering location settings appears only when device location is missing but
        // institute coordinates exist, which is when distance ordering falls back to the
        // institute.
        boolean visible = (location == null && !TextUtils.isEmpty(instituteLon) && !TextUtils.isEmpty(instituteLat));
        view.findViewById(R.id.layout_gps_location).setVisibility(visible ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.text_gps_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.goInLocationSettings(getActivity());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // When the host activity flags isLoad, the flag is cleared and the institute is fetched
        // again. Then the kind kept by the left selector is loaded with the current rank and
        // cleared.
        if (((FieldOfStudyActivity) getActivity()).isLoad()) {
            ((FieldOfStudyActivity) getActivity()).setLoad(false);
            loadMyInstitute(new Action0() {
                @Override
                public void call() {
                    loadOpportunities(selectedKind, rank, null);
                    leftTitle.setText(selectedKind);
                    selectedKind = null;
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The "opportunity_list" tracker event is sent each time the page becomes visible to
            // the user.
            Utils.sendTrackerByEvent(getActivity(), "opportunity_list");
        }
    }
}
