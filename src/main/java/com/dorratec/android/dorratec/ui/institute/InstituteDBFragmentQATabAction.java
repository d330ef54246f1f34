/*
 * Requires an InstituteActivity host, since the host is cast without a check. It sends the
 * institute_dataset_xiaoyuan_qa_tag_content tracker event, then moves the host's viewPager to the
 * QA ordinal page.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.Utils;

import rx.functions.Action0;

class InstituteDBFragmentQATabAction implements Action0 {
    final InstituteDBFragment fragment;

    InstituteDBFragmentQATabAction(InstituteDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call() {
        Utils.sendTrackerByEvent("institute_dataset_xiaoyuan_qa_tag_content");
        ((InstituteActivity) this.fragment.getActivity()).viewPager.setCurrentItem(InstituteActivity.InstituteIndex.QA.ordinal());
    }
}
