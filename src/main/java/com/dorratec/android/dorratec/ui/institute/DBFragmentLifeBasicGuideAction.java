/*
 * Action0 callback that opens the question-and-answer detail screen for the stored basic
 * life-guide string from the fragment's activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentLifeBasicGuideAction implements Action0 {
    final DBFragment fragment;
    final String lifeGuideBasic;

    DBFragmentLifeBasicGuideAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        lifeGuideBasic = str;
    }

    @Override
    public void call() {
        // The activity is fetched when the action runs.
        QADetailActivity.startActivity(fragment.getActivity(), lifeGuideBasic);
    }
}
