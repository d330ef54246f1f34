/*
 * Action0 callback that opens the question-and-answer detail screen for the stored life-service
 * guide string, launched from the fragment's activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentLifeServiceGuideAction implements Action0 {
    final DBFragment fragment;
    final String lifeGuideService;

    DBFragmentLifeServiceGuideAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        lifeGuideService = str;
    }

    @Override
    public void call() {
        // getActivity() is read at call time, not at construction.
        QADetailActivity.startActivity(fragment.getActivity(), lifeGuideService);
    }
}
