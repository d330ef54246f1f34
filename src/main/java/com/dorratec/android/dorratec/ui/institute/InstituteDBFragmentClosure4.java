package com.dorratec.android.dorratec.ui.institute;

import android.content.Context;

import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

class InstituteDBFragmentClosure4 extends DeckAdapter {
    final InstituteDBFragment fragment;

    InstituteDBFragmentClosure4(InstituteDBFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    public void load() {
    }
}
