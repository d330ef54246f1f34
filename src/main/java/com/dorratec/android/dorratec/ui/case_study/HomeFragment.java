/*
 * Shows one case study as a scrolling deck of items. When the view is created, the fragment stores
 * the case id from its arguments and requests the field-of-study list. Every resume or
 * pull-to-refresh then runs a two-step load: first the user's bookmarked cases, then the case
 * itself, so the case card can show whether it is bookmarked. Each non-null case result clears and
 * rebuilds the whole deck and records a history entry. Callers read the loaded case and its card
 * text through getCaseExtra and getContent, which return null until the first load finishes.
 */
package com.dorratec.android.dorratec.ui.case_study;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseApi;
import com.dorratec.android.dorratec.api.models.Kase;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.models.FieldOfStudyExtra;
import com.dorratec.android.dorratec.models.HistoryExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.read_more.IntroMoreItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class HomeFragment extends DeckFragment {
    /**
     * Bundle key written by createFragment and read back in onViewCreated.
     */
    public static final String ARG_ID = "id";
    /**
     * Case id taken from the arguments; every getCase request uses it.
     */
    private String id;
    private CaseApi caseApi;

    /**
     * Card built by the most recent load; null until a case arrives, and replaced on each rebuild.
     */
    private CaseItem caseItemView;
    /**
     * Last case delivered by getCase; stays null until then.
     */
    private CaseExtra caseExtra;
    /**
     * Field-of-study lookup by id, refilled in full on each onLoadFieldOfStudy callback.
     */
    private HashMap<String, FieldOfStudyExtra> fieldOfStudies = new HashMap<>();

    /**
     * The id travels in the arguments bundle rather than a field, so it is still there when the
     * framework recreates the fragment.
     */
    public static HomeFragment createFragment(String id) {
        Bundle args = new Bundle();
        args.putString(HomeFragment.ARG_ID, id);

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        return homeFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the fragment to have been built through createFragment; otherwise there are no
        // arguments to read.
        id = getArguments().getString(ARG_ID);
        caseApi = new CaseApi();
        isDragging = true;

        // Only the field-of-study list is requested here, and its result arrives in
        // onLoadFieldOfStudy; the case itself is first loaded by onResume.
        getFieldOfStudies();
    }

    public CaseExtra getCaseExtra() {
        return caseExtra;
    }

    /**
     * Returns null before the first successful load, because the card does not exist yet.
     */
    public String getContent() {
        if (caseItemView != null) {
            return caseItemView.getContent();
        }
        return null;
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's own load does nothing; loadCase pushes every item into it.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {}
        };
    }

    @Override
    public void onRefreshStarted() {
        // A pull-to-refresh reruns the full two-step load, including the bookmark lookup.
        loadCase();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets a bookmark change made on another screen show up when the
        // user returns.
        loadCase();
    }

    /**
     * First step: fetch the bookmarked cases, then pass only their ids on to the overload that
     * fetches this case.
     */
    private void loadCase() {
        Observable<Collection<CaseExtra>> caseStudyIdsObservable =
                caseApi.getBookMarkCase();
        unsubscribeWhenStopped(wrapObservable(caseStudyIdsObservable).subscribe(new Action1<Collection<CaseExtra>>() {
            @Override
            public void call(Collection<CaseExtra> caseStudies) {
                // Only ids are kept, because the next step needs nothing but a membership test.
                List<String> caseStudyIds = new ArrayList<>();
                for (CaseExtra caseStudy : caseStudies) {
                    caseStudyIds.add(caseStudy.getId());
                }
                loadCase(caseStudyIds);
            }
        }));
    }

    /**
     * Second step: fetch this case and rebuild the deck from scratch.
     */
    private void loadCase(final List<String> caseStudyIds) {
        unsubscribeWhenStopped(
            wrapObservable(caseApi.getCase(id))
            .subscribe(new Action1<CaseExtra>() {
                @SuppressLint("Assert")
                @Override
                public void call(CaseExtra caseExtra) {
                    // A null case changes nothing; the deck, caseExtra and caseItemView keep their
                    // previous values.
                    if (caseExtra != null) {
                        setRefreshComplete();

                        // Android normally runs with Java assertions disabled, which is what the
                        // lint suppression above acknowledges, so this check only documents the
                        // expectation.
                        assert caseExtra.getId().equals(id);

                        HomeFragment.this.caseExtra = caseExtra;

                        // Clearing first keeps repeated resumes and refreshes from appending a
                        // second copy of every item.
                        getAdapter().clearItems();

                        getAdapter().addItem(new PlaceholderItem(
                                HomeFragment.this,
                                R.dimen.title_view_height, R.color.white, false));

                        // The card shows this case as bookmarked only when its id is in the list
                        // from the first step. For example, if the ids are [a, b] and this case is
                        // b, the flag is true.
                        caseItemView = new CaseItem(HomeFragment.this,
                                caseExtra, true, caseStudyIds.contains(caseExtra.getId()));
                        getAdapter().addItem(caseItemView);

                        List<String> tags = caseExtra.getSummaryTags();
                        // The tags section and its spacer appear only when there is at least one
                        // tag. The field-of-study id is passed along so a tapped tag opens the
                        // case list for that field.
                        if (tags != null && tags.size() > 0) {
                            getAdapter().addItem(new TagsItem(
                                    HomeFragment.this,
                                    caseExtra.getFieldOfStudyId(), tags));

                            getAdapter().addItem(new PlaceholderItem(
                                    HomeFragment.this,
                                    R.dimen.space_20, R.color.white, true));
                        }

                        String body = caseExtra.getContent();
                        // The body heading, text and spacer are skipped when the content is null
                        // or empty.
                        if (!TextUtils.isEmpty(body)) {
                            getAdapter().addItem(new GroupTitle(
                                    HomeFragment.this,
                                    R.string.case_study_body, R.dimen.space_30, R.dimen.space_19));

                            // The stored body is HTML and is converted before it reaches the item.
                            body = Utils.fromHtml(body, getActivity());
                            getAdapter().addItem(new IntroMoreItem(
                                    HomeFragment.this,
                                    body, 6, false, false, true));

                            getAdapter().addItem(new PlaceholderItem(
                                    HomeFragment.this,
                                    R.dimen.space_30, R.color.white, true));
                        }

                        // The results heading is always added, even when there are no admission
                        // results; each result then gets its own item.
                        getAdapter().addItem(new GroupTitle(
                                HomeFragment.this,
                                R.string.case_study_result, R.dimen.space_30, R.dimen.space_10));
                        for (Kase.AdmissionResults admissionResults : caseExtra.getAdmissionResults()) {
                            getAdapter().addItem(new AdmissionResultItem(
                                    HomeFragment.this, admissionResults));
                        }

                        // Either the source credit or a plain spacer ends the deck, so the bottom
                        // gap is there in both cases.
                        if (caseExtra.getSource() != null) {
                            getAdapter().addItem(new GroupTitle(
                                    HomeFragment.this,
                                    getResources().getString(R.string.text_case_study_source, caseExtra.getSource().siteDisplay),
                                    R.dimen.space_7, R.dimen.space_30, R.color.level_2_color, false, false, R.dimen.chart_font_size));
                        } else {
                            getAdapter().addItem(new PlaceholderItem(
                                    HomeFragment.this,
                                    R.dimen.space_30, R.color.white, false));
                        }

                        // The history text is the degree label and the year joined by two spaces.
                        String introductionString = getString(caseExtra.getDegreeStringResource()) +
                                "  " + caseExtra.getYear();
                        // This runs on every successful load, including resumes and refreshes, so
                        // a history entry is saved each time.
                        HistoryExtra.saveHistory(
                                caseExtra.getKey(), introductionString,
                                caseExtra.getFieldOfStudyTitle(), null, HistoryExtra.Type.CASE);

                        onRefreshComplete();
                        setViewAnimation(getActivity(), new int[]{R.id.layout_view_title});
                    }
                }
            })
        );
    }

    @Override
    protected void onLoadFieldOfStudy(Collection<FieldOfStudyExtra> fieldOfStudies) {
        super.onLoadFieldOfStudy(fieldOfStudies);
        // Clearing drops fields missing from the new list. If two fields share an id, the one
        // later in the collection wins.
        this.fieldOfStudies.clear();
        for (FieldOfStudyExtra fieldOfStudy : fieldOfStudies) {
            this.fieldOfStudies.put(fieldOfStudy.getId(), fieldOfStudy);
        }
    }

    @Override
    public void onDestroyView() {
        // The inherited drag flag is reset before the view is torn down; it was set in
        // onViewCreated.
        isDragging = false;
        super.onDestroyView();
    }
}
