/*
 * Shows an institute's programs or opportunities in a pop-window deck, with a filter bar of up to
 * three spinners for kind, degree or rank, and major. onViewCreated reads the id, slug and
 * set_majors arguments and starts the institute and field-of-study loads. When the institute
 * arrives, its callback records the location and whether the school is Chinese, picks a default
 * center filter, builds the filter bar and queues a LoadChecklistsJob. The list is fetched through
 * getOpportunities when a ChecklistsEvent arrives while isNeedUploadAll is set, when a spinner
 * choice is made, or when the adapter pages. getOpportunities stores the chosen filters in shared
 * fields and turns them into request parameters according to isChineseSchool; loadOpportunities
 * then fills the adapter, resetting it for a first page and appending for later ones.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.jobs.FetchChecklistsJob;
import com.dorratec.android.dorratec.jobs.LoadChecklistsJob;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.Institute;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.EmptyPlaceholderItem;
import com.dorratec.android.dorratec.ui.deck.PopWindowFragment;
import com.dorratec.android.dorratec.ui.opportunity.OpportunitiesCard;
import com.dorratec.android.dorratec.ui.program.ChooseProgramItem;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class InstituteOpportunityFragment extends PopWindowFragment {

    /**
     * Set on view creation and on pull-to-refresh. While it is true, the next ChecklistsEvent
     * reloads the first page instead of only rebinding checklist state on the cards already shown,
     * and the flag is cleared as that reload starts.
     */
    private boolean isNeedUploadAll = false;

    /**
     * Current filter selections, kept so that spinner callbacks and the adapter's paging load can
     * repeat the query with the same kind, degree-or-rank label and major id.
     */
    String kind = null;
    String majorsId;
    String degreeOrRank = null;
    ChecklistsEvent checklistsEvent;
    String institute_slug;
    /**
     * Institute GPS coordinates, sent only for a Chinese school whose selected rank is a GPS one.
     */
    String institute_lon;
    String institute_lat;
    boolean setMajors;
    boolean isMajorIrrelevant;

    /**
     * Decides the shape of the whole query: Chinese schools filter by kind and rank and show the
     * left spinner, other schools filter by degree. It stays false until the institute has loaded.
     */
    boolean isChineseSchool = false;

    /**
     * Maps a degree label shown in the center spinner to the degree value sent to the API; it is
     * filled in onViewCreated and read only for non-Chinese schools.
     */
    public ImmutableMap<String, String> DEGREE;

    /**
     * Fields of study grouped by category, handed to the majors pop window.
     */
    Map<String, List<FieldOfStudy>> fieldOfStudies = new HashMap<String, List<FieldOfStudy>>();

    private void loadInstitute(String instituteId, String slug) {
        unsubscribeWhenStopped(wrapObservable(InstituteApi.getInstitute(instituteId, slug))
                .subscribe(new Action1<Institute>() {
                    @Override
                    public void call(Institute institute) {
                        if (institute != null) {
                            if (getActivity() instanceof InstituteActivity) {
                                ((InstituteActivity) getActivity()).setActionBarTitle(institute);
                                ((InstituteActivity) getActivity()).setInstitute(institute);
                            }
                            isChineseSchool = institute.isChina();
                            institute_slug = institute.getSlug();
                            institute_lon = institute.getGPSLon();
                            institute_lat = institute.getGPSLat();

                            if (isChineseSchool) {
                                // Chinese schools start the center filter at the default rank for
                                // the current kind; other schools start at the graduate-school
                                // degree label.
                                degreeOrRank = Program.getOpportunityDefault(kind, getActivity());
                            } else {
                                degreeOrRank = getResources().getString(R.string.grad_school);
                            }
                            // Runs after kind and degreeOrRank are set, because initFilterView
                            // writes both into the spinner titles.
                            initFilterView();

                            // The opportunity list is not requested here; it is requested when a
                            // ChecklistsEvent arrives while isNeedUploadAll is still true.
                            DorraTecApplication
                                    .getInstance()
                                    .getJobManager()
                                    .addJob(
                                            new LoadChecklistsJob(this));
                        }
                    }
                }));
    }

    private void loadFieldOfStudies() {
        unsubscribeWhenStopped(wrapObservable(FieldOfStudyApi.getFieldOfStudies())
                .subscribe(new Action1<List<FieldOfStudy>>() {
                    @Override
                    public void call(List<FieldOfStudy> fieldOfStudies) {
                        if (fieldOfStudies != null) {
                            // Cleared first so that a repeated load rebuilds the groups instead of
                            // adding duplicates; for example, entries a and b in category X and c
                            // in Y end as X→[a, b] and Y→[c].
                            InstituteOpportunityFragment.this.fieldOfStudies.clear();
                            for (FieldOfStudy fieldOfStudy : fieldOfStudies) {
                                List<FieldOfStudy> exist = InstituteOpportunityFragment.this.fieldOfStudies
                                        .get(fieldOfStudy.getCategory());
                                if (exist == null) {
                                    exist = new ArrayList<FieldOfStudy>();
                                    InstituteOpportunityFragment.this.fieldOfStudies.put(
                                            fieldOfStudy.getCategory(), exist);
                                }
                                exist.add(fieldOfStudy);
                            }
                        }
                    }
                }));
    }

    private void loadOpportunities(final String positionId, final String institute_slug,
            final String type, final String lon, final String lat, final String majors,
            final String degree, final String rank, final String own,
            final boolean major_irrelevant) {
        // size is the page size; positionId is the paging cursor and is null for the first page.
        unsubscribeWhenStopped(wrapObservable(
                ProgramApi.getOpportunities(null, positionId, institute_slug, type, lon, lat,
                        "" + size, majors, degree, rank, own,
                        major_irrelevant))
                .subscribe(new Action1<Collection<Program>>() {
                    @Override
                    public void call(Collection<Program> programs) {
                        // A null positionId marks a fresh query: the deck is emptied and a
                        // placeholder item is put first, so the results follow it.
                        if (positionId == null) {
                            getAdapter().clearItems();
                            getAdapter().addItem(
                                    new EmptyPlaceholderItem(InstituteOpportunityFragment.this,
                                            false, false));
                        }
                        // The empty-result card appears only on a first page; an empty later page
                        // falls through to the loop and adds nothing.
                        if (programs.size() <= 0 && positionId == null) {
                            getAdapter().addItem(
                                    new CardEmptyItem(InstituteOpportunityFragment.this,
                                            R.drawable.search_view, R.string.no_search_opportunity));
                        } else {
                            for (Program item : programs) {
                                // Items flagged as programs become ChooseProgramItem and the rest
                                // become OpportunitiesCard; both receive the latest
                                // checklistsEvent.
                                if (item.isProgram()) {
                                    getAdapter().addItem(
                                            new ChooseProgramItem(InstituteOpportunityFragment.this,
                                                    item, checklistsEvent,
                                                    true, false));
                                } else {
                                    getAdapter().addItem(new OpportunitiesCard(
                                            InstituteOpportunityFragment.this, item,
                                            checklistsEvent, Program.isShowTime(rank), false,
                                            true));
                                }

                            }
                        }

                        // The next cursor is derived from this page's cursor, the page size and
                        // the number of results returned; the adapter's load() fetches again only
                        // while it is non-null.
                        onRefreshComplete(Utils.getNextCursor(positionId, size, programs.size()));
                        if (positionId == null) {
                            // A new query scrolls back to the top; a later page keeps the current
                            // scroll position.
                            getListView().setSelection(0);
                        }
                    }
                }));
    }

    /**
     * Every list request passes through here, so the stored filters always match the last query
     * issued, which is what paging relies on.
     */
    final void getOpportunities(String kind, String degreeOrRank, String majorsId,
            String positionId) {
        this.kind = kind;
        this.majorsId = majorsId;
        this.degreeOrRank = degreeOrRank;
        // type is sent only for Chinese schools; the non-Chinese branch discards it.
        String type = Program.getTypeKey(getActivity(), kind);
        String degree = null;
        String rank = null;
        String lon = null;
        String lat = null;
        String own = null;
        if (!isChineseSchool) {
            // For a non-Chinese school, the center label becomes a degree key through DEGREE.
            // Tracking fires only on a first page and never for the default graduate-school label.
            degree = DEGREE.get(degreeOrRank);
            if (!degreeOrRank.equals(getResources().getString(R.string.grad_school))
                    && positionId == null) {
                Utils.sendTrackerByEvent("program_list_" + degree);
            }
            type = null;
        } else {
            String page = Program.getOpportunityGA(type, null, getActivity());
            if (page != null && positionId == null) {
                Utils.sendTrackerByEvent(page);
            }
            // Chinese schools always send the degree "opportunity" and filter by rank, with own
            // derived from kind.
            degree = "opportunity";
            rank = Program.getRankKey(getActivity(), degreeOrRank);
            boolean isGps = Program.isGPS(getActivity(), degreeOrRank);
            own = Program.getOwnStudent(kind, getActivity());
            // Coordinates go out only for a GPS-type rank; otherwise lon and lat stay null.
            if (isGps) {
                lon = institute_lon;
                lat = institute_lat;
            }
        }
        loadOpportunities(positionId, institute_slug, type, lon, lat, majorsId, degree, rank, own,
                isMajorIrrelevant);
    }

    TextView leftTitle;
    TextView rightTitle;
    TextView centerTitle;
    TextView textLeftIcon;
    TextView textCenterIcon;
    TextView textRightIcon;
    View layoutCenterSpinner;
    View layoutLeftSpinner;
    View layoutRightSpinner;

    /**
     * Picking a kind for a Chinese school also resets the center filter to that kind's default
     * rank, since the available ranks depend on the kind; the new query then starts from the first
     * page.
     */
    final private View.OnClickListener leftSpinnerListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            showOtherPopWindow(new Action1<String>() {

                @Override
                public void call(String title) {
                    if (isChineseSchool) {
                        degreeOrRank = Program.getOpportunityDefault(title, getActivity());
                        centerTitle.setText(degreeOrRank);
                    }
                    getOpportunities(title, degreeOrRank, majorsId, null);
                    leftTitle.setText(title);
                }
            }, R.array.type_spinner_array, textLeftIcon, leftTitle, kind,
                    true, layoutLeftSpinner);

        }
    };

    final private View.OnClickListener rightSpinnerListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            showMajorsPopWindow(new Action1<FieldOfStudy>() {

                @Override
                public void call(FieldOfStudy majorsId) {
                    // A field with a null id is a pseudo-choice: either "major irrelevant", which
                    // sets the flag sent to the API, or "all majors". A real field always clears
                    // the flag.
                    InstituteOpportunityFragment.this.majorsId = majorsId.getId();
                    if (InstituteOpportunityFragment.this.majorsId == null) {
                        if (majorsId.isMajorIrrelevant) {
                            rightTitle.setText(R.string.major_irrelevant);
                            isMajorIrrelevant = true;
                        } else {
                            rightTitle.setText(R.string.all_majors);
                            isMajorIrrelevant = false;
                        }

                    } else {
                        rightTitle.setText(majorsId.getName());
                        isMajorIrrelevant = false;
                    }
                    getOpportunities(kind, degreeOrRank, InstituteOpportunityFragment.this.majorsId,
                            null);
                }

            }, fieldOfStudies, textRightIcon, rightTitle, !setMajors, true, layoutRightSpinner,
                    true);

        }
    };

    final private View.OnClickListener centerSpinnerListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Non-Chinese schools choose from the degree list; Chinese schools choose from the
            // list of ranks that belongs to the current kind.
            int array = R.array.degree_spinner_array;
            int opportunityArray = Program.getOpportunityArray(kind, getActivity());
            if (isChineseSchool) {
                array = opportunityArray;
            }
            showOtherPopWindow(new Action1<String>() {

                @Override
                public void call(String degree) {
                    getOpportunities(kind, degree, majorsId, null);
                    centerTitle.setText(degree);
                }
            }, array, textCenterIcon, centerTitle, degreeOrRank, false, layoutCenterSpinner);

        }
    };

    /**
     * Runs from the institute callback, not from onViewCreated, so the view field must already be
     * set and the school type already known.
     */
    final void initFilterView() {
        view.findViewById(R.id.layout_filter).setVisibility(View.VISIBLE);

        leftTitle = (TextView) view.findViewById(R.id.left_title);
        rightTitle = (TextView) view.findViewById(R.id.right_title);
        centerTitle = (TextView) view.findViewById(R.id.center_title);

        textLeftIcon = (TextView) view.findViewById(R.id.icon_left);
        textCenterIcon = (TextView) view.findViewById(R.id.icon_center);
        textRightIcon = (TextView) view.findViewById(R.id.icon_right);

        layoutLeftSpinner = view.findViewById(R.id.left);
        layoutRightSpinner = view.findViewById(R.id.right);
        layoutCenterSpinner = view.findViewById(R.id.center);

        layoutLeftSpinner.setOnClickListener(leftSpinnerListener);
        layoutCenterSpinner.setOnClickListener(centerSpinnerListener);
        layoutRightSpinner.setOnClickListener(rightSpinnerListener);

        leftTitle.setText(kind);
        centerTitle.setText(degreeOrRank);

        // With set_majors, the title comes from getSearchFos(0), falling back to the
        // universal-major text when it is empty, and the id comes from getSearchFos(1); a null id
        // leaves majorsId unchanged.
        if (setMajors) {
            String majors = Utils.getSearchFos(0);
            rightTitle.setText(TextUtils.isEmpty(majors) ? getResources()
                    .getString(R.string.major_universal) : majors);
            String majorsId = Utils.getSearchFos(1);
            if (majorsId != null) {
                this.majorsId = majorsId;
            }

        } else {
            rightTitle.setText(getResources().getString(R.string.all_majors));
        }

        // The kind spinner appears only for Chinese schools, matching getOpportunities, which
        // drops type for other schools.
        layoutLeftSpinner.setVisibility(isChineseSchool ? View.VISIBLE : View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private View view;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before loadInstitute so that initFilterView can find the filter views when the
        // institute arrives.
        this.view = view;
        String id = getArguments().getString("id");
        String slug = getArguments().getString("slug");
        DEGREE = Program.getDegree(getActivity());
        // Each new view starts with a full first-page load pending, the country-opportunity kind
        // and no major.
        isNeedUploadAll = true;
        kind = getResources().getString(R.string.country_opportunity_popup);
        setMajors = getArguments().getBoolean("set_majors");
        majorsId = null;
        loadInstitute(id, slug);

        loadFieldOfStudies();
        ((InstituteActivity) getActivity()).showMenuItem(false, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the institute has loaded, isChineseSchool is still false, so the event sent then
        // is "program_list".
        if (isVisibleToUser) {
            if (isChineseSchool) {
                Utils.sendTrackerByEvent("opportunity_list");
            } else {
                Utils.sendTrackerByEvent("program_list");
            }
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Paging load: a null cursor means no further page, so nothing is requested.
        return new DeckAdapter(view.getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    getOpportunities(kind, degreeOrRank, majorsId, cursor);
                }
            }
        };
    }

    /**
     * The first event after creation or a refresh reloads the list; later events only push the new
     * checklist state into existing cards and redraw them.
     */
    public void onEventMainThread(ChecklistsEvent event) {

        checklistsEvent = event;
        if (isNeedUploadAll) {
            isNeedUploadAll = false;
            getOpportunities(kind, degreeOrRank, majorsId, null);
        } else {
            for (int i = 0; i < getAdapter().getCount(); i++) {
                Object model = getAdapter().getItem(i);
                if (model instanceof OpportunitiesCard) {
                    ((OpportunitiesCard) model).setChecklistsEvent(checklistsEvent);
                }
                if (model instanceof ChooseProgramItem) {
                    ((ChooseProgramItem) model).setChecklistsEvent(checklistsEvent);
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Stores the cursor for the next paging load and ends the refresh indicator.
     */
    public void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    /**
     * On failure only the refresh indicator is stopped; the deck keeps its current items.
     */
    @Override
    public void onEventMainThread(FailureEvent event) {
        setRefreshComplete();
    }

    @Override
    public void onRefreshStarted() {
        // Marks a full reload so that the ChecklistsEvent following this job rebuilds the list
        // from the first page.
        isNeedUploadAll = true;
        DorraTecApplication.getInstance().getJobManager()
                .addJob(new FetchChecklistsJob(this));
    }
}
