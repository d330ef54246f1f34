/*
 * Shows an institute's opportunities and programs as a paged deck list, filtered by type, degree
 * or rank, and field of study. onViewCreated reads the arguments, requests the fields of study,
 * and asks the host HomeActivity for the institute. When the institute arrives, it decides whether
 * the school is Chinese, picks a default degree or rank, builds the filter bar and loads the first
 * page. Filter choices, pull-to-refresh and paging all go through getOpportunities. That method
 * saves the filters into fields and maps them to query keys, and loadOpportunities fetches and
 * fills the adapter. A null cursor rebuilds the list from scratch, while a non-null cursor appends
 * the next page.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.api.TaskApi;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.programs.OpportunitiesItem;
import com.dorratec.android.dorratec.ui.programs.ProgramsItem;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;

public class OpportunityFragment extends DataFragment {

    private View view;
    /**
     * Current filter state. Every getOpportunities call overwrites kind, scenario, degreeOrRank
     * and majorsId, so refresh and paging reuse whatever filters were applied last.
     */
    private String kind = null, scenario = null, instituteSlug, degreeOrRank = null, instituteName;
    /**
     * isChineseSchool comes from the institute and decides which filters appear and how the query
     * is built; fieldOfStudyIrrelevant is only set by the field-of-study spinner.
     */
    private boolean isChineseSchool = false, fieldOfStudyIrrelevant, isOffer;
    private TextView leftTitle, rightTitle, centerTitle, textLeftIcon, textRightIcon, textCenterIcon;
    private View layoutLeftSpinner, layoutRightSpinner, layoutCenterSpinner;
    /**
     * Fields of study grouped by category, rebuilt on each load and handed to the majors popup.
     */
    private Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();
    private String majorsId;
    private String majorsName;
    /**
     * Kept so its dismiss callback can remove that exact item from the adapter.
     */
    private OpportunityPromptItem opportunityPromptItem;
    /**
     * Maps a degree label to the criterion type sent for non-Chinese schools.
     */
    public ImmutableMap<String, String> DEGREE;
    /**
     * Institute coordinates, sent only when the chosen rank is location based.
     */
    private double instituteLon, instituteLat;

    /**
     * Only id and slug are put into the arguments, so kind, scenario, offer, major_id and
     * major_name fall back to their defaults in onViewCreated.
     */
    public static OpportunityFragment createFragment(String id, String slug) {
        OpportunityFragment fragment = new OpportunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("slug", slug);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // The list is emptied with the view; onViewCreated reloads it from scratch when the view
        // is recreated.
        getAdapter().clearItems();
        super.onDestroyView();
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> data) {
        super.onLoadFieldOfStudy(data);

        // A null collection leaves the previous grouping untouched; otherwise the map is cleared
        // first so repeated loads do not duplicate entries.
        if (data != null) {
            String category;
            List<FieldOfStudyExtra> list;
            fieldOfStudies.clear();

            for (FieldOfStudyExtra fieldOfStudyExtra : data) {
                category = fieldOfStudyExtra.getCategory();

                list = fieldOfStudies.get(category);

                if (list == null) {
                    list = new ArrayList<>();
                    fieldOfStudies.put(category, list);
                }
                // Preselects a major passed in through the arguments. For example, with major_id
                // "12", the entry whose id is "12" supplies majorsName and becomes the selected
                // field of study.
                if (majorsId != null && fieldOfStudyExtra.getId().equals(majorsId)) {
                    majorsName = fieldOfStudyExtra.getName();
                    setFieldOfStudy(fieldOfStudyExtra);
                }
                list.add(fieldOfStudyExtra);
            }
        }
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // Paging hook: the next page is only requested while the adapter holds a cursor, and that
        // cursor is passed as the from argument.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    getOpportunities(scenario, kind, degreeOrRank, majorsId, cursor);
                }
            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // Pull-to-refresh reloads the first page (null cursor) with the current filters.
        getOpportunities(scenario, kind, degreeOrRank, majorsId, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().findViewById(R.id.home_line).setVisibility(View.GONE);
        ((HomeActivity) getActivity()).setTitleColor(false, false, 255);
        this.view = view;
        this.instituteSlug = getArguments().getString("slug");
        this.DEGREE = ProgramExtra.getDegree(getActivity());
        this.kind = getArguments().getString("kind");
        this.scenario = getArguments().getString("scenario");
        this.isOffer = getArguments().getBoolean("offer", false);
        this.majorsId = getArguments().getString("major_id", null);
        this.majorsName = getArguments().getString("major_name", null);
        // Missing arguments default to the "all" labels, which getOpportunities later maps to
        // query keys.
        if (TextUtils.isEmpty(scenario))
            scenario = getResources().getString(R.string.opportunity_all);
        if (TextUtils.isEmpty(kind))
            kind = getResources().getString(R.string.opportunity_all_kind);

        // Top padding equal to the title bar height keeps the list from starting underneath it.
        view.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.title_view_height), 0, 0);

        getFieldOfStudies();
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getInstitute(new Action1<InstituteExtra>() {
                @Override
                public void call(InstituteExtra instituteExtra) {
                    // The callback can arrive after the fragment is detached, so isAdded guards
                    // every use of the activity and resources below.
                    if (instituteExtra != null && isAdded()) {
                        isChineseSchool = instituteExtra.isChina();
                        instituteSlug = instituteExtra.getSlug();
                        instituteName = instituteExtra.getInstituteName();
                        instituteLon = instituteExtra.getGPSLon();
                        instituteLat = instituteExtra.getGPSLat();
                        ((HomeActivity) getActivity()).onSearch(!isChineseSchool);
                        // Chinese schools filter by a rank whose default depends on kind; other
                        // schools filter by degree, starting from the "all degrees" label that
                        // DEGREE maps.
                        if (isChineseSchool) {
                            degreeOrRank = ProgramExtra.getRankDefault(kind, getActivity());
                        } else {
                            degreeOrRank = getResources().getString(R.string.all_degree);
                        }
                        // The filter bar is built only now, because spinner visibility and the
                        // initial titles depend on isChineseSchool and degreeOrRank.
                        initFilterView();
                        getOpportunities(scenario, kind, degreeOrRank, majorsId, null);
                    }
                }
            }, false, null);
        }
    }

    /**
     * Wires the three filter spinners so that each choice updates its title and reloads the first
     * page, then shows the starting titles.
     */
    private void initFilterView() {
        View layoutGroupSpinner = view.findViewById(R.id.layout_group_spinner);
        layoutGroupSpinner.setVisibility(View.VISIBLE);
        setGroupSpinner(layoutGroupSpinner);
        leftTitle = (TextView) view.findViewById(R.id.left_title);
        rightTitle = (TextView) view.findViewById(R.id.right_title);
        centerTitle = (TextView) view.findViewById(R.id.center_title);
        textLeftIcon = (TextView) view.findViewById(R.id.text_left_spinner);
        textCenterIcon = (TextView) view.findViewById(R.id.text_center_spinner);
        textRightIcon = (TextView) view.findViewById(R.id.text_right_spinner);

        layoutLeftSpinner = view.findViewById(R.id.layout_left_spinner);
        layoutRightSpinner = view.findViewById(R.id.layout_right_spinner);
        layoutCenterSpinner = view.findViewById(R.id.layout_center_spinner);

        layoutLeftSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Action2<String, String> mAction = new Action2<String, String>() {
                    @Override
                    public void call(String query, String typeResult) {
                        // Rank options depend on the type, so a Chinese school's rank resets to
                        // the new type's default whenever the type changes.
                        if (isChineseSchool) {
                            degreeOrRank = ProgramExtra.getRankDefault(typeResult, getActivity());
                            centerTitle.setText(degreeOrRank);
                        }
                        leftTitle.setText(typeResult);
                        // The popup's query becomes the new scenario.
                        getOpportunities(query, typeResult, degreeOrRank, majorsId, null);
                    }
                };
                showOpportunityPopWindow(mAction, R.array.opportunity_array, textLeftIcon, leftTitle, scenario, kind, layoutLeftSpinner);
            }
        });

        layoutCenterSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Action1<String> mAction = new Action1<String>() {
                    @Override
                    public void call(String typeResult) {
                        centerTitle.setText(typeResult);
                        getOpportunities(scenario, kind, typeResult, majorsId, null);
                    }
                };
                // The rank list is chosen per current kind; non-Chinese schools always get the
                // degree list instead.
                int arrayId = ProgramExtra.getRankArray(kind, getActivity());
                if (!isChineseSchool)
                    arrayId = R.array.degree_result;
                showSimplePopWindow(mAction, arrayId, textCenterIcon, centerTitle, degreeOrRank, layoutCenterSpinner, true);
            }
        });

        layoutRightSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Action1<FieldOfStudyExtra> mAction = new Action1<FieldOfStudyExtra>() {
                    @Override
                    public void call(final FieldOfStudyExtra fieldOfStudyExtra) {
                        majorsId = fieldOfStudyExtra.getId();
                        fieldOfStudyIrrelevant = fieldOfStudyExtra.isIrrelevant();
                        // A null id marks the "all" or "irrelevant" entry, and the irrelevant flag
                        // decides which label is shown.
                        if (majorsId == null) {
                            rightTitle.setText(fieldOfStudyIrrelevant ? R.string.major_irrelevant : R.string.all_majors);
                        } else {
                            rightTitle.setText(fieldOfStudyExtra.getName());
                        }
                        getOpportunities(scenario, kind, degreeOrRank, majorsId, null);
                    }
                };

                showMajorsPopWindow(mAction, fieldOfStudies, textRightIcon, rightTitle, true, isChineseSchool, false);
            }
        });

        leftTitle.setText(kind);
        centerTitle.setText(degreeOrRank);
        rightTitle.setText(TextUtils.isEmpty(majorsName) ? getResources().getString(R.string.all_majors) : majorsName);
        // Only Chinese schools can change the type; for others kind stays at its initial value.
        layoutLeftSpinner.setVisibility(isChineseSchool ? View.VISIBLE : View.GONE);
    }

    /**
     * Saves the filters, translates them to request keys, and loads a page; from is the paging
     * cursor and null means the first page. For example, a non-Chinese school with the all-degrees
     * label sends DEGREE's mapped value as the criterion, no kind or scenario key, no order, and
     * coordinates 0,0.
     */
    private void getOpportunities(String scenario, final String type, String degreeOrRank, String majorsId, String from) {
        String firstQuery, ownStudent = null, order_by = null, experienceLevel = null, kindKey = ProgramExtra.getKindKey(getActivity(), type);
        kind = type;
        // The scenario parameter shadows the field, so the reassignments below only change what is
        // sent, not the stored filter label.
        this.scenario = scenario;
        this.majorsId = majorsId;
        this.degreeOrRank = degreeOrRank;
        double lon = 0, lat = 0;
        if (!isChineseSchool) {
            firstQuery = DEGREE.get(degreeOrRank);
            kindKey = null;
            scenario = null;
        } else {
            ownStudent = ProgramExtra.getOwnStudent(type, getActivity());
            String ga = ProgramExtra.getListGA(kindKey, null, ownStudent, getActivity());
            // Analytics fire only for first-page loads, not for paging.
            if (ga != null && from == null) {
                Utils.sendTrackerByEvent(ga);
            }
            // A specific kind queries "opportunity" with a scenario key; "all kinds" (null key)
            // queries both opportunities and positions with no scenario.
            if (kindKey != null) {
                firstQuery = "opportunity";
                scenario = ProgramExtra.getScenarioKey(getActivity(), scenario);
            } else {
                scenario = null;
                firstQuery = "opportunity,position";
            }
            // Job types override either branch above with "position" plus a career level.
            if (ProgramExtra.isJob(type, getActivity())) {
                firstQuery = "position";
                experienceLevel = ProgramExtra.getCareerKey(type, getActivity());
            }
            order_by = ProgramExtra.getRankKey(getActivity(), degreeOrRank);
            if (ProgramExtra.isGPS(getActivity(), degreeOrRank)) {
                lon = instituteLon;
                lat = instituteLat;
            }
        }
        // sendTrackerByEvent reads the spinner titles, which the filter callbacks set before
        // calling here.
        if (from == null) {
            sendTrackerByEvent();
        }
        loadOpportunities(from, instituteSlug, kindKey, experienceLevel, lon, lat, majorsId, firstQuery, order_by, ownStudent, fieldOfStudyIrrelevant, scenario);
    }

    private void loadOpportunities(final String from, String instituteSlug, String source_type, String career_level, double lon, double lat, final String majorsId
            , String criterion_type, final String order_by, String ownStudent, boolean fieldOfStudyIrrelevant, String scenario) {
        // this.size is the page size; from is the cursor, and null fetches the first page.
        ProgramParams params = new ProgramParams(this.size, from, criterion_type);
        params.institute_slug = instituteSlug;
        params.kindKey = source_type;
        params.experienceLevelKey = career_level;
        params.lon = lon;
        params.lat = lat;
        params.field_of_study = majorsId;
        params.order_by = order_by;
        params.ownStudent = ownStudent;
        params.field_of_study_irrelevant = fieldOfStudyIrrelevant;
        params.scenario = scenario;
        // The subscription is tied to the fragment's lifecycle through unsubscribeWhenStopped.
        unsubscribeWhenStopped(wrapObservable(new ProgramApi().getPrograms(params)).subscribe(new Action1<Collection<ProgramExtra>>() {
            @Override
            public void call(Collection<ProgramExtra> programIndexes) {
                // For the first page, the list is rebuilt: a 40dp spacer, then a dismissible
                // prompt if the first returned result is expired. Only the first element is
                // checked.
                if (from == null) {
                    getAdapter().clearItems();
                    getAdapter().addItem(new PlaceholderItem(OpportunityFragment.this, R.dimen.space_40, 0));
                    if (programIndexes.size() > 0 && programIndexes.iterator().next().isExpired()) {
                        opportunityPromptItem = new OpportunityPromptItem(OpportunityFragment.this, new Action0() {
                            @Override
                            public void call() {
                                getAdapter().removeItem(opportunityPromptItem);
                                getAdapter().notifyDataSetChanged();
                            }
                        });
                        getAdapter().addItem(opportunityPromptItem);
                    }

                }
                // An empty first page shows an empty card. Chinese schools also get a feedback
                // action that sends the institute name and the current time, ignores success and
                // failure, and shows a toast. onRefreshComplete() ends the refresh without adding
                // results. An empty later page goes to the else branch instead.
                if (programIndexes.size() <= 0 && from == null) {
                    getAdapter().addItem(new CardEmptyItem(OpportunityFragment.this, R.drawable.tip_empty, isChineseSchool ? getString(R.string.tip_empty_institute_opportunity) : getString(R.string.tip_empty), isChineseSchool ? new Action0() {
                        @Override
                        public void call() {
                            new TaskApi().sendFeedback(null, null, "机会列表\n" + instituteName + "\n" + new Date().toString(), "other").subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                }
                            });
                            Utils.toast(R.string.tip_empty_feedback_toast);
                        }
                    } : null));
                    onRefreshComplete();
                } else {
                    // Passes three callbacks: one builds an item for each result, one fetches the
                    // page after cursor s with the current filters, and one scrolls the list to
                    // the top.
                    addOpportunity(programIndexes, from, new Action1<ProgramExtra>() {
                        @Override
                        public void call(ProgramExtra index) {
                            // Programs and opportunities use different item types, each recorded
                            // in its own map by id.
                            if (index.isProgram()) {
                                ProgramsItem item = new ProgramsItem(OpportunityFragment.this, index, isOffer, null);
                                programsMap.put(index.getId(), item);
                                getAdapter().addItem(item);
                            } else {
                                // Whether a time is shown depends on the sort order.
                                OpportunitiesItem item = new OpportunitiesItem(OpportunityFragment.this, index, ProgramExtra.isShowTime(order_by), null);
                                opportunitiesMap.put(index.getId(), item);
                                getAdapter().addItem(item);
                            }
                        }
                    }, new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // Reads the fields rather than the captured arguments, so the next
                            // page follows the latest filters.
                            getOpportunities(OpportunityFragment.this.scenario, kind, degreeOrRank, OpportunityFragment.this.majorsId, s);
                        }
                    }, new Action0() {
                        @Override
                        public void call() {
                            getListView().setSelection(0);
                        }
                    });
                }
            }
        }));
    }

    /**
     * Builds an event name from the visible titles. For a Chinese school it is
     * "institute_in_opportunity_" + left + "_" + center + "_" + right; for other schools the left
     * title is omitted. It does nothing until initFilterView has found the titles.
     */
    private void sendTrackerByEvent() {
        if (centerTitle != null && rightTitle != null) {
            String ga;
            if (isChineseSchool)
                ga = "institute_in_opportunity_" + leftTitle.getText() + "_";
            else
                ga = "institute_out_program_";
            ga += centerTitle.getText() + "_" + rightTitle.getText();
            Utils.sendTrackerByEvent(ga);
        }
    }

    @Override
    public void onRefreshComplete(String cursor) {
        // Storing a null cursor stops the adapter's load() from requesting more pages.
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadChecklist();
    }
}
