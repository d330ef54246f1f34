/*
 * Action0 callback that logs a tracking event and then switches the hosting HomeActivity to its
 * OPPORTUNITY section.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

class DBFragmentOpportunityTabAction implements Action0 {
    final DBFragment fragment;

    DBFragmentOpportunityTabAction(DBFragment dbFragment) {
        fragment = dbFragment;
    }

    @Override
    public void call() {
        // The host is cast to HomeActivity and selected by ordinal, so any other host type throws
        // ClassCastException.
        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_opportunity_list");
        ((HomeActivity) fragment.getActivity()).onSelected(HomeActivity.InstituteIndex.OPPORTUNITY.ordinal());
    }
}
