/*
 * Loads one opportunity topic by its slug and shows it as a deck of cards. The cards are a white
 * spacer, then each opportunity preceded by any advertisement tied to its position, then a
 * trailing advertisement. The adapter's own load does nothing, so all content comes from loadData.
 * loadData runs when the view is created, using a week-long cache, and on pull-to-refresh, using a
 * one-second cache. Each result also pushes the title and topic into the hosting activity, so this
 * fragment must be hosted by OpportunityTopicActivity.
 */
package com.dorratec.android.dorratec.ui.programs;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.ProgramApi;
import com.dorratec.android.dorratec.api.models.OpportunityTopic;
import com.dorratec.android.dorratec.models.OpportunityTopicExtra;
import com.dorratec.android.dorratec.models.ProgramExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import rx.Observable;
import rx.functions.Action1;

public class OpportunityTopicFragment extends DeckFragment {

    /**
     * Argument key, used by createFragment to store the slug and by onViewCreated to read it.
     */
    private static final String SLUG = "slug";

    private String slug;

    public static OpportunityTopicFragment createFragment(String slug) {
        Bundle bundle = new Bundle();
        bundle.putString(SLUG, slug);
        OpportunityTopicFragment fragment = new OpportunityTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DeckAdapter createDeckAdapter(android.view.View view) {
        // Deliberately empty: the items are filled by loadData's subscriber, not by the adapter.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {

            }
        };
    }

    /**
     * cacheSecs is passed straight to ProgramApi.getOpportunityTopic, and the callers choose one
     * week or one second.
     */
    private void loadData(String slug, int cacheSecs) {
        ProgramApi api = new ProgramApi();
        Observable<OpportunityTopicExtra> observable = api.getOpportunityTopic(slug, cacheSecs);
        Observable<OpportunityTopicExtra> withFragmentLifeCycle = wrapObservable(observable);
        // The subscription is handed to unsubscribeWhenStopped, so it is tied to the fragment's
        // stop.
        unsubscribeWhenStopped(withFragmentLifeCycle.subscribe(new Action1<OpportunityTopicExtra>() {
            @Override
            public void call(OpportunityTopicExtra opportunityTopicExtra) {
                // A null result leaves the current cards untouched and skips onRefreshComplete.
                if (opportunityTopicExtra != null) {
                    // The list is cleared first, so a refresh replaces the cards instead of
                    // appending a second copy.
                    getAdapter().clearItems();
                    ((OpportunityTopicActivity) getActivity()).setTitle(opportunityTopicExtra.getTitle());
                    ((OpportunityTopicActivity) getActivity()).setOpportunityTopicExtra(opportunityTopicExtra);
                    getAdapter().addItem(new PlaceholderItem(OpportunityTopicFragment.this, R.dimen.space_8, R.color.white));
                    // Counts the opportunities so each one can look up its advertisement by index.
                    int position = 0;
                    for (ProgramExtra programExtra : opportunityTopicExtra.getOpportunities()) {
                        // For three opportunities, indexes 0, 1 and 2 are checked before each
                        // card. An advertisement at index 1 therefore appears between the first
                        // and second opportunity.
                        OpportunityTopic.Advertisements advertisements = opportunityTopicExtra.getAdvertisement(position);
                        if (advertisements != null) {
                            getAdapter().addItem(new AdvertisementItem(OpportunityTopicFragment.this, advertisements));
                        }
                        getAdapter().addItem(new OpportunitiesItem(OpportunityTopicFragment.this, programExtra, ProgramExtra.isShowTime(null), null));
                        position++;
                    }

                    // The lookup with -1 runs after the loop, so any advertisement it returns is
                    // placed after every opportunity.
                    OpportunityTopic.Advertisements advertisements = opportunityTopicExtra.getAdvertisement(-1);
                    if (advertisements != null) {
                        getAdapter().addItem(new AdvertisementItem(OpportunityTopicFragment.this, advertisements));
                    }
                    onRefreshComplete();
                }
            }
        }));
    }

    @Override
    public void onRefreshStarted() {
        super.onRefreshStarted();
        // Uses a one-second cache window, against the week used on first load.
        loadData(slug, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        slug = getArguments().getString(SLUG);

        // 60 * 60 * 24 * 7 = 604800 seconds, which is one week of cache for the first load.
        loadData(slug, 60 * 60 * 24 * 7);
    }

}
