/*
 * Lists the institutes offering the current field of study, paged by cursor and ranked by a rank
 * kind picked from a spinner popup. All loading goes through loadInstitute: a pull refresh, a
 * field-of-study update or a rank pick restart from a null cursor, and the adapter's load fetches
 * later pages. A first page clears the deck and inserts a placeholder sized to the spinner bar.
 * Each institute card opens the institute home screen only once onUpdateFieldOfStudy has stored
 * the detail.
 */
package com.dorratec.android.dorratec.ui.field_of_study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.InstituteApi;
import com.dorratec.android.dorratec.api.InstituteParams;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.InstituteExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DataFragment;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.institutes.InstitutesItem;

import java.util.Collection;

import rx.functions.Action0;
import rx.functions.Action1;

public class ProgramFragment extends DataFragment {

    private TextView textLeftIcon, leftTitle;
    private View layoutLeftSpinner;
    private String id, title;
    /**
     * Display name of the chosen rank, starting as the global rank string; it is converted to an
     * API ranking key on every load.
     */
    private String currentRank;
    /**
     * Written into leftTitle on resume when the host activity's load flag is set, then cleared.
     */
    private String selectedKind;
    /**
     * Stays null until onUpdateFieldOfStudy runs; until then taps on institute cards do nothing.
     */
    private FieldOfStudyExtra fieldOfStudyDetail;

    /**
     * A null cursor means a fresh first page that replaces the deck; any other cursor appends the
     * next page.
     */
    private void loadInstitute(final String cursor) {

        // Converts the displayed rank name into the key sent as field_of_study_ranking_key, using
        // InstituteExtra's lookup for INSTITUTE_RANK.
        final String rangKey = InstituteExtra.getInstituteValue(getActivity(), currentRank, InstituteExtra.INSTITUTE_RANK);

        InstituteParams params = new InstituteParams(size, cursor);
        params.field_of_study = id;
        params.field_of_study_ranking_key = rangKey;

        unsubscribeWhenStopped(wrapObservable(
                new InstituteApi().getInstitutes(params, 604800)
        ).subscribe(new Action1<Collection<InstituteExtra>>() {
            @Override
            public void call(Collection<InstituteExtra> instituteExtras) {
                if (cursor == null) {
                    getAdapter().clearItems();
                    // The placeholder takes the spinner bar's measured height so the first card
                    // starts below the bar; before layout that height is 0.
                    getAdapter().addItem(new PlaceholderItem(ProgramFragment.this, layoutLeftSpinner.getHeight()));
                }
                int unFilteredCount = instituteExtras.size();
                // An empty first page shows an empty-state card and passes a null cursor, which
                // stops paging. An empty later page falls into the else branch and gets its next
                // cursor from a count of zero.
                if (unFilteredCount == 0 && cursor == null) {
                    getAdapter().addItem(new CardEmptyItem(ProgramFragment.this, R.drawable.tip_empty, R.string.tip_empty));
                    onRefreshComplete(null);
                } else {
                    for (final InstituteExtra institute : instituteExtras) {
                        getAdapter().addItem(new InstitutesItem(ProgramFragment.this, institute, rangKey, id,
                                new Action0() {
                                    @Override
                                    public void call() {
                                        if (fieldOfStudyDetail != null) {
                                            com.dorratec.android.dorratec.ui.institute.HomeActivity.startActivity(getActivity(),
                                                    null, institute.getSlug(),
                                                    com.dorratec.android.dorratec.ui.institute.HomeActivity.InstituteIndex.OPPORTUNITY,
                                                    institute.getInstituteType(),
                                                    id, title, false);
                                        }
                                    }
                                }));
                    }
                    // The next cursor is derived from the requested cursor, the page size and the
                    // returned count, and the adapter's load uses it for the following page.
                    onRefreshComplete(Utils.getNextCursor(cursor, size, unFilteredCount));
                }
            }
        }));
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {

        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
                // A null cursor marks the end of paging, so load does nothing; first pages come
                // only from refresh, updates or rank picks.
                if (cursor != null) {
                    loadInstitute(cursor);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.onCreateView so the default rank exists when onViewCreated writes it
        // into leftTitle.
        currentRank = getString(R.string.institute_global_rank);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRefreshStarted() {
        loadInstitute(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Casts the host to this package's HomeActivity; its load flag is consumed once here by
        // resetting it to false.
        if (((HomeActivity) getActivity()).isLoad()) {
            ((HomeActivity) getActivity()).setLoad(false);
            leftTitle.setText(selectedKind);
            selectedKind = null;
        }
    }

    @Override
    public void onUpdateFieldOfStudy(FieldOfStudyExtra fieldOfStudyDetail) {
        super.onUpdateFieldOfStudy(fieldOfStudyDetail);

        this.fieldOfStudyDetail = fieldOfStudyDetail;
        loadInstitute(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        // id filters the institute query, and id and title are both passed on to the institute
        // screen.
        id = getArguments().getString("id");
        title = getArguments().getString("title");

        view.findViewById(R.id.layout_group_spinner).setVisibility(View.VISIBLE);
        textLeftIcon = (TextView) view.findViewById(R.id.text_left_spinner);
        layoutLeftSpinner = view.findViewById(R.id.layout_left_spinner);
        leftTitle = (TextView) view.findViewById(R.id.left_title);

        layoutLeftSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a rank stores and shows it, then restarts paging from the first page.
                showSimplePopWindow(new Action1<String>() {
                                        @Override
                                        public void call(String s) {
                                            currentRank = s;
                                            leftTitle.setText(s);
                                            loadInstitute(null);
                                        }
                                    }, R.array.institute_majors_cn_rank_result, textLeftIcon, leftTitle,
                        currentRank, layoutLeftSpinner, true);
            }
        });

        leftTitle.setText(currentRank);
        // Only the left spinner is used here; the right and center spinners are hidden.
        view.findViewById(R.id.layout_right_spinner).setVisibility(View.GONE);
        view.findViewById(R.id.layout_center_spinner).setVisibility(View.GONE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // id is reread from the arguments because this callback can run before onViewCreated
            // has set it.
            id = getArguments().getString("id");
            Utils.sendTrackerByEvent("major_" + id + "_program");
            ((HomeActivity) getActivity()).isShowAskQuestion(false);
        }
    }
}
