/*
 * Shows the user's own offers as a deck of cards, fetched through OffersApi.getMyOffersData on
 * every resume and every pull-to-refresh. Each fetch rebuilds the adapter from scratch: an empty
 * result becomes one MyOfferEmptyItem and hides the add-offer view, while each offer in a
 * non-empty result becomes a MyOfferItem and the view is shown. The adapter's own load() does
 * nothing, so loadMyOffer is the only source of items, and onRefreshComplete ends the refresh and
 * redraws.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.api.OffersApi.OffersData;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import rx.functions.Action1;

public class MyOfferFragment extends DeckFragment {

    LinearLayout addOffer;

    public static MyOfferFragment createFragment() {
        return new MyOfferFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looked up in the host activity's view hierarchy rather than the fragment's view, so the
        // activity layout must contain add_my_offer.
        addOffer = (LinearLayout) getActivity().findViewById(R.id.add_my_offer);
    }

    @Override
    public void onRefreshStarted() {
        loadMyOffer();
    }

    @Override
    public void onResume() {
        loadMyOffer();
        super.onResume();
    }

    @Override
    public DeckAdapter createDeckAdapter(View contentView) {
        return new DeckAdapter(contentView.getContext()) {

            @Override
            public void load() {
                // items are filled by loadMyOffer()
            }
        };
    }



    public void loadMyOffer() {
        // Only delivered results are handled here, so onRefreshComplete runs only after a result
        // arrives; the subscription is handed to unsubscribeWhenStopped.
        unsubscribeWhenStopped(wrapObservable(OffersApi.getMyOffersData())
                .subscribe(new Action1<OffersData>() {
                    @Override
                    public void call(OffersData offersData) {
                        // Clearing first means repeated resumes or refreshes replace the list
                        // instead of appending to it.
                        getAdapter().clearItems();
                        boolean isEmpty = true;

                        // Null data, a null offer list and an empty list are all treated as empty.
                        if (offersData == null ||
                                offersData.offers == null ||
                                offersData.offers.size() == 0 ) {
                            isEmpty = true;
                        }
                        else {
                            isEmpty = false;
                        }

                        if (isEmpty){
                            getAdapter().addItem(new MyOfferEmptyItem(MyOfferFragment.this));
                        }
                        addOffer.setVisibility(isEmpty? View.GONE : View.VISIBLE);

                        if (!isEmpty) {
                            for (OffersData.Offer offer : offersData.offers) {
                                getAdapter().addItem(new MyOfferItem(MyOfferFragment.this, offer));
                            }
                        }
                        onRefreshComplete();
                    }
                }));
    }

    public void onRefreshComplete() {
        // Runs after the items have been rebuilt, so notifyDataSetChanged redraws the new list.
        setRefreshComplete();
        getAdapter().setCursor(null);
        getAdapter().notifyDataSetChanged();
    }
}
