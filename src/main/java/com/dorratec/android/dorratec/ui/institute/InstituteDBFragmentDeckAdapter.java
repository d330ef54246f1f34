/*
 * A DeckAdapter subclass that holds a fragment reference; its load override has an empty body, so
 * calling load does nothing.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;

import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

class InstituteDBFragmentDeckAdapter extends DeckAdapter {
    final InstituteDBFragment fragment;

    InstituteDBFragmentDeckAdapter(InstituteDBFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public void load() {
    }
}
