/*
 * Action0 callback that opens the question-and-answer detail screen for the stored graduate-guide
 * string, using the fragment's activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentGraduateGuideAction implements Action0 {
    final DBFragment fragment;
    final String graduationGuideGraduate;

    DBFragmentGraduateGuideAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        graduationGuideGraduate = str;
    }

    @Override
    public void call() {
        // getActivity() is evaluated each time call() runs, not when the action is built.
        QADetailActivity.startActivity(fragment.getActivity(), graduationGuideGraduate);
    }
}
