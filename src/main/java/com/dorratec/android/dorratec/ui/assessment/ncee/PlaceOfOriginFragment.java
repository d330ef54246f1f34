/*
 * Lets the user pick one place of origin from a two-level list read from the bundled file
 * assessmentPlaceOfOrigin.json, and stores the choice on the hosting NCEEActivity. onCreateView
 * binds to the activity, sets up the toolbar through next(), builds the KascExtra list and handles
 * taps. A STRING row expands or collapses its children. A CAN_SELECT row replaces any earlier
 * choice and puts its key in activity.province. The Next action moves on to the base-info step
 * only after a province has been set.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorratec.android.dorratec.R;
import com.dorratec.android.dorratec.api.AssessmentApi;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.KascListAdapter;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;

public class PlaceOfOriginFragment extends Fragment{
    private NCEEActivity activity;
    private KascListAdapter adapter;
    private List<KascExtra> dataExtraList;

    /**
     * Reads the named JSON file through Utils.getClassFromJsonFile and maps it onto KascData.
     */
    private AssessmentApi.KascData getKascData(String fileName) {
        return Utils.getClassFromJsonFile(getActivity(), fileName, AssessmentApi.KascData.class);
    }

    /**
     * Wraps each top-level item of the file in a KascExtra and appends it to dataExtraList.
     * onCreateView creates that list just before calling this, so it must exist first.
     */
    private void addData(String fileName) {
        List<AssessmentApi.KascDataItem> list = getKascData(fileName).data;
        for (AssessmentApi.KascDataItem item: list) {
            dataExtraList.add(new KascExtra(item));
        }
    }

    public static PlaceOfOriginFragment createFragment() {
        return new PlaceOfOriginFragment();
    }

    /**
     * Empties the activity's saved list and unmarks every child row under each top-level entry, so
     * a new CAN_SELECT tap leaves only one place selected. Top-level flags are left as they are,
     * because they control which groups are expanded.
     */
    private void removeSelected() {
        activity.getSaveDataList().clear();
        for (KascExtra kascExtra:dataExtraList) {
            for (KascExtra ext:kascExtra.getNextList()) {
                ext.setSelected(false);
            }
        }
    }

    /**
     * The Next action checks activity.province when it is tapped, not when it is registered. While
     * the province is empty it shows an error toast and stays put; otherwise it switches to the
     * NCEE_BASE_INFO step.
     */
    public void next() {
        activity.setTitle(R.string.assessment_ncee_place_of_origin);
        activity.showNextType(null, BaseAssessmentActivity.Next.NEXT, getString(R.string.overseas_assessment_next), new Action0() {
            @Override
            public void call() {
                if (TextUtils.isEmpty(activity.province)) {
                    Utils.toast(R.string.assessment_ncee_place_of_origin_error);
                    return;
                }
                activity.setCurrentFragment(AssessmentExtra.NceeItem.NCEE_BASE_INFO, true);
            }
        });
        activity.isShowBack(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The rest of this method uses activity without another check, so it relies on the host
        // being an NCEEActivity.
        if (getActivity() instanceof NCEEActivity) {
            activity = (NCEEActivity) getActivity();
            next();
        }
        View view = inflater.inflate(R.layout.fragment_kasc_list, container, false);

        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(R.string.assessment_ncee_location);

        // The list is rebuilt each time the view is created, so row selection flags start fresh.
        // The chosen province survives because it lives on the activity.
        dataExtraList = new ArrayList<KascExtra>();
        addData("assessmentPlaceOfOrigin.json");
        adapter = new KascListAdapter(activity);
        adapter.setData(dataExtraList);
        activity.showSelectedNumber();

        ListView kascListView = (ListView) view.findViewById(R.id.list);

        kascListView.setAdapter(adapter);
        kascListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                    long l) {
                KascExtra kascItem = adapter.getItem(position);
                // STRING rows act as group headers. Each tap flips their flag, then either passes
                // the tapped position and the children to adapter.addData or removes those
                // children again.
                switch (kascItem.getType()) {
                    case STRING:
                        kascItem.setSelected(!kascItem.getSelected());
                        if (kascItem.getSelected()) {
                            adapter.addData(position,kascItem.getNextList());
                        } else {
                            adapter.removeData(kascItem.getNextList());
                        }
                        break;
                    // CAN_SELECT rows are leaves. removeSelected runs first, so older choices are
                    // cleared before this row is added to the activity's list and its key becomes
                    // the province.
                    case CAN_SELECT:
                        removeSelected();
                        kascItem.setSelected(true);
                        if (kascItem.getSelected()) {
                            activity.addDataList(kascItem);
                            activity.province = kascItem.getKey();
                        }
                        break;
                }
                // Runs for both row types, so the expand, collapse and selection changes are all
                // redrawn.
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
