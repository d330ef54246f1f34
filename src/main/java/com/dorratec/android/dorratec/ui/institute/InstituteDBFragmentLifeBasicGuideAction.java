/*
 * An Rx Action0 that, when invoked, passes the captured basic life-guide string to
 * QADetailActivity.startActivity along with the fragment's current host activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class InstituteDBFragmentLifeBasicGuideAction implements Action0 {
    final InstituteDBFragment fragment;
    final String lifeGuideBasic;

    InstituteDBFragmentLifeBasicGuideAction(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.lifeGuideBasic = str;
    }

    public void call() {
        QADetailActivity.startActivity(this.fragment.getActivity(), this.lifeGuideBasic);
    }
}
