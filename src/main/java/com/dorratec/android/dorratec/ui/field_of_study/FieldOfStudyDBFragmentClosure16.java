package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.api.OffersApi.OffersData;
import com.dorratec.android.dorratec.api.OffersApi.OffersData.Offer;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;
import com.dorratec.android.dorratec.ui.offer.OfferItem;

import java.util.Iterator;

import rx.functions.Action1;

class FieldOfStudyDBFragmentClosure16 implements Action1<OffersData> {
    final FieldOfStudyDBFragment fragment;
    final String cursor;

    FieldOfStudyDBFragmentClosure16(FieldOfStudyDBFragment fragment, String cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
    }

    public void call(OffersData offersData) {
        if(this.cursor == null) {
            this.fragment.onChangeTabIndex(this.fragment.itemRemoveCount);
            if(offersData.offers.size() == 0) {
                this.fragment.getAdapter().addItem(new CardEmptyItem(this.fragment, 2130837567, 2131231611));
                this.fragment.onRefreshComplete(null);
                return;
            }
        }

        Iterator iterator = offersData.offers.iterator();
        while(iterator.hasNext()) {
            this.fragment.getAdapter().addItem(new OfferItem(this.fragment, (Offer)iterator.next()));
        }

        this.fragment.onRefreshComplete(Utils.getNextCursor(this.cursor, this.fragment.size, offersData.offers.size()));
        return;
    }
}
