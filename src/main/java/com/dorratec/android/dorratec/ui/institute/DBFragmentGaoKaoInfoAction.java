/*
 * Action0 callback that logs a tracking event and then opens the question-and-answer detail screen
 * for the stored string.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class DBFragmentGaoKaoInfoAction implements Action0 {
    final DBFragment fragment;
    final String gaoKaoInfo;

    DBFragmentGaoKaoInfoAction(DBFragment dbFragment, String str) {
        fragment = dbFragment;
        gaoKaoInfo = str;
    }

    @Override
    public void call() {
        // The event is sent first, so it is recorded even if the launch that follows throws.
        Utils.sendTrackerByEvent("institute_dataset_gaokao_info");
        QADetailActivity.startActivity(fragment.getActivity(), gaoKaoInfo);
    }
}
