package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentClosure13 implements Action0 {
    final DBFragment fragment;
    final String graduationGuideGraduate;

    DBFragmentClosure13(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        graduationGuideGraduate = str;
    }

    @Override
    public void call() {
        QADetailActivity.startActivity(fragment.getActivity(), graduationGuideGraduate);
    }
}
