package com.dorratec.android.dorratec.ui.field_of_study;

import android.text.TextUtils;

import com.dorratec.android.dorratec.ui.WebViewActivity;

import rx.functions.Action0;

// 期刊介绍
class FieldOfStudyDBFragmentClosure9 implements Action0 {
    final FieldOfStudyDBFragment fragment;

    FieldOfStudyDBFragmentClosure9(FieldOfStudyDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call() {
        String journalSummaryLink = this.fragment.currentFieldOfStudyDetail.getJournalSummaryLink();
        if (!TextUtils.isEmpty(journalSummaryLink)) {

            WebViewActivity.startActivity(this.fragment.getActivity(), journalSummaryLink, null, null);
        }
    }
}
