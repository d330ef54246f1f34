/*
 * Shows a single OfferItem in a deck list, either a blank one seeded with institute, degree,
 * program and term, or one filled from an offer fetched by id. createFragment stores the six
 * values in the argument Bundle, and onViewCreated reads them back into fields before the first
 * load. Pull-to-refresh repeats the same load. updateData passes values from the hosting activity
 * to the current item.
 */
package com.dorratec.android.dorratec.ui.offer;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;

import rx.Observable;
import rx.functions.Action1;

public class HomeFragment extends DeckFragment {

  /**
   * The one item in the adapter; replaced on every successful load and null until the first load
   * has produced an item.
   */
  private OfferItem addOffersItem;

  private String applicationId;
  private String offerId;
  private String institute;
  private String degree;
  private String program;
  private String term;

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Lets the list itself take focus ahead of its rows.
    getListView().setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    // Fields come from the arguments rather than saved state, so a recreated fragment reads the
    // same values again.
    applicationId = getArguments().getString(HomeActivity.OFFER_APPLICATION_ID);
    offerId = getArguments().getString(HomeActivity.OFFER_ID);
    institute = getArguments().getString(HomeActivity.OFFER_INSTITUTE);
    degree = getArguments().getString(HomeActivity.OFFER_DEGREE);
    program = getArguments().getString(HomeActivity.OFFER_PROGRAM);
    term = getArguments().getString(HomeActivity.OFFER_TERM);
    loadOffer();
  }

  @Override public void onRefreshStarted() {
    loadOffer();
  }

  /**
   * load is empty because the list only ever holds one item and never pages.
   */
  @Override public DeckAdapter createDeckAdapter(View view) {
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override public void load() {

      }
    };
  }

  /**
   * Keys are HomeActivity's constants, which onViewCreated uses to read the values back.
   */
  public static HomeFragment createFragment(String applicationId, String offerId, String institute,
      String degree, String program, String term) {
    HomeFragment fragment = new HomeFragment();
    Bundle bundle = new Bundle();
    bundle.putString(HomeActivity.OFFER_APPLICATION_ID, applicationId);
    bundle.putString(HomeActivity.OFFER_ID, offerId);
    bundle.putString(HomeActivity.OFFER_INSTITUTE, institute);
    bundle.putString(HomeActivity.OFFER_DEGREE, degree);
    bundle.putString(HomeActivity.OFFER_PROGRAM, program);
    bundle.putString(HomeActivity.OFFER_TERM, term);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void loadOffer() {
    // Both ids null means a new offer: the item is built locally and the refresh ends at once,
    // with no request. If only one id is set, the fetch still runs with the other passed as null.
    if (applicationId == null && offerId == null) {
      getAdapter().clearItems();
      addOffersItem = new OfferItem(this, institute, degree, program, term);
      getAdapter().addItem(addOffersItem);
      onRefreshComplete();
    } else {
      // getOffer takes the offer id first, then the application id.
      Observable<OfferExtra> getOfferObservable = new OffersApi().getOffer(offerId, applicationId);
      unsubscribeWhenStopped(wrapObservable(getOfferObservable).subscribe(new Action1<OfferExtra>() {
        @Override public void call(OfferExtra offerExtra) {
          // A null result keeps whatever item is already shown but still ends the refresh.
          if (offerExtra != null) {
            getAdapter().clearItems();
            addOffersItem = new OfferItem(HomeFragment.this, offerExtra);
            getAdapter().addItem(addOffersItem);
          }
          onRefreshComplete();
        }
      }));
    }
  }

  /**
   * Does nothing before an item exists, for example while the first fetch is still pending.
   */
  public void updateData(String offerInfo, String offerType) {
    if (addOffersItem != null) {
      addOffersItem.updateData(offerInfo, offerType);
    }
  }

}
