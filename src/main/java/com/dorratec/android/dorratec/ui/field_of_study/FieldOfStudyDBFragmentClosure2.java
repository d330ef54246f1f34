package com.dorratec.android.dorratec.ui.field_of_study;

import android.widget.AbsListView;

import com.dorratec.android.dorratec.widgets.FieldOfStudyDBStudyTabView;

class FieldOfStudyDBFragmentClosure2 implements AbsListView.OnScrollListener {
    final FieldOfStudyDBFragment fragment;
    final FieldOfStudyDBStudyTabView layoutBar;

    FieldOfStudyDBFragmentClosure2(FieldOfStudyDBFragment fragment, FieldOfStudyDBStudyTabView layoutBar) {
        this.fragment = fragment;
        this.layoutBar = layoutBar;
    }

    // Shows the pinned study tab bar once the list has scrolled past the tab item, and hides it again above.
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(this.fragment.currentTab == FieldOfStudyDBFragment.TabIndex.FIELD_OF_STUDY_STUDY) {
            if(firstVisibleItem >= this.fragment.fixIndex) {
                if(!this.layoutBar.isShown()) {
                    this.layoutBar.setVisibility(0);
                    this.layoutBar.updateView(this.fragment.currentStudyTabIndex, this.fragment.currentSpinner);
                }

                return;
            }

            if(this.layoutBar.isShown()) {
                this.layoutBar.setVisibility(8);
                this.fragment.tabItem.updateData(this.fragment.currentStudyTabIndex, this.fragment.currentSpinner);
            }
        }

    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
