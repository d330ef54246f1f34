package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.ui.course.CourseActivity;

import rx.functions.Action0;

class FieldOfStudyDBFragmentClosure8 implements Action0 {
    final FieldOfStudyDBFragment fragment;

    FieldOfStudyDBFragmentClosure8(FieldOfStudyDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call() {
        String name = this.fragment.currentFieldOfStudyDetail.getName();
        CourseActivity.startActivity(this.fragment.getActivity(), false, null, this.fragment.currentFieldOfStudyDetail.getId(), name);
    }
}
