/*
 * Action0 callback that opens the question-and-answer detail screen for the stored planning
 * string, using the fragment's activity.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentPlanningGuideAction implements Action0 {
    final DBFragment fragment;
    final String planning;

    DBFragmentPlanningGuideAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        planning = str;
    }

    @Override
    public void call() {
        // getActivity() is evaluated each time call() runs.
        QADetailActivity.startActivity(fragment.getActivity(), planning);
    }
}
