package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.api.QATagApi.QAJson;

import rx.functions.Action1;

class FieldOfStudyDBFragmentClosure5 implements Action1<QAJson> {
    final FieldOfStudyDBFragment fragment;
    final FieldOfStudyDBFragment.TabIndex targetTabIndex;

    FieldOfStudyDBFragmentClosure5(FieldOfStudyDBFragment fragment, FieldOfStudyDBFragment.TabIndex targetTabIndex) {
        this.fragment = fragment;
        this.targetTabIndex = targetTabIndex;
    }

    public void call(QAJson qaJson) {
        if(qaJson != null) {
            this.fragment.loadFieldOfStudy(qaJson, this.targetTabIndex);
        }
    }
}
