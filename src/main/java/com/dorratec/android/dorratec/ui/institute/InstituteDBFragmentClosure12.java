package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class InstituteDBFragmentClosure12 implements Action0 {
    final InstituteDBFragment fragment;
    final String planning;

    InstituteDBFragmentClosure12(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.planning = str;
    }

    public void call() {
        QADetailActivity.startActivity(this.fragment.getActivity(), this.planning);
    }
}
