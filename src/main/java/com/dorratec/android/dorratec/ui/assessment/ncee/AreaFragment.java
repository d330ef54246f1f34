/*
 * Lets the user pick preferred areas for the NCEE assessment from entries in the bundled
 * assessmentProvince.json. Selection state is held in NCEEActivity. onCreateView clears the
 * activity's saved and blocked selections, seeds activity.areaList from the profile when editing,
 * and binds the adapter. Row taps toggle selection, expand or collapse rows with child lists, and
 * handle the group-level and child-level unknown entries. The complete action copies the
 * activity's saved selections into areaList, then either goes back one fragment or uploads the
 * area keys and opens the result page.
 */
package com.dorratec.android.dorratec.ui.assessment.ncee;

import android.app.ProgressDialog;
import android.os.Bundle;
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
import com.dorratec.android.dorratec.api.AssessmentGaoKaoParams;
import com.dorratec.android.dorratec.models.AssessmentExtra;
import com.dorratec.android.dorratec.models.KascExtra;
import com.dorratec.android.dorratec.ui.Utils;
import com.dorratec.android.dorratec.ui.adapter.KascListAdapter;
import com.dorratec.android.dorratec.ui.assessment.BaseAssessmentActivity;
import com.dorratec.android.dorratec.ui.assessment.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class AreaFragment extends Fragment {
    private NCEEActivity activity;
    private KascListAdapter adapter;

    /**
     * True while the group-level unknown entry is selected; taps on rows that have child lists are
     * ignored during that time.
     */
    public boolean isGroupExpand;
    private List<KascExtra> dataExtraList;
    private boolean isChanged;

    public static AreaFragment createFragment(boolean changed) {
        AreaFragment fragment = new AreaFragment();
        final Bundle args = new Bundle();
        args.putBoolean(NCEEActivity.NCEE_CHANGED, changed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        isChanged = getArguments().getBoolean(NCEEActivity.NCEE_CHANGED);
        View view = inflater.inflate(R.layout.fragment_kasc_list, container, false);
        if (getActivity() instanceof NCEEActivity) {
            activity = (NCEEActivity) getActivity();
            // Both sets are cleared first, so selections left over from an earlier screen do not
            // carry into this one.
            activity.clearSaveData();
            activity.clearNotClickableTagData();
        }

        // areaList is cleared and refilled in place, so the list object handed to the adapter
        // below stays the one the activity holds.
        if (isChanged && activity.profileExtra != null && activity.profileExtra.getLocationPreference() != null) {
            activity.areaList.clear();
            activity.areaList.addAll(activity.profileExtra.getLocationPreference());
        }
        dataExtraList = new ArrayList<KascExtra>();
        adapter = new KascListAdapter(activity);
        final TextView title = (TextView) view.findViewById(R.id.title);
        activity.setTitle(getString(R.string.assessment_ncee_set_area));
        showNext(BaseAssessmentActivity.Next.COMPLETE, null);
        title.setText(R.string.assessment_ncee_set_area_title);
        addData("assessmentProvince.json");
        activity.isShowBack(true);

        if (dataExtraList != null) {
            // The adapter receives the full data and the current areaList, which it uses to mark
            // rows that are already chosen.
            adapter.setData(dataExtraList, activity.areaList);
            activity.showSelectedNumber();
            ListView listView = (ListView) view.findViewById(R.id.list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final KascExtra itemExtra = adapter.getItem(position);
                    // Two taps are ignored: rows with child lists while the group is expanded, and
                    // rows whose parent is blocked unless the row is that parent's child-level
                    // unknown entry.
                    if (isGroupExpand && itemExtra.getNextList() != null) {
                        return;
                    }
                    if (activity.isBelongNotClickableTagList(itemExtra.getPrevious()) && !itemExtra.isChildUnknow()) {
                        return;
                    }
                    // Selection is toggled before the switch, so each branch below reads the new
                    // state.
                    itemExtra.setSelected(!itemExtra.getSelected());
                    switch (itemExtra.getType()) {
                        case CAN_SELECT:
                            // The group-level unknown entry wipes the saved selections. Selecting
                            // it passes the full list to setDataItems, and deselecting it
                            // reapplies the saved selections. It returns early, so it is never
                            // added to the saved data.
                            if (itemExtra.isGroupUnknow()) {
                                activity.clearSaveData();
                                isGroupExpand = itemExtra.getSelected();
                                if (isGroupExpand) {
                                    adapter.setDataItems(dataExtraList);
                                } else {
                                    activity.showSelectedData(dataExtraList);
                                }
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            if (itemExtra.getSelected()) {
                                activity.addDataList(itemExtra);
                                // Choosing a child-level unknown entry blocks its parent and
                                // removes saved siblings under the same parent, so it cannot
                                // coexist with specific picks there.
                                if (itemExtra.isChildUnknow()) {
                                    activity.addNotClickableTagList(itemExtra.getPrevious());
                                    activity.removeDataListBySamePrevious(itemExtra.getPrevious());
                                }
                            } else {
                                activity.removeDataListItem(itemExtra);
                                // Deselecting it unblocks the parent and reapplies the saved
                                // selections so that sibling rows become selectable again.
                                if (itemExtra.isChildUnknow()) {
                                    activity.removeNotClickableTagList(itemExtra.getPrevious());
                                    activity.showSelectedData(dataExtraList);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            break;
                        // Grouping rows expand by inserting their child list after their own
                        // position and collapse by removing that list.
                        case STRING:
                        case TAB_STRING:
                            if (itemExtra.getSelected()) {
                                adapter.addData(position, itemExtra.getNextList());
                            } else {
                                adapter.removeData(itemExtra.getNextList());
                            }
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
        }
        return view;
    }

    /**
     * Parses the named asset through Utils into KascData and wraps each item as a KascExtra.
     */
    private void addData(String city) {
        AssessmentApi.KascData kascData = getKascData(city);
        for (AssessmentApi.KascDataItem item : kascData.data) {
            dataExtraList.add(new KascExtra(item));
        }
    }

    private AssessmentApi.KascData getKascData(String city) {
        return Utils.getClassFromJsonFile(getActivity(), city, AssessmentApi.KascData.class);
    }

    public void showNext(BaseAssessmentActivity.Next next, String message) {
        activity.showNextType(adapter, next, message, new Action0() {
            @Override
            public void call() {
                activity.areaList.clear();
                // areaList is emptied before copying, so areas deselected on this screen drop out
                // of it.
                for (KascExtra extra : activity.getSaveDataList()) {
                    activity.areaList.add(extra);
                }
                // Without the changed flag the selection lives only in the activity. With it, each
                // area's key is sent to the server.
                if (!isChanged) {
                    activity.backFragment();
                } else {
                    final ProgressDialog dialog = Utils.getProgressDialog(activity, R.string.progress_loading);
                    dialog.show();
                    final AssessmentGaoKaoParams params = new AssessmentGaoKaoParams();
                    if (activity.areaList != null) {
                        List<String> areaList = new ArrayList<String>();
                        for (KascExtra kascExtra : activity.areaList) {
                            areaList.add(kascExtra.getKey());
                        }
                        params.areaList = areaList;
                        new AssessmentApi().updateGaoKaoAssessment(params.setUpdateLoction()).subscribe(new Action1<String>() {
                            @Override
                            public void call(String s) {
                                dialog.dismiss();
                                // Only the exact reply "ok" opens the result page. Unlike the
                                // score screen, this activity is not finished afterwards.
                                if (!TextUtils.isEmpty(s)&&s.equals("ok")){
                                    WebViewActivity.startActivity(getActivity(), AssessmentExtra.AssessmentType.NCEE, params.getCepingUrl());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // A failed request only hides the dialog, and areaList keeps the
                                // new selection.
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }
}
