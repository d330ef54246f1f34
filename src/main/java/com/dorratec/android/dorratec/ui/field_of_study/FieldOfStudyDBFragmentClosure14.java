package com.dorratec.android.dorratec.ui.field_of_study;

import com.dorratec.android.dorratec.models.CaseStudy;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.case_study.CaseStudiesEmptyItem;
import com.dorratec.android.dorratec.ui.case_study.CaseStudyItem;

import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

class FieldOfStudyDBFragmentClosure14 implements Action1<List<CaseStudy>> {
    final FieldOfStudyDBFragment fragment;
    final String cursor;

    FieldOfStudyDBFragmentClosure14(FieldOfStudyDBFragment fragment, String cursor) {
        this.fragment = fragment;
        this.cursor = cursor;
    }

    public void call(List<CaseStudy> caseStudies) {
        if(this.cursor == null) {
            this.fragment.onChangeTabIndex(this.fragment.itemRemoveCount);
            if(caseStudies == null || caseStudies.size() == 0) {
                this.fragment.getAdapter().addItem(new CaseStudiesEmptyItem(this.fragment));
                this.fragment.onRefreshComplete(null);
                return;
            }
        }

        Iterator iterator = caseStudies.iterator();
        while(true) {
            if(!iterator.hasNext()) {
                break;
            }

            Object caseStudy = iterator.next();
            if(!((CaseStudy)caseStudy).isValid()) {
                continue;
            }

            this.fragment.getAdapter().addItem(new CaseStudyItem(this.fragment, ((CaseStudy)caseStudy), false, null));
        }

        this.fragment.onRefreshComplete(Utils.getNextCursor(this.cursor, this.fragment.size, caseStudies.size()));
        return;
    }
}
