package com.dorratec.android.dorratec.ui.case_study;

import android.support.v4.app.Fragment;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.ui.deck.CardEmptyItem;

// What the list of case studies shows when there is none.
public class CaseStudiesEmptyItem extends CardEmptyItem {

    public CaseStudiesEmptyItem(Fragment fragment) {
        super(fragment, R.drawable.tip_empty, R.string.tip_empty_case);
    }
}
