package com.dorratec.android.dorratec.ui.offer;

import android.support.v4.app.Fragment;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;

// What the list of my offers shows when there is none.
public class MyOfferEmptyItem extends CardEmptyItem {

    public MyOfferEmptyItem(Fragment fragment) {
        super(fragment, R.drawable.tip_empty, R.string.my_offer_empty);
    }
}
