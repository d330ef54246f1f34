/*
 * Action0 callback that opens the question-and-answer detail screen for the stored exam string
 * from the fragment's activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentExamGuideAction implements Action0 {
    final DBFragment fragment;
    final String exam;

    DBFragmentExamGuideAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        exam = str;
    }

    @Override
    public void call() {
        // The activity is looked up at call time, not at construction.
        QADetailActivity.startActivity(fragment.getActivity(), exam);
    }
}
