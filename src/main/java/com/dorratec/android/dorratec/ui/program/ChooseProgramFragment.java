/*
 * Shows a paged list of programs for an institution or a field of study, with degree and major
 * filters. On view creation it loads all fields of study and groups them by category for the
 * majors picker. When that load succeeds it queues FetchChecklistsJob, and the first
 * ChecklistsEvent that comes back runs onSearch(null) to fill the list. onSearch builds the query
 * from the slug, the chosen or given field of study, and the degree filter, then appends a
 * ChooseProgramItem per result. Later checklist events only refresh the checkmarks on existing
 * items. Any picker change restarts the list with onSearch(null).
 */
package com.dorratec.android.dorratec.ui.program;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.DorraTecApplication;
import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.events.ChecklistsEvent;
import com.dorratec.android.dorratec.events.FailureEvent;
import com.dorratec.android.dorratec.jobs.FetchChecklistsJob;
import com.dorratec.android.dorratec.models.FieldOfStudy;
import com.dorratec.android.dorratec.models.Program;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.PopWindowFragment;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class ChooseProgramFragment extends PopWindowFragment {
    private String slug;//机构id
    private String majorsId; //专业id
    private String name; //顶部
    private boolean isSearchByInstitute;
    /**
     * Maps a degree display label to the value sent to the API; onSearch looks it up with the
     * current degree label.
     */
    public ImmutableMap<String, String> DEGREE;
    /**
     * Fields of study grouped by category, rebuilt on each successful load and passed to the
     * majors picker.
     */
    Map<String, List<FieldOfStudy>> fieldOfStudies = new HashMap<String, List<FieldOfStudy>>();
    /**
     * A null value means "all majors", so no field-of-study filter is sent in institute search
     * mode.
     */
    FieldOfStudy detailMajors;//详细的专业
    TextView textProfession;
    TextView textDegree;
    TextView professionSpinner;
    TextView degreeSpinner;
    /**
     * The chosen degree display label, used as the key into DEGREE; it starts as the "all degrees"
     * string.
     */
    String degree;

    /**
     * Stays true until the first ChecklistsEvent arrives, and decides whether that event loads the
     * list or only refreshes the checkmarks.
     */
    private boolean isNeedUploadAll = true; //是否需要更新全部数据
    /**
     * The latest checklist result, passed into each new item so it can mark programs already
     * added.
     */
    ChecklistsEvent checklistsEvent;
    boolean isOffer = false; //是否是offer的添加

    public ChooseProgramFragment() {
    }

    public static ChooseProgramFragment createFragment(String slug,
                                                       String name,
                                                       boolean isSearchByInstitute,
                                                       String majorsId,
                                                       boolean isOffer) {
        Bundle args = new Bundle();
        args.putString(ChooseProgramActivity.EXTRA_SLUG, slug);
        args.putString(ChooseProgramActivity.EXTRA_NAME, name);
        args.putString(ChooseProgramActivity.EXTRA_MAJORS, majorsId);
        args.putBoolean(ChooseProgramActivity.EXTRA_SEARCH_TYPE, isSearchByInstitute);
        args.putBoolean(ChooseProgramActivity.EXTRA_OFFER, isOffer);
        ChooseProgramFragment fragment = new ChooseProgramFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Groups the list by category in insertion order. For example, [A (cat X), B (cat Y), C (cat
     * X)] becomes {X: [A, C], Y: [B]}. The checklist fetch is queued only after a non-null result,
     * so a null list leaves the map as it was and never triggers the first search.
     */
    private void loadFieldOfStudies() {
        Observable<List<FieldOfStudy>> observable = wrapObservable(FieldOfStudyApi.getFieldOfStudies());
        Subscription subscription = observable.subscribe(new Action1<List<FieldOfStudy>>() {
            @Override
            public void call(List<FieldOfStudy> fieldOfStudyList) {
                if (fieldOfStudyList != null) {
                    // The map is cleared first so that a repeated load does not append duplicates
                    // to the existing category lists.
                    fieldOfStudies.clear();
                    for (FieldOfStudy fieldOfStudy : fieldOfStudyList) {
                        List<FieldOfStudy> list = fieldOfStudies.get(fieldOfStudy.getCategory());
                        if (list == null) {
                            list = new ArrayList<FieldOfStudy>();
                            fieldOfStudies.put(fieldOfStudy.getCategory(), list);
                        }
                        list.add(fieldOfStudy);
                    }
                    // This job's ChecklistsEvent is what starts the first program search, so the
                    // list waits for both the fields of study and the checklists.
                    DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(ChooseProgramFragment.this));
                }
            }
        });
        // The subscription is cancelled when the fragment stops, so a late response cannot touch a
        // stopped view.
        unsubscribeWhenStopped(subscription);
    }

    @Override
    public DeckAdapter createDeckAdapter(View contentView) {
        // The adapter loads the next page only while it holds a non-null cursor, which
        // onRefreshComplete stores. A null cursor means there are no more pages.
        return new DeckAdapter(contentView.getContext()) {
            @Override
            public void load() {
                if (cursor != null) {
                    onSearch(cursor);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before super.onCreateView, so DEGREE and the default degree label are set before
        // the base class builds the view.
        loadFieldOfStudies();
        DEGREE = Program.getDegree(getActivity());
        degree = getResources().getString(R.string.all_degree);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs on the main thread because it touches the adapter and its views directly.
     */
    public void onEventMainThread(ChecklistsEvent event) {
        checklistsEvent = event;
        if (isNeedUploadAll) {//第一次加载全部数据，有数据后只更新对应角标即可
            isNeedUploadAll = false;
            onSearch(null);

        } else {
            //如果已经加载完毕，只需要更新哪些ItemView为打钩即可
            for (int i = 0; i < getAdapter().getCount(); i++) {
                Object item = getAdapter().getItem(i);
                if (item instanceof ChooseProgramItem) {
                    ((ChooseProgramItem) item).setChecklistsEvent(checklistsEvent);
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A failed job ends the refresh with a null cursor, which also stops further paging.
     */
    @Override
    public void onEventMainThread(FailureEvent event) {
        onRefreshComplete(null);
    }

    /**
     * Storing a null cursor here stops further page loads, while a non-null one lets the adapter's
     * load fetch the next page.
     */
    public void onRefreshComplete(String cursor) {
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    /**
     * Pull-to-refresh only refetches checklists. After the first event, isNeedUploadAll is false,
     * so this refresh updates the checkmarks but does not reload the program list.
     */
    @Override
    public void onRefreshStarted() {
        DorraTecApplication.getInstance().getJobManager().addJob(new FetchChecklistsJob(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read here, after onCreateView has already started the field-of-study
        // load, which does not depend on them.
        slug = getArguments().getString(ChooseProgramActivity.EXTRA_SLUG);
        name = getArguments().getString(ChooseProgramActivity.EXTRA_NAME);
        majorsId = getArguments().getString(ChooseProgramActivity.EXTRA_MAJORS);
        isOffer = getArguments().getBoolean(ChooseProgramActivity.EXTRA_OFFER);
        isSearchByInstitute = getArguments().getBoolean(ChooseProgramActivity.EXTRA_SEARCH_TYPE);
        if (getActivity() instanceof ChooseProgramActivity) {
            ChooseProgramActivity searchActivity = (ChooseProgramActivity) getActivity();
            // The title gets " - " plus Utils.getSearchFos(0) only when both majorsId and
            // getSearchFos(1) are non-empty and equal. Otherwise it is just the name.
            String majors = Utils.getSearchFos(1);
            String title = name;
            if (!TextUtils.isEmpty(majorsId) && !TextUtils.isEmpty(majors)) {//有专业
                if (majors.equals(majorsId))
                    title += " - " + Utils.getSearchFos(0);
            }
            searchActivity.setTitle(title);
        }
        Activity activity = getActivity();
        // These views are looked up on the activity rather than on the fragment view, so they must
        // exist in the host activity's layout.
        professionSpinner = (TextView) activity.findViewById(R.id.program_field_of_study_spinner);
        degreeSpinner = (TextView) activity.findViewById(R.id.program_degree_spinner);
        View textProfessionLayout = activity.findViewById(R.id.profession_area);
        View textDegreeLayout = activity.findViewById(R.id.degree_area);
        textProfession = (TextView) activity.findViewById(R.id.search_profession_field);
        textDegree = (TextView) activity.findViewById(R.id.search_degree_field);
        // The filter controls are enabled only inside ChooseProgramActivity; in any other host,
        // only the two labels below are reset.
        if (activity instanceof ChooseProgramActivity) {
            activity.findViewById(R.id.right_btn).setVisibility(View.VISIBLE);
            if (isSearchByInstitute) {
                textProfessionLayout.setVisibility(View.VISIBLE);
                textProfessionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker reports null for "all majors". Either choice restarts the
                        // search from the first page.
                        showMajorsPopWindow(new Action1<FieldOfStudy>() {
                            @Override
                            public void call(FieldOfStudy fieldOfStudy) {
                                detailMajors = fieldOfStudy;
                                if (detailMajors == null) {
                                    textProfession.setText(R.string.all_majors);
                                } else {
                                    textProfession.setText(fieldOfStudy.getName());
                                }
                                onSearch(null);
                            }
                        }, fieldOfStudies, professionSpinner, textProfession, true);
                    }
                });
                activity.findViewById(2131624550).setVisibility(View.VISIBLE);
            } else {
                textProfessionLayout.setVisibility(View.GONE);
            }

            textDegreeLayout.setVisibility(View.VISIBLE);
            textDegreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOtherPopWindow(new Action1<String>() {
                                           @Override
                                           public void call(String s) {
                                               // The chosen string becomes the DEGREE lookup key
                                               // for the next search.
                                               degree = s;
                                               textDegree.setText(degree);
                                               onSearch(null);
                                           }
                                       },
                            R.array.degree,
                            degreeSpinner,
                            textDegree,
                            degree);
                }
            });
        }
        textProfession.setText(R.string.all_majors);
        textDegree.setText(R.string.all_degree);
    }


    /**
     * In institute search mode the field of study comes from the majors picker, null meaning all;
     * otherwise the fixed majorsId argument is always used. The page size is sent as a string.
     * DEGREE.get returns null for a label that is not in the map, which leaves the degree filter
     * empty.
     */
    final void onSearch(final String cursor) {
        Observable<Collection<Program>> observable;
        String fieldOfStudy = null;
        if (isSearchByInstitute) {
            if (detailMajors != null) {
                fieldOfStudy = detailMajors.getId();
            } else {
                fieldOfStudy = null;
            }
        } else {
            fieldOfStudy = majorsId;
        }
        observable = wrapObservable(ProgramApi.getPrograms(null, cursor, "" + size, slug, fieldOfStudy, DEGREE.get(degree)));
        Subscription subscription = observable.subscribe(new Action1<Collection<Program>>() {
            @Override
            public void call(Collection<Program> programs) {
                // A null cursor marks a fresh search, so earlier items are cleared. An empty first
                // page shows the empty-state card and ends paging.
                if (cursor == null) {
                    getAdapter().clearItems();
                    if (programs == null || programs.size() == 0) {
                        getAdapter().addItem(new CardEmptyItem(ChooseProgramFragment.this, R.drawable.ic_text_opps, R.string.text_opps_programs));
                        onRefreshComplete(null);
                        return;
                    }
                }
                int count = programs.size();
                for (final Program program : programs) {
                    getAdapter().addItem(new ChooseProgramItem(ChooseProgramFragment.this, program, checklistsEvent, true, isOffer));
                }
                // Utils.getNextCursor works out the next cursor from the current cursor, the page
                // size and the number of results returned.
                onRefreshComplete(Utils.getNextCursor(cursor, size, count));
            }
        });
        unsubscribeWhenStopped(subscription);
    }

}
