/*
 * Lists programs for an institute, filtered by field of study and degree, with cursor-based
 * paging. onCreateView requests fields of study; when a list arrives, onLoadFieldOfStudy groups it
 * by category and runs the first search. onSearch is the single path for every query: the initial
 * load, pull-to-refresh, filter changes and next pages. A null cursor means a fresh first page.
 * The filter boxes live in the activity's layout and are wired up only when the host is
 * ProgramsActivity.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.ProgramParams;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.BaseChecklistsFragment;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class ProgramsFragment extends BaseChecklistsFragment {


    private String slug;
    private String name;
    private String majorsId;
    private boolean isSearchByInstitute;

    TextView textMajorSpinner;
    TextView textMajors;
    TextView textDegreeSpinner;
    TextView textDegree;

    /**
     * Maps a degree label, as shown in the popup, to the value sent in ProgramParams; degree holds
     * the current label and starts as the all-degrees string.
     */
    public ImmutableMap<String, String> DEGREE;
    String degree;

    /**
     * The major chosen in the popup; null means all majors.
     */
    FieldOfStudyExtra detailMajors;
    /**
     * Maps each category to its fields of study; rebuilt on each load and handed to the majors
     * popup.
     */
    Map<String, List<FieldOfStudyExtra>> fieldOfStudies = new HashMap<>();

    boolean isOffer = false;

    /**
     * Arguments are read back in onViewCreated.
     */
    public static ProgramsFragment createFragment(String slug, String name, boolean isSearchByInstitute, String majorsId, boolean isOffer) {
        Bundle args = new Bundle();
        args.putString(ProgramsActivity.EXTRA_SLUG, slug);
        args.putString(ProgramsActivity.EXTRA_NAME, name);
        args.putString(ProgramsActivity.EXTRA_MAJORS, majorsId);
        args.putBoolean(ProgramsActivity.EXTRA_SEARCH_TYPE, isSearchByInstitute);
        args.putBoolean(ProgramsActivity.EXTRA_OFFER, isOffer);
        ProgramsFragment fragment = new ProgramsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For an institute search the major comes from the popup choice; otherwise it is the fixed id
     * passed in the arguments.
     */
    final void onSearch(final String cursor) {
        String majorsId = isSearchByInstitute
                ? (detailMajors != null ? detailMajors.getId() : null)
                : this.majorsId;

        programsMap.clear();
        // size is the page size from the base class; the degree label is translated through DEGREE
        // before it is sent.
        ProgramParams params = new ProgramParams(size, cursor, DEGREE.get(degree));

        params.institute_slug = slug;
        params.field_of_study = majorsId;
        unsubscribeWhenStopped(wrapObservable(ProgramApi.getPrograms(params))
                .subscribe(new Action1<Collection<ProgramExtra>>() {
                    @Override
                    public void call(Collection<ProgramExtra> programs) {
                        // A null cursor means a first page, so existing items are dropped; an
                        // empty first page shows the placeholder and completes with a null cursor,
                        // so no further page is loaded.
                        if (cursor == null) {
                            getAdapter().clearItems();
                            if (programs == null || programs.size() == 0) {
                                getAdapter().addItem(new CardEmptyItem(ProgramsFragment.this, R.drawable.card_empty_placeholder,
                                        R.string.empty_no_program));
                                onRefreshComplete(null);
                                return;
                            }
                        }
                        // This local count shadows the page-size field, hence
                        // ProgramsFragment.this.size below.
                        int size = programs.size();
                        for (ProgramExtra program : programs) {
                            ProgramsItem programsItem = new ProgramsItem(ProgramsFragment.this, program, isOffer, null);
                            // Keyed by program id, so a repeated id replaces the earlier map entry
                            // while the adapter still receives both items.
                            programsMap.put(program.getId(), programsItem);
                            getAdapter().addItem(programsItem);
                        }
                        // Utils.getNextCursor gets the current cursor, the page size and the
                        // number of programs received, and its result becomes the adapter's
                        // cursor.
                        onRefreshComplete(Utils.getNextCursor(cursor, ProgramsFragment.this.size, size));
                    }
                }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View v) {
        return new DeckAdapter(v.getContext()) {
            @Override
            public void load() {
                // The adapter only loads later pages; the first page always comes from
                // onSearch(null).
                if (cursor != null) {
                    onSearch(cursor);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getFieldOfStudies();
        // DEGREE and the default degree label must be set before any onSearch, which reads both.
        DEGREE = ProgramExtra.getDegree(getActivity());
        degree = getResources().getString(R.string.all_degrees);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudieList) {
        super.onLoadFieldOfStudy(fieldOfStudieList);
        // A null list keeps the previous grouping and starts no search.
        if (fieldOfStudieList != null) {
            fieldOfStudies.clear();
            for (FieldOfStudyExtra fieldOfStudy : fieldOfStudieList) {
                // Groups by category, creating each list on first sight, so input order is kept
                // within each category.
                List<FieldOfStudyExtra> combine = fieldOfStudies.get(fieldOfStudy.getCategory());

                if (combine == null) {
                    combine = new ArrayList<>();
                    fieldOfStudies.put(fieldOfStudy.getCategory(), combine);
                }
                combine.add(fieldOfStudy);
            }
            onSearch(null);
        }
    }

    @Override
    public void onRefreshComplete(String cursor) {
        // With a null cursor the adapter's load override does nothing, so paging ends.
        getAdapter().setCursor(cursor);
        getAdapter().notifyDataSetChanged();
        setRefreshComplete();
    }

    @Override
    public void onRefreshStarted() {
        onSearch(null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These mirror the values createFragment put into the arguments.
        slug = getArguments().getString(ProgramsActivity.EXTRA_SLUG);
        name = getArguments().getString(ProgramsActivity.EXTRA_NAME);
        majorsId = getArguments().getString(ProgramsActivity.EXTRA_MAJORS);
        isOffer = getArguments().getBoolean(ProgramsActivity.EXTRA_OFFER);
        isSearchByInstitute = getArguments().getBoolean(ProgramsActivity.EXTRA_SEARCH_TYPE);
        if (getActivity() instanceof ProgramsActivity) {
            String majors = Utils.getSearchFos(1);
            String title = name;
            // The title gains a suffix from Utils.getSearchFos(0) only when the passed major id is
            // non-empty and equals Utils.getSearchFos(1).
            if (!TextUtils.isEmpty(majorsId) && !TextUtils.isEmpty(majors) && majors.equals(majorsId)) {
                title = title + " - " + Utils.getSearchFos(0);
            }

            ((ProgramsActivity) getActivity()).setTitle(title);
        }

        Activity activity = getActivity();
        // Looked up in the activity rather than the fragment's view, so these belong to the host's
        // layout.
        textMajorSpinner = (TextView) activity.findViewById(R.id.text_fos_spinner);
        textDegreeSpinner = (TextView) activity.findViewById(R.id.text_degree_spinner);
        View majorsBox = activity.findViewById(R.id.major_box);
        View degreeBox = activity.findViewById(R.id.degree_box);
        textMajors = (TextView) activity.findViewById(R.id.text_fos);
        textDegree = (TextView) activity.findViewById(R.id.text_degree);

        if (activity instanceof ProgramsActivity) {
            activity.findViewById(R.id.top_bar).setVisibility(View.VISIBLE);
            if (isSearchByInstitute) {
                // Only an institute search offers the majors filter; otherwise the major stays
                // fixed to the id from the arguments.
                majorsBox.setVisibility(View.VISIBLE);

                majorsBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProgramsFragment.this.showMajorsPopWindow(new Action1<FieldOfStudyExtra>() {
                            @Override
                            public void call(FieldOfStudyExtra fieldOfStudyExtra) {
                                detailMajors = fieldOfStudyExtra;
                                if (detailMajors == null)
                                    textMajors.setText(R.string.all_majors);
                                else
                                    textMajors.setText(fieldOfStudyExtra.getName());
                                // Any filter change restarts from the first page.
                                onSearch(null);
                            }
                        }, fieldOfStudies, textMajorSpinner, textMajors, true);
                    }
                });

                activity.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            } else {
                majorsBox.setVisibility(View.GONE);
            }
            degreeBox.setVisibility(View.VISIBLE);

            degreeBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProgramsFragment.this.showSimplePopWindow(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // The chosen label is stored as is and mapped through DEGREE later in
                            // onSearch.
                            degree = s;
                            textDegree.setText(s);
                            onSearch(null);
                        }
                    }, R.array.degrees, textDegreeSpinner, textDegree, degree, true);
                }
            });
        }

        // Labels reset to the all-values text on each view creation, matching the starting filter
        // state of a null major and the all-degrees label.
        textMajors.setText(R.string.all_majors);
        textDegree.setText(R.string.all_degrees);
    }

}
