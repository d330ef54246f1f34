/*
 * Rebuilds the fragment's list header and tab bar when the tag response arrives, but only while
 * the current tab is NORMAL or INFO. It clears the adapter and adds a header item. It then adds a
 * tab item built from an ordered map of tab view ids to click listeners, records the item count,
 * and opens an initial tab view. Chinese schools get four tabs that each switch the fragment's
 * data view. Other schools get one such tab plus two that launch separate activities.
 */
package com.dorratec.android.dorratec.ui.institute;

import android.view.View;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.QATagApi;
import com.dorratec.android.dorratec.ui.case_study.CaseStudiesActivity;
import com.dorratec.android.dorratec.ui.offer.OfferActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.functions.Action1;

class InstituteDBFragmentHeaderTabsAction implements Action1<QATagApi.QAJson> {
    final InstituteDBFragment fragment;

    InstituteDBFragmentHeaderTabsAction(InstituteDBFragment fragment) {
        this.fragment = fragment;
    }

    public void call(QATagApi.QAJson responseJson) {
        // With any other current tab the response is a no-op; otherwise the tab is reset to NORMAL
        // before rebuilding.
        if (this.fragment.currentTab == InstituteDBFragment.TabIndex.NORMAL || this.fragment.currentTab == InstituteDBFragment.TabIndex.INFO) {
            this.fragment.currentTab = InstituteDBFragment.TabIndex.NORMAL;
            this.fragment.getAdapter().clearItems();
            // LinkedHashMap preserves insertion order, so iterating the map yields the tab ids in
            // the order they are put here.
            Map<Integer, View.OnClickListener> map = new LinkedHashMap<>();
            if (this.fragment.isChineseSchool) {
                map.put(R.id.db_tab_info, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(InstituteDBFragment.TabIndex.INFO, fragment.institute, fragment.chinaInstitute);
                    }
                });
                map.put(R.id.db_tab_ncee, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(InstituteDBFragment.TabIndex.NCEE, fragment.institute, fragment.chinaInstitute);
                    }
                });
                map.put(R.id.db_tab_campus, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(InstituteDBFragment.TabIndex.CAMPUS, fragment.institute, fragment.chinaInstitute);
                    }
                });
                map.put(R.id.db_tab_graduation, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(InstituteDBFragment.TabIndex.GRADUATION, fragment.institute, fragment.chinaInstitute);
                    }
                });
                // The China header is kept in fragment.header, while the foreign header below
                // lives only in a local variable.
                this.fragment.header = new InstituteDBHeaderChinaItem(this.fragment, responseJson, this.fragment.chinaInstitute);
                this.fragment.getAdapter().addItem(this.fragment.header);
            } else {
                map.put(R.id.db_tab_foreign, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(InstituteDBFragment.TabIndex.FOREIGN, fragment.institute, fragment.chinaInstitute);
                    }
                });
                map.put(R.id.db_tab_case, new View.OnClickListener() {
                    public void onClick(View view) {
                        // The case and offer tabs mark themselves selected and start another
                        // activity instead of calling changeDBView. They read
                        // fragment.instituteDBTabItem at click time, by which point it holds the
                        // tab item assigned after this map is built.
                        fragment.instituteDBTabItem.setOnSelected(R.id.db_tab_case);
                        CaseStudiesActivity.startActivity(fragment.getActivity(), null, null, fragment.id, fragment.institute.getInstituteName());
                    }
                });
                map.put(R.id.db_tab_offer, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.instituteDBTabItem.setOnSelected(R.id.db_tab_offer);
                        OfferActivity.startActivity(fragment.getActivity(), fragment.id, fragment.institute.getInstituteName(), null);
                    }
                });
                InstituteDBHeaderItem instituteDBHeaderItem = new InstituteDBHeaderItem(this.fragment, responseJson, this.fragment.institute);
                this.fragment.getAdapter().addItem(instituteDBHeaderItem);
            }
            this.fragment.instituteDBTabItem = new InstituteDBTabItem(this.fragment, map);
            this.fragment.getAdapter().addItem(this.fragment.instituteDBTabItem);
            // count records the adapter size at this point; after clearItems and the two addItem
            // calls above, that would be 2.
            this.fragment.count = this.fragment.getAdapter().getItems().size();
            // Chinese schools reopen the remembered dbPosition, while other schools open FOREIGN,
            // their only data-view tab.
            if (this.fragment.isChineseSchool) {
                this.fragment.changeDBView(this.fragment.dbPosition, this.fragment.institute, this.fragment.chinaInstitute);
            } else {
                this.fragment.changeDBView(InstituteDBFragment.TabIndex.FOREIGN, this.fragment.institute, this.fragment.chinaInstitute);
            }
        }
    }
}
