/*
 * Calling this action opens QADetailActivity with the stored string, started from the current
 * activity of the DBFragment it was built with.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentLifeFunGuideAction implements Action0 {
    final DBFragment fragment;
    final String lifeGuideFun;

    DBFragmentLifeFunGuideAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        lifeGuideFun = str;
    }

    @Override
    public void call() {
        QADetailActivity.startActivity(fragment.getActivity(), lifeGuideFun);
    }
}
