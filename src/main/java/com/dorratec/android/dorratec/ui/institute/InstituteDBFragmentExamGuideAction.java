/*
 * An Rx Action0 that calls QADetailActivity.startActivity with the fragment's current activity and
 * the exam string captured when the action was built.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class InstituteDBFragmentExamGuideAction implements Action0 {
    final InstituteDBFragment fragment;
    final String exam;

    InstituteDBFragmentExamGuideAction(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.exam = str;
    }

    public void call() {
        QADetailActivity.startActivity(this.fragment.getActivity(), this.exam);
    }
}
