/*
 * Shows a paged deck of related offers. onResume and pull-to-refresh load from the first page with
 * a null cursor, and the adapter's load() asks for later pages using the cursor it stores. Trial
 * users get only an empty-state card and no request is made. Every path ends in onRefreshComplete,
 * which stores the next cursor in the adapter and redraws it.
 */
package com.dorratec.android.dorratec.ui.offers;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.OfferParams;
import com.dorratec.android.dorratec.api.OffersApi;
import com.dorratec.android.dorratec.models.OfferExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.deck.DeckAdapter;
import com.dorratec.android.dorratec.ui.deck.DeckFragment;
import com.dorratec.android.dorratec.ui.deck.PlaceholderItem;

import java.util.Collection;

import rx.functions.Action1;

public class AdmissionFragment extends DeckFragment {

  public static AdmissionFragment createFragment() {
    AdmissionFragment fragment = new AdmissionFragment();
    return fragment;
  }

  @Override
  public DeckAdapter createDeckAdapter(View layout) {
    return new DeckAdapter(getActivity().getApplicationContext()) {
      @Override
      public void load() {
        // A null or empty cursor means no more pages, so scrolling loads nothing until a page has
        // set a non-empty next cursor.
        if (!TextUtils.isEmpty(cursor)) {
          loadData(cursor);
        }
      }
    };
  }

  @Override
  public void onRefreshStarted() {
    loadData(null);
  }

  /**
   * A null cursor means the first page: the adapter is cleared, then a white spacer card is added
   * before the offers, or an empty card is added if nothing came back. A non-null cursor appends
   * to what is already shown.
   */
  private void loadData(final String cursor) {
    if (Utils.isTrialLoggedIn()) {
      getAdapter().clearItems();
      // The trial path passes a null cursor, so load() never asks for another page.
      getAdapter().addItem(new CardEmptyItem(this, R.drawable.tip_empty,  R.string.related_offer_empty));
      onRefreshComplete(null);
    } else {
      OfferParams params = new OfferParams(size, cursor);
      // The subscription is handed to unsubscribeWhenStopped, which ties it to the fragment's
      // stopped state.
      unsubscribeWhenStopped(wrapObservable(new OffersApi().relatedOffers(params)).subscribe(new Action1<Collection<OfferExtra>>() {
        @Override
        public void call(Collection<OfferExtra> offerList) {
          if (cursor == null) {
            getAdapter().clearItems();
            if (offerList.size() == 0) {
              getAdapter().addItem(new CardEmptyItem(AdmissionFragment.this, R.drawable.tip_empty,  R.string.related_offer_empty));
              onRefreshComplete(null);
              return;
            } else {
              getAdapter().addItem(new PlaceholderItem(AdmissionFragment.this, R.dimen.space_10, R.color.white, false));
            }
          }

          for (OfferExtra offerExtra : offerList) {
            getAdapter().addItem(new OfferItem(AdmissionFragment.this, offerExtra, null));
          }
          // Utils.getNextCursor derives the next cursor from the current cursor, the page size and
          // how many offers arrived. Its rules live there.
          onRefreshComplete(Utils.getNextCursor(cursor, size, offerList.size()));
        }
      }));
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Runs on every resume, so coming back from another screen reloads from page one and replaces
    // the list.
    loadData(null);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void onRefreshComplete(String cursor) {
    getAdapter().setCursor(cursor);
    getAdapter().notifyDataSetChanged();
    setRefreshComplete();
  }
}
