/*
 * An Rx Action0 that, when invoked, passes the captured graduate-guide string to
 * QADetailActivity.startActivity along with the fragment's current host activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class InstituteDBFragmentGraduateGuideAction implements Action0 {
    final InstituteDBFragment fragment;
    final String graduationGuideGraduate;

    InstituteDBFragmentGraduateGuideAction(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.graduationGuideGraduate = str;
    }

    public void call() {
        QADetailActivity.startActivity(this.fragment.getActivity(), this.graduationGuideGraduate);
    }
}
