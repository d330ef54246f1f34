package com.dorratec.android.dorratec.ui.field_of_study;

import android.view.View;

import com.dorratec.android.dorratec.api.QATagApi.QAJson;
import com.dorratec.android.dorratec.models.FieldOfStudyDetail;
import com.dorratec.android.dorratec.ui.institute.InstituteDBTabItem;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.functions.Action1;

class FieldOfStudyDBFragmentClosure6 implements Action1<FieldOfStudyDetail> {
    final FieldOfStudyDBFragment fragment;
    final QAJson qaTagJson;
    final FieldOfStudyDBFragment.TabIndex targetTabIndex;

    FieldOfStudyDBFragmentClosure6(FieldOfStudyDBFragment fragment, QAJson qaTagJson, FieldOfStudyDBFragment.TabIndex targetTabIndex) {
        this.fragment = fragment;
        this.qaTagJson = qaTagJson;
        this.targetTabIndex = targetTabIndex;
    }

    public void call(FieldOfStudyDetail detail) {
        if(detail != null) {
            if((this.fragment.getActivity() instanceof FieldOfStudyDetailActivity)) {
                ((FieldOfStudyDetailActivity)this.fragment.getActivity()).setFieldOfStudyDetail(detail);
                this.fragment.getActivity().getActionBar().setTitle(detail.getName());
            }

            this.fragment.currentTab = FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_NORMAL;
            this.fragment.currentFieldOfStudyDetail = detail;
            this.fragment.getAdapter().clearItems();
            this.fragment.getAdapter().addItem(new FieldOfStudyDBHeaderItem(this.fragment, this.qaTagJson, detail));
            // Tab title resource -> click handler, kept in insertion order for the tab bar.
            Map<Integer, View.OnClickListener> tabs = new LinkedHashMap<>();
            tabs.put(2131231536, new View.OnClickListener() {
                public void onClick(View view) {
                    fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_INITIAL);
                }
            });
            tabs.put(2131231538, new View.OnClickListener() {
                public void onClick(View view) {
                    fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_RESEARCH);
                }
            });
            tabs.put(2131231537, new View.OnClickListener() {
                public void onClick(View view) {
                    fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_NCEE);
                }
            });
            tabs.put(2131231539, new View.OnClickListener() {
                public void onClick(View view) {
                    fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_STUDY);
                }
            });
            tabs.put(2131231542, new View.OnClickListener() {
                public void onClick(View view) {
                    fragment.addAdapterItem(FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_JOB);
                }
            });
            this.fragment.instituteDBTabItem = new InstituteDBTabItem(this.fragment, tabs);
            this.fragment.getAdapter().addItem(this.fragment.instituteDBTabItem);
            this.fragment.groupRemoveCount = this.fragment.getAdapter().getItems().size();
            this.fragment.addAdapterItem(this.targetTabIndex);
        }
    }
}
