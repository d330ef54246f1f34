/*
 * Shows one case as a deck: a spacer, a full case card with a bookmark toggle, an optional body
 * section, and a closing spacer. The load runs once when the view is created and again on each
 * pull-to-refresh. Like the other case fragment, it first fetches bookmarked case ids and then the
 * case itself, and it rebuilds the deck from scratch on each non-null result. HomeActivity reads
 * the loaded case and card text from here to build its share content.
 */
package com.dorratec.android.dorratec.ui.case_study.gaokao;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.CaseApi;
import com.dorratec.android.dorratec.models.CaseExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.GroupTitle;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;
import com.dorratec.android.dorratec.ui.read_more.IntroMoreItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class HomeFragment extends DeckFragment {
    /**
     * Bundle key shared by createFragment and onViewCreated.
     */
    public static final String ARG_ID = "id";
    /**
     * Case id from the arguments; every getCase request uses it.
     */
    private String id;
    private CaseApi caseApi;

    /**
     * Card from the latest load; null until then.
     */
    private CaseItem caseItemView;
    /**
     * Last loaded case, which HomeActivity reads for sharing; null before the first load.
     */
    private CaseExtra caseExtra;

    public static HomeFragment createFragment(String id) {
        Bundle args = new Bundle();
        args.putString(HomeFragment.ARG_ID, id);

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        return homeFragment;
    }

    public CaseExtra getCaseExtra() {
        return caseExtra;
    }

    /**
     * Returns an empty string rather than null before the first load, so HomeActivity's
     * description falls back to the base address.
     */
    public String getContent() {
        if (caseItemView != null) {
            return caseItemView.getContent();
        }
        return "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requires the fragment to have been built through createFragment.
        id = getArguments().getString(ARG_ID);
        caseApi = new CaseApi();
        isDragging = true;

        // Here the load starts as soon as the view exists; there is no onResume override, so
        // returning to the screen does not reload.
        loadCase();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The adapter's load is a no-op; loadCase fills the deck directly.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    @Override
    public void onRefreshStarted() {
        // A refresh reruns both steps, so bookmark state is re-read as well.
        loadCase();
    }

    /**
     * First step: fetch the bookmarked cases and pass their ids on.
     */
    private void loadCase() {
        Observable<Collection<CaseExtra>> caseStudyIdsObservable =
                caseApi.getBookMarkCase();
        unsubscribeWhenStopped(wrapObservable(caseStudyIdsObservable).subscribe(new Action1<Collection<CaseExtra>>() {
            @Override
            public void call(Collection<CaseExtra> caseStudies) {
                // Only ids are needed, for the membership test in the next step.
                List<String> caseStudyIds = new ArrayList<>();
                for (CaseExtra caseStudy : caseStudies) {
                    caseStudyIds.add(caseStudy.getId());
                }
                loadCase(caseStudyIds);
            }
        }));
    }

    /**
     * Second step: fetch this case and rebuild every deck item.
     */
    private void loadCase(final List<String> caseStudyIds) {
        unsubscribeWhenStopped(
                wrapObservable(caseApi.getCase(id))
                        .subscribe(new Action1<CaseExtra>() {
                            @SuppressLint("Assert")
                            @Override
                            public void call(CaseExtra caseExtra) {
                                // A null result leaves the deck and fields as they were.
                                if (caseExtra != null) {
                                    setRefreshComplete();

                                    // Assertions are normally disabled on Android, so this only
                                    // states the expectation.
                                    assert caseExtra.getId().equals(id);

                                    HomeFragment.this.caseExtra = caseExtra;

                                    // Clearing first keeps a refresh from duplicating the items.
                                    getAdapter().clearItems();

                                    getAdapter().addItem(new PlaceholderItem(
                                            HomeFragment.this,
                                            R.dimen.title_view_height, R.color.white, false));

                                    // With no callback and isCompact false, the card shows the
                                    // bookmark toggle and has no tap-to-open behaviour. The
                                    // bookmark flag is true only if this case's id is among the
                                    // bookmarked ids.
                                    caseItemView = new CaseItem(HomeFragment.this,
                                            caseExtra, null, false, caseStudyIds.contains(caseExtra.getId()));
                                    getAdapter().addItem(caseItemView);

                                    // This spacer below the card is always added, whatever
                                    // follows.
                                    getAdapter().addItem(new PlaceholderItem(
                                            HomeFragment.this,
                                            R.dimen.space_20, R.color.white, true));

                                    String body = caseExtra.getContent();
                                    // The body heading and text are skipped when the content is
                                    // null or empty.
                                    if (!TextUtils.isEmpty(body)) {
                                        getAdapter().addItem(new GroupTitle(
                                                HomeFragment.this,
                                                R.string.case_study_body, R.dimen.space_30, R.dimen.space_19));

                                        // The body is stored as HTML and converted before display.
                                        body = Utils.fromHtml(body, getActivity());
                                        getAdapter().addItem(new IntroMoreItem(
                                                HomeFragment.this,
                                                body, 5));
                                    }

                                    // Closing spacer, added whether or not there is a body.
                                    getAdapter().addItem(new PlaceholderItem(
                                            HomeFragment.this,
                                            R.dimen.space_30, R.color.white, false));

                                    onRefreshComplete();
                                    setViewAnimation(getActivity(), new int[]{R.id.layout_view_title});
                                }
                            }
                        })
        );
    }

    @Override
    public void onDestroyView() {
        // The inherited drag flag is reset before the view goes away, mirroring its setup in
        // onViewCreated.
        isDragging = false;
        super.onDestroyView();
    }
}
