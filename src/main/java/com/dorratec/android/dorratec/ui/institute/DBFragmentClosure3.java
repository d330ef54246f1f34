package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;

import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

class DBFragmentClosure3 extends DeckAdapter {
    final DBFragment fragment;

    DBFragmentClosure3(DBFragment fragment1, Context context) {
        super(context);
        fragment = fragment1;
    }

    @Override
    public void load() {
    }
}
