package com.dorratec.android.dorratec.ui.field_of_study;

import android.content.Context;

import com.dorratec.android.dorratec.ui.deck.DeckAdapter;

class FieldOfStudyDBFragmentClosure extends DeckAdapter {
    final FieldOfStudyDBFragment fragment;

    FieldOfStudyDBFragmentClosure(FieldOfStudyDBFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        return;
    }

    @Override  // com.dorratec.android.dorratec.ui.deck.DeckAdapter
    public void load() {
        if(this.fragment.currentTab == FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_STUDY && this
                .cursor != null) {
            this.fragment.loadStudyData(this.fragment.currentStudyTabIndex, this.cursor);
            return;
        }

        return;
    }
}
