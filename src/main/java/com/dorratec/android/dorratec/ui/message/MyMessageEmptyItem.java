package com.dorratec.android.dorratec.ui.message;

import android.support.v4.app.Fragment;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;

// What the list of conversations shows when there is none.
public class MyMessageEmptyItem extends CardEmptyItem {

    public MyMessageEmptyItem(Fragment fragment) {
        super(fragment, R.drawable.emptystate_message, R.string.message_list_empty);
    }
}
