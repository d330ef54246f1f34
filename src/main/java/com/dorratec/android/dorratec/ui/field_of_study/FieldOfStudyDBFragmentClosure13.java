package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.api.FieldOfStudyApi.FieldOfStudyDetailJson;

import rx.functions.Action0;

class FieldOfStudyDBFragmentClosure13 implements Action0 {
    final FieldOfStudyDBFragment fragment;
    final FieldOfStudyDetailJson.RelatedCareer relatedCareersJson;

    FieldOfStudyDBFragmentClosure13(FieldOfStudyDBFragment fragment, FieldOfStudyDetailJson.RelatedCareer relatedCareersJson) {
        this.fragment = fragment;
        this.relatedCareersJson = relatedCareersJson;
    }

    public void call() {
        FieldOfStudySubItemsActivity.startActivity(this.fragment.getActivity(), this.fragment.id, this
                .relatedCareersJson.key, FieldOfStudySubItemFragment.SubFieldsKey.CAREERS.ordinal());
        return;
    }
}
