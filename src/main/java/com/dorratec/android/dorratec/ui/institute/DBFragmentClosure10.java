package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

class DBFragmentClosure10 implements Action0 {
    final DBFragment fragment;

    DBFragmentClosure10(DBFragment dbFragment) {
        fragment = dbFragment;
    }

    @Override
    public void call() {
        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_opportunity_list");
        ((HomeActivity) fragment.getActivity()).onSelected(HomeActivity.InstituteIndex.OPPORTUNITY.ordinal());
    }
}
