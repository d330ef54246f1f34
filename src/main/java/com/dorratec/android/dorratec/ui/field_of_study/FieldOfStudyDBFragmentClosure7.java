package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.api.FieldOfStudyApi;
import rx.functions.Action0;

// 跳转相关学科
class FieldOfStudyDBFragmentClosure7 implements Action0 {
    final FieldOfStudyDBFragment fragment;
    final FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField relatedSubField;

    FieldOfStudyDBFragmentClosure7(FieldOfStudyDBFragment fragment, FieldOfStudyApi.FieldOfStudyDetailJson.RelatedSubField relatedSubField) {
        this.fragment = fragment;
        this.relatedSubField = relatedSubField;
    }

    public void call() {
        FieldOfStudyDetailActivity.startActivity(this.fragment.getActivity(), this.relatedSubField.field_of_study_key, null, FieldOfStudyDetailActivity$FieldOfStudyIndex.DATABASE);
    }
}
