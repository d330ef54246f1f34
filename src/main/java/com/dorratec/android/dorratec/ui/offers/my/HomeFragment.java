/*
 * Shows the current user's offers as cards in a deck list. The adapter's own load does nothing.
 * Instead, the list is fetched from OffersApi on each resume and each pull-to-refresh, and the
 * subscription is tied to the fragment's stop. Each result clears the adapter and refills it. A
 * non-empty result adds a spacer followed by one card per offer; otherwise a single empty-state
 * card is added. The refresh is then ended and the list redrawn.
 */
package com.dorratec.android.dorratec.ui.offers.my;

import android.os.Bundle;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import java.util.Collection;

import rx.Observable;
import rx.functions.Action1;

public class HomeFragment extends DeckFragment {
    public static HomeFragment createFragment() {
        return new HomeFragment();
    }

    @Override
    public DeckAdapter createDeckAdapter(View view) {
        // The empty load stops the adapter from fetching by itself, so the items come from
        // loadMyOffer.
        return new DeckAdapter(getActivity().getApplicationContext()) {
            @Override
            public void load() {
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows changes made on other screens once the user returns.
        loadMyOffer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void loadMyOffer() {
        OffersApi api = new OffersApi();
        Observable<Collection<OfferExtra>> observable = api.getMyOffers();
        // The subscription is registered to be dropped when the fragment stops, so a late response
        // does not rebuild a stopped list.
        unsubscribeWhenStopped(wrapObservable(observable)
                        .subscribe(new Action1<Collection<OfferExtra>>() {
                            @Override
                            public void call(Collection<OfferExtra> offers) {
                                // Clearing first prevents duplicate cards when a resume load and a
                                // refresh load both finish.
                                getAdapter().clearItems();
                                // A null result and an empty result both lead to the empty-state
                                // card.
                                if (offers != null && offers.size() != 0) {
                                    // The spacer is added only above a non-empty list, as a
                                    // 10-unit white gap before the first card.
                                    getAdapter().addItem(new PlaceholderItem(HomeFragment.this, R.dimen.space_10, R.color.white, false));
                                    for (OfferExtra offer : offers) {
                                        getAdapter().addItem(new OfferItem(HomeFragment.this, offer));
                                    }
                                    onRefreshComplete();
                                } else {
                                    getAdapter().addItem(new CardEmptyItem(HomeFragment.this, R.drawable.tip_empty, R.string.my_offer_empty));
                                    onRefreshComplete();
                                }
                            }
                        })
        );
    }

    @Override
    public void onRefreshStarted() {
        loadMyOffer();
    }

    /**
     * Runs after both branches: it stops the refresh indicator, clears the paging cursor and
     * redraws the list.
     */
    @Override
    public void onRefreshComplete() {
        setRefreshComplete();
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }
}
