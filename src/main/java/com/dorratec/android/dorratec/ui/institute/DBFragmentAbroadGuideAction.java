/*
 * Action0 callback that opens the question-and-answer detail screen for the string it was built
 * with, launched from the fragment's activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentAbroadGuideAction implements Action0 {
    final DBFragment fragment;
    final String graduationGuideAbroad;

    DBFragmentAbroadGuideAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        graduationGuideAbroad = str;
    }

    @Override
    public void call() {
        // getActivity() is read when the action fires, so the host at that moment is used.
        QADetailActivity.startActivity(fragment.getActivity(), graduationGuideAbroad);
    }
}
