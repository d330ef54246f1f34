package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.ui.assessment.AssessmentListActivity;

import rx.functions.Action0;

class FieldOfStudyDBFragmentClosure10 implements Action0 {
    final FieldOfStudyDBFragment fragment;

    FieldOfStudyDBFragmentClosure10(FieldOfStudyDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call() {
        AssessmentListActivity.startActivity(this.fragment.getActivity());
        return;
    }
}
