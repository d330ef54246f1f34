package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.institute.ApplyActivity;
import com.dorratec.android.dorratec.ui.institute.ApplyActivity.ApplyItem;

import rx.functions.Action0;

class FieldOfStudyDBFragmentClosure11 implements Action0 {
    final FieldOfStudyDBFragment fragment;

    FieldOfStudyDBFragmentClosure11(FieldOfStudyDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call() {
        Utils.setSearchFos(this.fragment.currentFieldOfStudyDetail.getName(), this.fragment.id);
        ApplyActivity.startActivity(this.fragment.getActivity(), ApplyItem.BY_MAJORS, this.fragment
                .getResources().getString(2131231703), true);
        return;
    }
}
