package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class InstituteDBFragmentClosure14 implements Action0 {
    final InstituteDBFragment fragment;
    final String graduationGuideGraduate;

    InstituteDBFragmentClosure14(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.graduationGuideGraduate = str;
    }

    public void call() {
        QADetailActivity.startActivity(this.fragment.getActivity(), this.graduationGuideGraduate);
    }
}
