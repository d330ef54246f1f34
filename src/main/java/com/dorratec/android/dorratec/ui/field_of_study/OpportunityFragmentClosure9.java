package com.dorratec.android.dorratec.ui.field_of_study;

import android.view.View;

import com.dorratec.android.dorratec.ui.Utils;

class OpportunityFragmentClosure9 implements View.OnClickListener {
    final OpportunityFragment fragment;

    OpportunityFragmentClosure9(OpportunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Utils.goInLocationSettings(this.fragment.getActivity());
    }
}
