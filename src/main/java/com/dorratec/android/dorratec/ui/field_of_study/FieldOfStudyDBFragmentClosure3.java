package com.dorratec.android.dorratec.ui.field_of_study;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView.StudyTabIndex;

import rx.functions.Action1;
import rx.functions.Action4;

class FieldOfStudyDBFragmentClosure3 implements Action4<TextView, TextView, LinearLayout, StudyTabIndex> {
    final FieldOfStudyDBFragment fragment;

    FieldOfStudyDBFragmentClosure3(FieldOfStudyDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call(final TextView title, TextView anchor, LinearLayout layout, final StudyTabIndex
            studyTabIndex) {
        this.fragment.showOtherPopWindow(new Action1<String>() {
            public void call(String spinnerValue) {
                fragment.currentSpinner = spinnerValue;
                title.setText(fragment.currentSpinner);
                fragment.loadStudyData(studyTabIndex, null);
            }
        }, this.fragment.getArrayInt(studyTabIndex), anchor, title, this.fragment.currentSpinner, false, layout);
    }
}
