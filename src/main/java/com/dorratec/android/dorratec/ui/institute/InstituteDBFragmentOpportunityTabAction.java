/*
 * Requires an InstituteActivity host, since the host is cast without a check. It sends the
 * institute_dataset_xiaoyuan_opportunity_list tracker event, then moves the host's viewPager to
 * the page at the OPPORTUNITY ordinal.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

class InstituteDBFragmentOpportunityTabAction implements Action0 {
    final InstituteDBFragment fragment;

    InstituteDBFragmentOpportunityTabAction(InstituteDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call() {
        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_opportunity_list");
        ((InstituteActivity) this.fragment.getActivity()).viewPager.setCurrentItem(InstituteActivity.InstituteIndex.OPPORTUNITY.ordinal());
    }
}
