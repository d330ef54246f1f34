/*
 * Action0 callback that logs a tracking event and then switches the hosting HomeActivity to its QA
 * section.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

class DBFragmentQATabAction implements Action0 {
    final DBFragment fragment;

    DBFragmentQATabAction(DBFragment dbFragment) {
        fragment = dbFragment;
    }

    @Override
    public void call() {
        // The event is sent before the cast, so it is logged even if a non-HomeActivity host makes
        // the cast throw.
        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_qa_tag_content");
        ((HomeActivity) fragment.getActivity()).onSelected(HomeActivity.InstituteIndex.QA.ordinal());
    }
}
