/*
 * An Rx Action0 that first sends the institute_dataset_gaokao_info tracker event and then calls
 * QADetailActivity.startActivity with the fragment's activity and the captured string.
 */
package com.dorratec.android.dorratec.ui.institute;

import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.qa.QADetailActivity;

import rx.functions.Action0;

class InstituteDBFragmentGaoKaoInfoAction implements Action0 {
    final InstituteDBFragment fragment;
    final String gaoKaoInfo;

    InstituteDBFragmentGaoKaoInfoAction(InstituteDBFragment fragment, String str) {
        this.fragment = fragment;
        this.gaoKaoInfo = str;
    }

    public void call() {
        Utils.sendTrackerByEvent("institute_dataset_gaokao_info");
        QADetailActivity.startActivity(this.fragment.getActivity(), this.gaoKaoInfo);
    }
}
