/*
 * DeckAdapter subclass tied to a DBFragment whose load hook does nothing.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;

import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

class DBFragmentDeckAdapter extends DeckAdapter {
    final DBFragment fragment;

    DBFragmentDeckAdapter(DBFragment fragment1, Context context) {
        super(context);
        fragment = fragment1;
    }

    /**
     * Empty override: calling load() on this adapter fetches and adds no items.
     */
    @Override
    public void load() {
    }
}
