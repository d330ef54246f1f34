package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView.StudyTabIndex;

import rx.functions.Action1;

class FieldOfStudyDBFragmentClosure4 implements Action1<StudyTabIndex> {
    final FieldOfStudyDBFragment fragment;

    FieldOfStudyDBFragmentClosure4(FieldOfStudyDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call(StudyTabIndex studyTabIndex) {
        this.fragment.currentStudyTabIndex = studyTabIndex;
        this.fragment.currentSpinner = this.fragment.getDefaultSpinnerValue(this.fragment.currentStudyTabIndex);
        this.fragment.loadStudyData(this.fragment.currentStudyTabIndex, null);
        return;
    }
}
