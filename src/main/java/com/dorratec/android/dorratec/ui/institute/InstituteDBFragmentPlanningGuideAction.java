/*
 * An Rx Action0 that passes the captured planning string to QADetailActivity.startActivity along
 * with the fragment's current host activity when invoked.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class InstituteDBFragmentPlanningGuideAction implements Action0 {
    final InstituteDBFragment fragment;
    final String planning;

    InstituteDBFragmentPlanningGuideAction(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.planning = str;
    }

    public void call() {
        QADetailActivity.startActivity(this.fragment.getActivity(), this.planning);
    }
}
