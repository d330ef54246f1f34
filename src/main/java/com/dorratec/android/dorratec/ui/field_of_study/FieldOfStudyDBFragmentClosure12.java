package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity;
import com.dorratec.android.dorratec.ui.scoreline.ScoreLineActivity.ScoreIndex;

import rx.functions.Action0;

class FieldOfStudyDBFragmentClosure12 implements Action0 {
    final FieldOfStudyDBFragment fragment;

    FieldOfStudyDBFragmentClosure12(FieldOfStudyDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call() {
        ScoreLineActivity.startActivity(this.fragment.getActivity(), ScoreIndex.MAJOR, this.fragment.currentFieldOfStudyDetail.getId(), this.fragment.currentFieldOfStudyDetail.getName());
        return;
    }
}
