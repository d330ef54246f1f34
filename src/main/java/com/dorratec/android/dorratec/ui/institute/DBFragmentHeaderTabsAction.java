/*
 * Action1 callback that, on receiving a QAJson, rebuilds the fragment's list and picks its opening
 * tab. It clears the adapter and adds a header item chosen by whether the school is Chinese. It
 * then adds a tab bar built from an ordered map of tab titles to click handlers and records the
 * item count. Finally it switches the fragment to a starting view. It reads and writes shared
 * fragment fields: currentTab, header or dbHeaderItem, instituteDBTabItem and count.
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

class DBFragmentHeaderTabsAction implements Action1<QATagApi.QAJson> {
    final DBFragment fragment;

    DBFragmentHeaderTabsAction(DBFragment dbFragment) {
        fragment = dbFragment;
    }

    @Override
    public void call(QATagApi.QAJson qaJson) {
        // Only the NORMAL and INFO tabs trigger a rebuild; on any other tab the call does nothing
        // and the existing list stays.
        if (fragment.currentTab == DBFragment.TabIndex.NORMAL || fragment.currentTab == DBFragment.TabIndex.INFO) {
            // INFO is folded back to NORMAL before rebuilding.
            fragment.currentTab = DBFragment.TabIndex.NORMAL;
            // Clearing first keeps a repeated call from stacking duplicate headers and tab bars.
            fragment.getAdapter().clearItems();
            // Tab title resource -> click handler, in display order
            Map<Integer, View.OnClickListener> hashMap = new LinkedHashMap<>();
            // Chinese schools get four tabs that each switch the fragment's view in place. Other
            // schools get three, of which only the first changes the view and the other two start
            // separate activities.
            if (fragment.isChineseSchool) {
                hashMap.put(R.string.db_tab_history, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(DBFragment.TabIndex.INFO, fragment.institute);
                    }
                });
                hashMap.put(R.string.db_tab_ncee, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(DBFragment.TabIndex.NCEE, fragment.institute);
                    }
                });
                hashMap.put(R.string.db_tab_campus, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(DBFragment.TabIndex.CAMPUS, fragment.institute);
                    }
                });
                hashMap.put(R.string.db_tab_graduation, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(DBFragment.TabIndex.GRADUATION, fragment.institute);
                    }
                });
                // Chinese schools keep their header in header, others in dbHeaderItem. It is added
                // before the tab bar, so it sits above it.
                fragment.header = new DBHeaderChinaItem(fragment, qaJson, fragment.institute);
                fragment.getAdapter().addItem(fragment.header);
            } else {
                hashMap.put(R.string.db_tab_foreign_institute, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.changeDBView(DBFragment.TabIndex.FOREIGN, fragment.institute);
                    }
                });
                hashMap.put(R.string.db_tab_case_study, new View.OnClickListener() {
                    public void onClick(View view) {
                        // This tab leaves the fragment for another activity, so it marks itself
                        // selected explicitly. It uses instituteDBTabItem, which is assigned
                        // further down when the tab bar is built.
                        fragment.instituteDBTabItem.setOnSelected(R.string.db_tab_case_study);
                        CaseStudiesActivity.startActivity(fragment.getActivity(), null, null, fragment.id, fragment.institute.getInstituteName());
                    }
                });
                hashMap.put(R.string.db_tab_offer_ranking, new View.OnClickListener() {
                    public void onClick(View view) {
                        fragment.instituteDBTabItem.setOnSelected(R.string.db_tab_offer_ranking);
                        OfferActivity.startActivity(fragment.getActivity(), fragment.id, fragment.institute.getInstituteName(), null);
                    }
                });
                fragment.dbHeaderItem = new DBHeaderItem(fragment, qaJson, fragment.institute);
                fragment.getAdapter().addItem(fragment.dbHeaderItem);
            }
            // The tab bar is added after the header, making it the second item.
            fragment.instituteDBTabItem = new InstituteDBTabItem(fragment, hashMap);
            fragment.getAdapter().addItem(fragment.instituteDBTabItem);
            // With the list cleared above and two items added, count is 2 when each addItem adds
            // one entry.
            fragment.count = fragment.getAdapter().getItems().size();
            // Chinese schools open on the remembered dbPosition tab; others always open the
            // FOREIGN view.
            if (fragment.isChineseSchool) {
                fragment.changeDBView(fragment.dbPosition, fragment.institute);
            } else {
                fragment.changeDBView(DBFragment.TabIndex.FOREIGN, fragment.institute);
            }
        }
    }
}
