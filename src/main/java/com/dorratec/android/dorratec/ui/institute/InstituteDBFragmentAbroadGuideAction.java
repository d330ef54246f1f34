/*
 * An Rx Action0 that, when invoked, passes the string captured at construction to
 * QADetailActivity.startActivity along with the fragment's host activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class InstituteDBFragmentAbroadGuideAction implements Action0 {
    final InstituteDBFragment fragment;
    final String graduationGuideAbroad;

    InstituteDBFragmentAbroadGuideAction(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.graduationGuideAbroad = str;
    }

    /**
     * The host activity is looked up when call runs, not when the action is built.
     */
    public void call() {
        QADetailActivity.startActivity(this.fragment.getActivity(), this.graduationGuideAbroad);
    }
}
