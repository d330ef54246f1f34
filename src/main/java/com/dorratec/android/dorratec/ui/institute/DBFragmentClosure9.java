package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

class DBFragmentClosure9 implements Action0 {
    final DBFragment fragment;

    DBFragmentClosure9(DBFragment dbFragment) {
        fragment = dbFragment;
    }

    @Override
    public void call() {
        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_qa_tag_content");
        ((HomeActivity) fragment.getActivity()).onSelected(HomeActivity.InstituteIndex.QA.ordinal());
    }
}
