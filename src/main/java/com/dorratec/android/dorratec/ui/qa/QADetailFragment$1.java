package com.dorratec.android.dorratec.ui.qa;

import android.content.Context;

import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

class QADetailFragment$1 extends DeckAdapter
{

    final QADetailFragment fragment;

    public void load()
    {
    }

    QADetailFragment$1(QADetailFragment fragment, Context context)
    {
        super(context);
        this.fragment = fragment;
    }
}
